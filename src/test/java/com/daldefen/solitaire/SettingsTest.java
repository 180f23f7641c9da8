/*
 * Drives the settings dialog of a freshly started game through Robolectric. It clicks the dialog's
 * switches and buttons, then checks both the saved preferences in SharedData.prefs and the visible
 * effect on the game screen. setUp starts a new GameManager and opens the dialog for each test,
 * and tests call openSettings again whenever they need the dialog rebuilt from saved values.
 * Choosing a language changes the process-wide default Locale, so the @After method puts English
 * back before later tests read strings.
 */
package com.daldefen.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldefen.solitaire.classes.Card;
import com.daldefen.solitaire.dialogs.DialogChooseLanguage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private GameManager manager;
    /**
     * The dialog most recently opened by openSettings; toggle looks up switches only in this one,
     * so tests must reassign it after reopening.
     */
    private Dialog settings;

    @Before
    public void setUp() {
        manager = Games.start();
        settings = openSettings();
    }

    @After
    public void backToEnglish() {
        DialogChooseLanguage.applyLocale(RuntimeEnvironment.getApplication(), "English");
    }

    private Dialog openSettings() {
        manager.findViewById(R.id.mainButtonSetings).performClick();
        // The newest dialog ShadowDialog has seen is the one the settings click just opened.
        return ShadowDialog.getLatestDialog();
    }

    private Switch toggle(int id) {
        return settings.findViewById(id);
    }

    @Test
    public void switchesShowTheSavedValuesAndSaveChanges() {
        // The first stock card is taken before switching hands so its x position can be compared:
        // left-handed mode must move the stock to the right.
        Card stockCard = SharedData.currentGame.stock.get(0);
        float right = stockCard.view.getX();
        toggle(R.id.toggle_left_handed).performClick();
        assertTrue(SharedData.prefs.getSavedLeftHandedMode());
        assertTrue(stockCard.view.getX() > right);

        toggle(R.id.toggle_times_moves).performClick();
        assertTrue(SharedData.prefs.getSavedHideTime());
        assertEquals(View.GONE, manager.findViewById(R.id.mainTextViewTime).getVisibility());

        // Draw mode is saved as the string "3". The current deal keeps its mode, so the toast asks
        // for a restart, and only after a new game does one tap on the stock move three cards to
        // the waste.
        toggle(R.id.toggle_three_card_draw).performClick();
        assertEquals("3", SharedData.prefs.getSavedKlondikeDrawMode());
        assertEquals(manager.getString(R.string.settings_restart_game), ShadowToast.getTextOfLatestToast());
        SharedData.gameLogic.newGame();
        SharedData.currentGame.tapStock();
        assertEquals(3, SharedData.currentGame.waste.size());

        toggle(R.id.toggle_sound_control).performClick();
        toggle(R.id.toggle_tap_move).performClick();
        assertFalse(SharedData.prefs.getSavedSoundEnabled());
        assertFalse(SharedData.prefs.getSingleTapAllGames());

        // Reopening builds a fresh dialog whose switches must be read back from the saved
        // preferences rather than carried over from the old dialog.
        settings = openSettings();
        assertTrue(toggle(R.id.toggle_left_handed).isChecked());
        assertTrue(toggle(R.id.toggle_three_card_draw).isChecked());
        assertTrue(toggle(R.id.toggle_times_moves).isChecked());
        assertFalse(toggle(R.id.toggle_sound_control).isChecked());
        assertFalse(toggle(R.id.toggle_tap_move).isChecked());
    }

    @Test
    public void lockKeepsPortraitAndUnlockFreesIt() {
        // In portrait, locking stores 2 and requests SCREEN_ORIENTATION_PORTRAIT. A second click
        // unlocks, stores 1 and hands orientation back to the system with UNSPECIFIED.
        toggle(R.id.toggle_lock_orientation).performClick();
        assertEquals(2, SharedData.prefs.getSavedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, manager.getRequestedOrientation());
        toggle(R.id.toggle_lock_orientation).performClick();
        assertEquals(1, SharedData.prefs.getSavedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, manager.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "land")
    public void lockKeepsLandscapeByRotationAndIsAppliedAtStart() {
        // Under the land qualifier the lock follows the display rotation: ROTATION_90 stores 3 and
        // requests LANDSCAPE, while after unlocking, ROTATION_270 stores 4.
        shadowOf(manager.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        toggle(R.id.toggle_lock_orientation).performClick();
        assertEquals(3, SharedData.prefs.getSavedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, manager.getRequestedOrientation());

        toggle(R.id.toggle_lock_orientation).performClick();
        shadowOf(manager.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        toggle(R.id.toggle_lock_orientation).performClick();
        assertEquals(4, SharedData.prefs.getSavedOrientation());

        // A newly started game must read the saved 4 and request reverse landscape before any
        // settings click.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, Games.start().getRequestedOrientation());
    }

    @Test
    public void privacyPolicyOpensTheBrowserAndCloseCloses() {
        settings.findViewById(R.id.buttonPrivacyPolicy).performClick();
        // Only the action and the https scheme are checked, so the test does not depend on the
        // exact address opened.
        Intent browser = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());

        settings.findViewById(R.id.close_dialog_button).performClick();
        assertFalse(settings.isShowing());
    }

    @Test
    public void chosenLanguageRelabelsSettingsAndIsAppliedAtStart() {
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the flag of the saved
        // language appears; with no language chosen yet it is null.
        assertNull(((Button) settings.findViewById(R.id.buttonSettingsLanguage)).getCompoundDrawables()[2]);
        settings.findViewById(R.id.buttonSettingsLanguage).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView languages = chooser.findViewById(R.id.rvChooseLanguage);
        // Measuring and laying out the list makes it create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        languages.measure(0, 0);
        languages.layout(0, 0, 1000, 2000);
        assertEquals(12, languages.getAdapter().getItemCount());
        View finnish = languages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Suomi", ((TextView) finnish.findViewById(R.id.textViewLanguage)).getText().toString());

        // Tapping Finnish saves the language name, switches the default Locale to fi and relabels
        // the settings and chooser dialogs that are already open.
        finnish.findViewById(R.id.imageButtonLanguage).performClick();
        assertEquals("Finnish", SharedData.prefs.getSavedLocale());
        assertEquals("fi", Locale.getDefault().getLanguage());
        assertEquals("Asetukset", ((TextView) settings.findViewById(R.id.txtSettings)).getText().toString());
        assertEquals("Tilastot", ((Button) settings.findViewById(R.id.buttonSettingsStatistics)).getText().toString());
        assertEquals("Valitse kieli", ((TextView) chooser.findViewById(R.id.txtChooseLanguage)).getText().toString());

        settings = openSettings();
        assertNotNull(((Button) settings.findViewById(R.id.buttonSettingsLanguage)).getCompoundDrawables()[2]);

        // English is applied back, then German is only saved, to show that a new start reads the
        // saved name and applies it by itself.
        DialogChooseLanguage.applyLocale(manager, "English");
        assertEquals("Settings", manager.getString(R.string.settings));
        SharedData.prefs.saveLocale("German");
        assertEquals("Einstellungen", Games.start().getString(R.string.settings));
    }

    @Test
    public void unknownSavedLanguageShowsNoFlag() {
        // A saved name that matches no language must leave the button without a flag and the
        // strings in English.
        SharedData.prefs.saveLocale("Klingon");
        settings = openSettings();
        assertNull(((Button) settings.findViewById(R.id.buttonSettingsLanguage)).getCompoundDrawables()[2]);
        assertEquals("Settings", manager.getString(R.string.settings));
    }

    @Test
    public void withoutGameLogicTheTimeSwitchSavesAndClosingStillWorks() {
        // With gameLogic null, the time switch must still save its value instead of updating a
        // running game.
        SharedData.gameLogic = null;
        toggle(R.id.toggle_times_moves).performClick();
        assertTrue(SharedData.prefs.getSavedHideTime());
        for (int i = 0; i < 40; i++) { // the ad check runs on about one close in three
            // At one in three, forty closes miss the ad branch with chance (2/3)^40, which is
            // under one in ten million.
            settings = openSettings();
            settings.findViewById(R.id.close_dialog_button).performClick();
            assertFalse(settings.isShowing());
        }
    }

    @Test
    public void rulesShowAndClose() {
        // The rules button opens its own dialog on top of settings, and its close button must
        // dismiss that dialog.
        settings.findViewById(R.id.buttonSettingsRules).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.close_dialog_button).performClick();
        assertFalse(rules.isShowing());
    }
}
