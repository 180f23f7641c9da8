/*
 * Robolectric tests of the play menu, which the restart button opens, and of the dialogs reached
 * from it: new game, replay, winnable deal, daily challenge, and the magic wand with its buy
 * popup. They set and read GameManager's menuClickCounter and interstitialAd to check when an
 * interstitial comes before an action. They step the main looper so that delayed wand moves and
 * the wand animation can finish.
 */
package com.daldefen.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldefen.solitaire.classes.Card;
import com.daldefen.solitaire.dialogs.DialogPlayMenu;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayMenuTest {
    private GameManager manager;

    @Before
    public void setUp() {
        manager = Games.start();
    }

    private Dialog openMenu() {
        // Each opening raises menuClickCounter by one, and that count decides whether an
        // interstitial comes first.
        manager.findViewById(R.id.mainButtonRestart).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Collects the tableau and then the stock, in order, so two deals compare equal only if they
     * have the same cards in the same places.
     */
    private List<Card> dealtCards() {
        List<Card> cards = new ArrayList<>();
        for (List<Card> column : SharedData.currentGame.tableau) {
            cards.addAll(column);
        }
        cards.addAll(SharedData.currentGame.stock);
        return cards;
    }

    @Test
    public void newGameDealsDirectlyOffTheAdCount() {
        Dialog menu = openMenu();
        assertEquals(1, manager.menuClickCounter);
        // The wand button is hidden when the menu is opened from a playable position.
        assertEquals(View.GONE, menu.findViewById(R.id.btn_dialog_magicWand).getVisibility());
        InterstitialAd ad = manager.interstitialAd;
        List<Card> before = dealtCards();
        int played = SharedData.prefs.getSavedNumberOfPlayedGames();

        menu.findViewById(R.id.btn_dialog_newgame).performClick();
        assertFalse(menu.isShowing());
        assertNotEquals(before, dealtCards());
        assertEquals(played + 1, SharedData.prefs.getSavedNumberOfPlayedGames());
        // At count 1 no interstitial is shown: the deal happens at once and the ad object is
        // unchanged.
        assertSame(ad, manager.interstitialAd);
    }

    @Test
    public void newGameOnEveryThirdOpeningShowsTheInterstitialFirst() {
        openMenu().dismiss();
        openMenu().dismiss();
        // This is the third opening, so the count is 3.
        Dialog menu = openMenu();
        InterstitialAd ad = manager.interstitialAd;
        assertNotNull(ad);
        List<Card> before = dealtCards();

        menu.findViewById(R.id.btn_dialog_newgame).performClick();
        assertNotEquals(before, dealtCards());
        assertNull(manager.navStateEnum);
        // The shown ad is used up, and the field is cleared until a new one arrives.
        assertNull(manager.interstitialAd);
        ShadowLooper.idleMainLooper();
        // After the looper runs, a different ad object is in place.
        assertNotSame(ad, manager.interstitialAd);
        assertNotNull(manager.interstitialAd);
    }

    @Test
    public void replayAndWinnableDealAfterTheirInterstitials() {
        manager.menuClickCounter = 29; // the next opening is the 30th: a multiple of 6 and of 5
        List<Card> before = dealtCards();
        // Replay keeps the same deal and resets the moves, after the interstitial is used up.
        openMenu().findViewById(R.id.btn_dialog_restore).performClick();
        assertEquals(before, dealtCards());
        assertEquals(0, SharedData.currentGame.moves);
        assertNull(manager.interstitialAd);

        ShadowLooper.idleMainLooper();
        // Reset so that the winnable deal also comes on the 30th opening.
        manager.menuClickCounter = 29;
        openMenu().findViewById(R.id.btn_winning_deal).performClick();
        String first = SharedData.currentGame.stock.get(0).getValue() + " " + SharedData.currentGame.stock.get(0).getColor();
        // The winnable deal puts an ace of colour 1, 2 or 4 on top of the stock; if not, the
        // failure message shows the card that was found.
        assertTrue(first, first.equals("1 1") || first.equals("1 2") || first.equals("1 4"));
    }

    @Test
    public void dailyChallengeShowsTodayAndDealsTheSameGameAllDay() {
        openMenu().findViewById(R.id.btn_dialog_daily).performClick();
        Dialog daily = ShadowDialog.getLatestDialog();
        String today = DateFormat.getDateInstance(DateFormat.LONG).format(Calendar.getInstance().getTime());
        // The daily dialog shows today in the locale's long date format.
        assertEquals(today, ((TextView) daily.findViewById(R.id.currentDay)).getText().toString());
        daily.findViewById(R.id.startChallengeButton).performClick();
        assertFalse(daily.isShowing());
        List<Card> first = dealtCards();

        // The same day gives the same deal, and the next day gives another.
        SharedData.gameLogic.dealDaily(Calendar.getInstance());
        assertEquals(first, dealtCards());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        SharedData.gameLogic.dealDaily(tomorrow);
        assertNotEquals(first, dealtCards());

        openMenu().findViewById(R.id.btn_dialog_daily).performClick();
        daily = ShadowDialog.getLatestDialog();
        daily.findViewById(R.id.close_dialog_button).performClick();
        assertFalse(daily.isShowing());
    }

    /**
     * Counts the cards on all four foundations.
     */
    private int onFoundations() {
        int count = 0;
        for (List<Card> foundation : SharedData.currentGame.foundations) {
            count += foundation.size();
        }
        return count;
    }

    @Test
    public void wandInTheMenuClosesItAndSpendsOneWandOnOneMove() {
        SharedData.prefs.saveMagicWands(2);
        new DialogPlayMenu().showDialog(manager, true);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.btn_dialog_magicWand).performClick();
        assertFalse(menu.isShowing());
        // The stored count drops by one as soon as the button is tapped, before the move happens.
        assertEquals(1, SharedData.prefs.getSavedMagicWands());
        ShadowLooper.idleMainLooper();
        // The first idle does not run the move. It comes after 100 ms more, and a further second
        // adds no second move, so one wand gives one move.
        assertEquals(0, onFoundations());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, onFoundations());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, onFoundations());
    }

    @Test
    public void wandWithNoneLeftOpensTheWandPopup() {
        // With no wands left, the tap closes the menu and opens the buy popup instead of making a
        // move.
        SharedData.prefs.saveMagicWands(0);
        new DialogPlayMenu().showDialog(manager, true);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.btn_dialog_magicWand).performClick();
        assertFalse(menu.isShowing());
        PopupWindow popup = Games.latestPopup();
        assertTrue(popup.isShowing());
        assertEquals(0, onFoundations());
    }

    private View openWandPopup() {
        new com.daldefen.solitaire.dialogs.DialogMagicWand(manager).show();
        return Games.latestPopup().getContentView();
    }

    @Test
    public void wandPopupSellsWandsOnlyForEnoughCoins() {
        SharedData.magicWands = 0;
        SharedData.gameCoins = 499;
        View popup = openWandPopup();
        // With 499 coins, buying 6 or 12 wands is refused: a toast appears and the wand count
        // stays 0.
        popup.findViewById(R.id.btn_dialog_buy6wands).performClick();
        assertEquals(manager.getString(R.string.not_enough_coins), ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.btn_dialog_buy12wands).performClick();
        assertEquals(0, SharedData.magicWands);

        popup.findViewById(R.id.btn_dialog_buyoneWand).performClick();
        // One wand costs 100 coins, 499 − 100 = 399, and the new total shows in memory, in
        // preferences and on screen.
        assertEquals(1, SharedData.magicWands);
        assertEquals("1", ((TextView) popup.findViewById(R.id.txtMagicWandCont)).getText().toString());
        assertEquals(399, SharedData.gameCoins);
        assertEquals(399, SharedData.prefs.getSavedGameCoins());
        assertEquals("399", ((TextView) popup.findViewById(R.id.txtViewCoinsCount)).getText().toString());
    }

    @Test
    public void watchedVideoFliesAWandInAndClosingSpendsOneOnAMove() {
        SharedData.magicWands = 0;
        View popup = openWandPopup();
        View watch = popup.findViewById(R.id.btn_dialog_watchVideo);
        // The watch button stays disabled until posted work on the main looper has run.
        assertFalse(watch.isEnabled());
        ShadowLooper.idleMainLooper();
        assertTrue(watch.isEnabled());

        watch.performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.imageViewWand).getVisibility());
        // The wand image is shown while it flies and is hidden again within 2.8 s, when the count
        // rises to 1.
        ShadowLooper.idleMainLooper(2800, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.imageViewWand).getVisibility());
        assertEquals(1, SharedData.magicWands);

        popup.findViewById(R.id.close_dialog_button).performClick();
        // Closing the popup spends the wand: the stored count is back to 0 at once, and within a
        // second one card reaches a foundation.
        assertEquals(0, SharedData.prefs.getSavedMagicWands());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, onFoundations());
    }
}
