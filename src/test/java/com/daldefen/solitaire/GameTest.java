/*
 * Robolectric tests of Klondike play on a started GameManager. Each test deals a chosen position
 * through Games, taps card views or calls game methods, and checks piles, face-up state, moves,
 * score, menus, stored statistics and coins. Cards are always the shared Card.cards objects picked
 * by value and colour number, so the expected lists hold the same objects the game moves.
 */
package com.daldefen.solitaire;

import static com.daldefen.solitaire.Games.card;
import static com.daldefen.solitaire.Games.stack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldefen.solitaire.classes.Card;
import com.daldefen.solitaire.classes.Klondike;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private GameManager manager;
    private Klondike game;

    @Before
    public void setUp() {
        manager = Games.start();
        // The assertions read this object after every deal and redeal, so they rely on the deals
        // refilling SharedData.currentGame instead of replacing it.
        game = SharedData.currentGame;
    }

    @Test
    public void tapsMoveToFoundationThenToFirstFittingColumn() {
        Card hidden = card(9, 3);
        // Columns 0 to 3 are set, the rest stay empty, and every other card goes to the stock. The
        // 5 of clubs fits on both red sixes, in columns 2 and 3, and the test expects it on the
        // leftmost one.
        Games.deal(1, Arrays.asList(stack(card(1, 2)), stack(hidden, card(5, 1)), stack(card(6, 4)), stack(card(6, 2))));

        card(1, 2).view.performClick();
        assertEquals(Arrays.asList(card(1, 2)), game.foundations.get(0));
        assertTrue(game.tableau.get(0).isEmpty());

        // Taking the 5 off leaves the face-down 9 on top, and the game turns it up.
        card(5, 1).view.performClick();
        assertEquals(Arrays.asList(card(6, 4), card(5, 1)), game.tableau.get(2));
        assertTrue(hidden.isUp());
        assertEquals(2, game.moves);
        assertEquals(15, game.getScore());
        assertEquals("Moves 2", manager.<TextView>findViewById(R.id.mainTextViewMoves).getText().toString());
    }

    @Test
    public void tapsWithoutMoveChangeNothing() {
        Card hidden = card(2, 2);
        Games.deal(1, Arrays.asList(stack(hidden, card(7, 1)), stack(card(9, 2))));

        // The 7 of clubs needs a red 8 on a column top, and the only other top is the 9 of hearts,
        // so this tap does nothing.
        card(7, 1).view.performClick();
        // A face-down card ignores taps; tapping it does not turn it.
        hidden.view.performClick();
        card(1, 1).view.performClick(); // the stock's next card is turned, not played
        assertEquals(Arrays.asList(hidden, card(7, 1)), game.tableau.get(0));
        assertFalse(hidden.isUp());
        // The one counted move is the stock turn.
        assertEquals(1, game.moves);
    }

    @Test
    public void kingMovesWithItsCardsOntoEmptyColumnOnly() {
        Card hidden = card(4, 4);
        Games.deal(1, Arrays.asList(stack(card(12, 2)), stack(hidden, card(13, 1)), stack(card(12, 4)), stack()));

        // The queen of diamonds goes onto the king of clubs in column 1, which empties column 2.
        card(12, 4).view.performClick();
        // Tapping the king carries the queen above it along. Both go to the first empty column,
        // column 2, ahead of columns 3 to 6.
        card(13, 1).view.performClick();
        assertEquals(Arrays.asList(card(13, 1), card(12, 4)), game.tableau.get(2));
        assertTrue(hidden.isUp());

        card(12, 2).view.performClick(); // a queen never goes onto an empty column
        assertEquals(Arrays.asList(card(12, 2)), game.tableau.get(0));
        assertEquals(2, game.moves);
    }

    @Test
    public void stockTurnsOneOrThreeAndTakesTheWasteBack() {
        List<Card> stock = stack(card(2, 1), card(3, 1), card(4, 1), card(5, 1));
        // Fresh ArrayList copies keep the game's lists separate from stock, which later serves as
        // the expected order.
        Games.dealWithStock(1, new ArrayList<>(), new ArrayList<>(stock));
        card(2, 1).view.performClick();
        assertEquals(Arrays.asList(card(2, 1)), game.waste);
        assertTrue(card(2, 1).isUp());

        // Dealing again with draw count 3 resets the piles with the same four cards.
        Games.dealWithStock(3, new ArrayList<>(), new ArrayList<>(stock));
        card(2, 1).view.performClick();
        assertEquals(Arrays.asList(card(2, 1), card(3, 1), card(4, 1)), game.waste);
        // With one card left, the turn takes just that card.
        card(5, 1).view.performClick();
        assertTrue(game.stock.isEmpty());

        clickStockPlace(); // the empty stock's place takes the waste back
        // The waste comes back in its original order, face down, so the first card turned is on
        // top of the stock again.
        assertEquals(stock, game.stock);
        assertTrue(game.waste.isEmpty());
        assertFalse(card(2, 1).isUp());
    }

    /** The stock's empty place: the one view in the game area, other than the cards, that takes taps. */
    private void clickStockPlace() {
        // Card views are skipped by identity, and the first other child that has a click listener
        // is taken as the stock's place. Any clickable non-card child placed earlier in the layout
        // would be tapped instead.
        ViewGroup layoutGame = manager.findViewById(R.id.mainRelativeLayoutGame);
        for (int i = 0; i < layoutGame.getChildCount(); i++) {
            View child = layoutGame.getChildAt(i);
            boolean isCard = false;
            for (Card card : Card.cards) {
                isCard |= card.view == child;
            }
            if (!isCard && child.hasOnClickListeners()) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no stock place");
    }

    @Test
    public void stuckPositionOpensMenuWithWand() {
        // Only kings and queens of one colour are out: nothing can go anywhere.
        Games.dealWithStock(1, Arrays.asList(stack(card(12, 1)), stack(card(13, 3))), stack(card(12, 3)));
        // Turning the last stock card leaves the position stuck, and the play menu opens by itself
        // with the wand button and the no-moves text shown.
        card(12, 3).view.performClick();

        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_dialog_magicWand).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.txtNoMoreMoves).getVisibility());

        // One stored wand makes the tap spend it on a move instead of opening the wand popup.
        SharedData.prefs.saveMagicWands(1);
        menu.findViewById(R.id.btn_dialog_magicWand).performClick();
        assertFalse(menu.isShowing());
        // The wand move is posted to the main looper. The first idle runs what is pending, and the
        // second advances the clock by 100 ms to reach the delayed move.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, game.foundations.get(0).size());
        Dialog again = ShadowDialog.getLatestDialog(); // still stuck: the menu opens again
        assertNotSame(menu, again);
        assertTrue(again.isShowing());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_dialog_magicWand).getVisibility());
    }

    @Test
    public void wandMovesFinishTheGameAndTheWinIsCounted() {
        int won = SharedData.prefs.getSavedNumberOfWonGames();
        SharedData.gameCoins = 7;
        game.seconds = 25;
        // Fifty-two wand calls, one for each card, finish the game, and won has to stay false
        // before each call.
        for (int i = 0; i < 52; i++) {
            assertFalse(game.won);
            game.magicWandMove();
        }
        assertTrue(game.won);
        for (List<Card> foundation : game.foundations) {
            assertEquals(13, foundation.size());
        }
        int score = game.getScore();
        // 25 seconds cost 4 points at 2 for every full ten seconds, so the test expects at least
        // 520 minus 4.
        assertTrue(score >= 520 - 4);
        assertEquals(won + 1, SharedData.prefs.getSavedNumberOfWonGames());
        // In the high score entry at index 0, field 0 holds the score and field 1 the 25 seconds
        // played.
        assertEquals(score, SharedData.scores.getHighScore(0, 0));
        assertEquals(25, SharedData.scores.getHighScore(0, 1));
        // The score is added to the coins, both in memory and in the stored value: 7 + score.
        assertEquals(7 + score, SharedData.gameCoins);
        assertEquals(7 + score, SharedData.prefs.getSavedGameCoins());
        assertEquals(manager.getString(R.string.game_won), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wandTakesTheLowestNextCardFromUnderOthers() {
        Card hidden = card(8, 3);
        // The ace of clubs lies under the king of hearts in the only dealt column.
        Games.deal(1, Arrays.asList(stack(hidden, card(1, 1), card(13, 2))));
        game.magicWandMove();
        assertEquals(Arrays.asList(card(1, 1)), game.foundations.get(0));
        assertEquals(Arrays.asList(hidden, card(13, 2)), game.tableau.get(0));
        // After the ace is taken the king still covers the 8, so the 8 stays face down.
        assertFalse(hidden.isUp());
    }

    @Test
    public void scoreLosesTwoEveryTenSecondsButNotBelowZero() {
        Games.deal(1, Arrays.asList(stack(card(1, 1))));
        card(1, 1).view.performClick();
        // 19 seconds is one full ten-second step: the ace's 10 points minus 2 give 8.
        game.seconds = 19;
        assertEquals(8, game.getScore());
        // 600 seconds cost 120, more than the 10 points, and the score stops at 0.
        game.seconds = 600;
        assertEquals(0, game.getScore());
    }

    @Test
    public void redealGivesTheSameDealAndCountsAPlayedGame() {
        // These are copies, because the game's own column lists change as cards move.
        List<List<Card>> dealt = new ArrayList<>();
        for (List<Card> column : game.tableau) {
            dealt.add(new ArrayList<>(column));
        }
        List<Card> stock = new ArrayList<>(game.stock);
        int played = SharedData.prefs.getSavedNumberOfPlayedGames();
        // A stock turn and a wand move change the position before the redeal.
        game.tapStock();
        game.magicWandMove();

        SharedData.gameLogic.redeal();
        // The redeal restores the same cards in the same places, sets moves back to 0 and counts
        // one more played game.
        assertEquals(dealt, game.tableau);
        assertEquals(stock, game.stock);
        assertEquals(0, game.moves);
        assertEquals(played + 1, SharedData.prefs.getSavedNumberOfPlayedGames());
    }

    @Test
    public void everyWinnableDealIsWonByTapsAlone() {
        Set<Card> firstStockCards = new HashSet<>();
        // This runs up to 200 deals and stops once three different first stock cards have been
        // seen, which shows that the winnable deals vary.
        for (int deal = 0; deal < 200 && firstStockCards.size() < 3; deal++) {
            SharedData.gameLogic.dealWinnable();
            firstStockCards.add(game.stock.get(0));
            // Each deal gets at most 500 taps, and a deal that is not won within them fails the
            // assertion.
            for (int tap = 0; tap < 500 && !game.won; tap++) {
                tapACardForAFoundationOrTheStock();
            }
            assertTrue(game.won);
        }
        assertEquals(3, firstStockCards.size());
    }

    /**
     * Plays only toward the foundations: it taps the first fitting card among the waste top and
     * the column tops, otherwise turns the stock, or takes the waste back when the stock is empty.
     * A deal won this way needs no moves from column to column.
     */
    private void tapACardForAFoundationOrTheStock() {
        List<Card> candidates = new ArrayList<>(game.waste.isEmpty() ? stack() : stack(game.waste.get(game.waste.size() - 1)));
        for (List<Card> column : game.tableau) {
            if (!column.isEmpty()) {
                candidates.add(column.get(column.size() - 1));
            }
        }
        for (Card card : candidates) {
            if (fitsAFoundation(card)) {
                card.view.performClick();
                return;
            }
        }
        if (game.stock.isEmpty()) {
            clickStockPlace();
        } else {
            game.stock.get(0).view.performClick();
        }
    }

    private boolean fitsAFoundation(Card card) {
        for (List<Card> foundation : game.foundations) {
            Card top = foundation.isEmpty() ? null : foundation.get(foundation.size() - 1);
            // An empty foundation takes any ace; otherwise the card must have the top's colour
            // number and be one higher, for example the 4 of hearts on the 3 of hearts.
            if (top == null ? card.getValue() == 1 : top.getColor() == card.getColor() && top.getValue() + 1 == card.getValue()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mirrorAndHideChangeTheScreen() {
        Card stockCard = game.stock.get(0);
        float right = stockCard.view.getX();
        // mirrorStacks reads the stored left-handed flag, so the flag is saved before each call.
        // Turning the flag on moves the stock card's x higher, and turning it off brings it back
        // to within 0.1.
        SharedData.prefs.saveLeftHandedMode(true);
        SharedData.gameLogic.mirrorStacks();
        assertTrue(stockCard.view.getX() > right);
        SharedData.prefs.saveLeftHandedMode(false);
        SharedData.gameLogic.mirrorStacks();
        assertEquals(right, stockCard.view.getX(), 0.1);

        SharedData.gameLogic.hideTimeMoves(true);
        // Both labels become GONE, not INVISIBLE, so they give up their space in the layout.
        assertEquals(View.GONE, manager.findViewById(R.id.mainTextViewTime).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.mainTextViewMoves).getVisibility());
        SharedData.gameLogic.hideTimeMoves(false);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.mainTextViewTime).getVisibility());
    }
}
