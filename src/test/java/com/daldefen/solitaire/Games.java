/*
 * Helpers for the Robolectric tests. start builds and resumes GameManager and then drains the main
 * looper. card looks up one of the shared Card.cards objects, and deal and dealWithStock load a
 * chosen position into SharedData.currentGame and then call layout so the views match the piles.
 * The deal helpers rely on SharedData.currentGame and gameLogic, which the tests only use after
 * start.
 */
package com.daldefen.solitaire;

import com.daldefen.solitaire.classes.Card;

import android.widget.PopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the game screen and lays out positions for the tests. */
final class Games {
    private Games() {
    }

    static GameManager start() {
        GameManager manager = Robolectric.buildActivity(GameManager.class).setup().get();
        // Runs work that was posted to the main looper during setup before any test looks at the
        // screen.
        ShadowLooper.idleMainLooper();
        return manager;
    }

    static PopupWindow latestPopup() {
        // Returns the last PopupWindow shown in the app, as recorded by Robolectric's application
        // shadow.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Colour 1 clubs, 2 hearts, 3 spades, 4 diamonds. */
    static Card card(int value, int color) {
        for (Card card : Card.cards) {
            if (card.getValue() == value && card.getColor() == color) {
                return card;
            }
        }
        // No card matches: the helper fails with the value and colour it was given.
        throw new IllegalArgumentException(value + " " + color);
    }

    static List<Card> stack(Card... cards) {
        // Returns a mutable list, because the game moves cards in and out of these lists and
        // Arrays.asList alone is fixed-size.
        return new ArrayList<>(Arrays.asList(cards));
    }

    /** Deals the given columns (top card last) and puts every other card in the stock. */
    static void deal(int drawCount, List<List<Card>> columns) {
        List<Card> stock = new ArrayList<>(Card.cards);
        for (List<Card> column : columns) {
            // Removing the dealt cards leaves the rest in Card.cards order, so a given set of
            // columns always gives the same stock.
            stock.removeAll(column);
        }
        dealWithStock(drawCount, columns, stock);
    }

    static void dealWithStock(int drawCount, List<List<Card>> columns, List<Card> stock) {
        List<List<Card>> tableau = new ArrayList<>(columns);
        // Pads the tableau to seven columns with empty ones.
        while (tableau.size() < 7) {
            tableau.add(new ArrayList<>());
        }
        SharedData.currentGame.deal(tableau, stock, drawCount);
        SharedData.gameLogic.layout();
    }
}
