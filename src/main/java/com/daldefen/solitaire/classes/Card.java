/*
 * Builds each card's face drawable name from its value and colour, registers the card in a static
 * list, and switches the card's ImageView between face and back as it is turned. The back is
 * looked up from the saved card-back choice at each call, so updateCardBackgroundChoice can redraw
 * face-down cards after that choice changes.
 */
package com.daldefen.solitaire.classes;

import android.widget.ImageView;

import com.daldefen.solitaire.SharedData;
import com.daldefen.solitaire.adapters.ChooseCardBackAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the 52 cards and the view that shows it. Colour 1 clubs, 2 hearts, 3 spades,
 * 4 diamonds: even colours are red.
 */
public class Card {
    private static final String[] VALUES = {"ace", "two", "three", "four", "five", "six", "seven",
            "eight", "nine", "ten", "jack", "queen", "king"};
    private static final String[] SUITS = {"clubs", "hearts", "spades", "diamonds"};

    /** Every card of the running game. */
    public static final List<Card> cards = new ArrayList<>();

    private final int value;
    private final int color;
    private final int face;
    private boolean up;
    public final ImageView view;

    public Card(int value, int color, ImageView view) {
        this.value = value;
        this.color = color;
        this.view = view;
        // Example: value 12 and colour 2 build "queen_of_hearts"; value must be 1 to 13 and colour
        // 1 to 4 to index the arrays.
        face = view.getResources().getIdentifier(VALUES[value - 1] + "_of_" + SUITS[color - 1],
                "drawable", view.getContext().getPackageName());
        // GameLogic clears this list before creating its 52 cards.
        cards.add(this);
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public boolean isRed() {
        // Colours 2 and 4 leave remainder 0, so hearts and diamonds are red.
        return color % 2 == 0;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
        view.setImageResource(up ? face : backDrawable());
    }

    private static int backDrawable() {
        return ChooseCardBackAdapter.retreiveSpecificDrawable(SharedData.prefs.getSavedCardBackground());
    }

    /**
     * Shows the saved card back on every face-down card.
     */
    public static void updateCardBackgroundChoice() {
        for (Card card : cards) {
            // Face-up cards keep showing their face.
            if (!card.up) {
                card.view.setImageResource(backDrawable());
            }
        }
    }
}
