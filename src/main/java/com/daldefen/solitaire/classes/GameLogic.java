/*
 * Owns the 52 card views and 13 empty-place views inside mainRelativeLayoutGame, building them
 * once in the constructor and routing taps to SharedData.currentGame. Each dealing method produces
 * seven columns and a stock; startGame keeps a copy for redeal, counts a played game, hands the
 * cards to Klondike.deal and lays out. layout derives card size from the screen and positions
 * every view in stack order, and Klondike calls it after each move. currentGame must be set before
 * the first layout.
 */
package com.daldefen.solitaire.classes;

import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldefen.solitaire.GameManager;
import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Deals games into SharedData.currentGame and lays the cards out on the game screen.
 */
public class GameLogic {
    private final GameManager manager;
    private final RelativeLayout layoutGame;
    private final List<Card> deck = new ArrayList<>();
    /** The empty places: 7 columns, the stock, the waste and 4 foundations. */
    private final List<ImageView> places = new ArrayList<>();
    /**
     * The arrangement the current game started from; startGame refreshes it on each deal and
     * redeal replays it.
     */
    private List<List<Card>> dealtTableau;
    private List<Card> dealtStock;
    /**
     * Recomputed in layout from the display; place reads them, so layout sets them before placing
     * anything.
     */
    private int width, height, gap;

    public GameLogic(GameManager manager) {
        this.manager = manager;
        layoutGame = manager.findViewById(R.id.mainRelativeLayoutGame);
        // Indices 0 to 6 are the columns, 7 the stock, 8 the waste and 9 to 12 the foundations,
        // matching layout.
        for (int i = 0; i < 13; i++) {
            ImageView place = new ImageView(manager);
            place.setImageResource(R.drawable.foundation_origin);
            place.setScaleType(ImageView.ScaleType.FIT_XY);
            layoutGame.addView(place);
            places.add(place);
        }
        // Tapping the empty stock place recycles the waste, since card views cover this place only
        // while stock cards remain.
        places.get(7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedData.currentGame.tapStock();
            }
        });
        // Card's constructor appends to the static list, so clearing first keeps it at 52 cards
        // when a new GameLogic is built.
        Card.cards.clear();
        for (int color = 1; color <= 4; color++) {
            for (int value = 1; value <= 13; value++) {
                ImageView view = new ImageView(manager);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                layoutGame.addView(view);
                final Card card = new Card(value, color, view);
                deck.add(card);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Compared by identity: stackOf returns the game's own stock list when the
                        // card lies in it.
                        if (SharedData.currentGame.stackOf(card) == SharedData.currentGame.stock) {
                            SharedData.currentGame.tapStock();
                        } else {
                            SharedData.currentGame.tap(card);
                        }
                    }
                });
            }
        }
    }

    public GameManager getManager() {
        return manager;
    }

    public void newGame() {
        startGame(CustomDealing.dealTableauAndStockWithAcesAndHigherCards(deck));
    }

    /** Deals the same cards in the same places as the current game was dealt. */
    public void redeal() {
        // Needs an earlier deal; before one, both fields are null.
        startGame(new Pair<>(dealtTableau, dealtStock));
    }

    public void dealWinnable() {
        startGame(CustomDealing.getCardsFromJson(deck, manager));
    }

    /** The daily challenge: the deck shuffled with the day as seed, so the same deal all day. */
    public void dealDaily(Calendar day) {
        List<Card> shuffled = new ArrayList<>(deck);
        // Seed example: day 45 of year Y gives Y * 1000 + 45; the day of year stays below 1000, so
        // each day gets its own seed and every call on that day the same order.
        Collections.shuffle(shuffled, new Random(day.get(Calendar.YEAR) * 1000L + day.get(Calendar.DAY_OF_YEAR)));
        List<List<Card>> tableau = CustomDealing.initializeTableau();
        // Column i takes i + 1 cards from the front, 28 in all; the 24 left become the stock.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j <= i; j++) {
                tableau.get(i).add(shuffled.remove(0));
            }
        }
        startGame(new Pair<>(tableau, shuffled));
    }

    private void startGame(Pair<List<List<Card>>, List<Card>> dealt) {
        // Copies so later edits to the given lists cannot change what redeal replays; redeal
        // passes these same fields back in.
        dealtTableau = new ArrayList<>();
        for (List<Card> column : dealt.first) {
            dealtTableau.add(new ArrayList<>(column));
        }
        dealtStock = new ArrayList<>(dealt.second);
        // Every deal, redeal included, counts as a played game.
        SharedData.prefs.saveNumberOfPlayedGames(SharedData.prefs.getSavedNumberOfPlayedGames() + 1);
        SharedData.currentGame.deal(dealtTableau, dealtStock,
                Integer.parseInt(SharedData.prefs.getSavedKlondikeDrawMode()));
        layout();
    }

    /** Lays the stacks out for the saved hand: mirrored left to right in left-handed mode. */
    public void mirrorStacks() {
        layout();
    }

    public void hideTimeMoves(boolean hide) {
        int visibility = hide ? View.GONE : View.VISIBLE;
        manager.findViewById(R.id.mainTextViewTime).setVisibility(visibility);
        manager.findViewById(R.id.mainTextViewMoves).setVisibility(visibility);
    }

    /** Clears the won and played games. */
    public void deleteStatistics() {
        SharedData.prefs.saveNumberOfWonGames(0);
        SharedData.prefs.saveNumberOfPlayedGames(0);
    }

    /**
     * Places every card: stock, waste and 4 foundations in the top row, the 7 columns below.
     */
    public void layout() {
        DisplayMetrics metrics = manager.getResources().getDisplayMetrics();
        // Example on 1080 by 1920 pixels: min(135, 192) gives width 135, height 202 and gap (1080
        // - 945) / 8 = 16.
        width = Math.min(metrics.widthPixels / 8, metrics.heightPixels / 10);
        height = width * 3 / 2;
        gap = (metrics.widthPixels - 7 * width) / 8;
        Klondike game = SharedData.currentGame;
        for (int i = 0; i < 7; i++) {
            // Columns start one card height plus two gaps down, below the top row: y 234 with the
            // numbers above.
            place(places.get(i), i, height + 2 * gap);
            int y = height + 2 * gap;
            for (Card card : game.tableau.get(i)) {
                place(card.view, i, y);
                // Face-up cards fan out by a quarter card height, face-down ones by an eighth: 50
                // and 25 pixels in the example.
                y += card.isUp() ? height / 4 : height / 8;
            }
        }
        // Stock and waste take slots 0 and 1, slot 2 stays empty and the foundations use 3 to 6.
        place(places.get(7), 0, gap);
        place(places.get(8), 1, gap);
        for (Card card : game.stock) {
            place(card.view, 0, gap);
        }
        for (Card card : game.waste) {
            place(card.view, 1, gap);
        }
        for (int i = 0; i < 4; i++) {
            place(places.get(9 + i), 3 + i, gap);
            for (Card card : game.foundations.get(i)) {
                place(card.view, 3 + i, gap);
            }
        }
        // Keeps the time and moves texts current, since Klondike calls layout after each move.
        manager.updateTexts();
    }

    /** Puts a view at a column's x, on top of those placed before it. */
    private void place(ImageView view, int column, int y) {
        if (SharedData.prefs.getSavedLeftHandedMode()) {
            // Mirrors the seven slots, so the stock moves to slot 6 and column 0 to the right
            // edge.
            column = 6 - column;
        }
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        // Slot 6 in the example: 16 + 6 * 151 = 922, ending at 1057 inside the 1080-pixel width.
        view.setX(gap + column * (width + gap));
        view.setY(y);
        // Placing order sets drawing order: each later card in a stack is drawn over the earlier
        // ones, and each place goes under its cards.
        view.bringToFront();
    }
}
