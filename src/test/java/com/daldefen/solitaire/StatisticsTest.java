/*
 * Checks the statistics dialog against scores and counters written straight into SharedData.scores
 * and SharedData.prefs. The dialog is reached through the settings dialog. record seeds three wins
 * and the hint, undo and game counters, and openStatistics opens a fresh dialog so each view reads
 * the stored values anew. The tests compare the text shown, including the delete-all flow and its
 * confirmation question.
 */
package com.daldefen.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private GameManager manager;

    @Before
    public void setUp() {
        manager = Games.start();
    }

    private Dialog openStatistics() {
        manager.findViewById(R.id.mainButtonSetings).performClick();
        // This takes two clicks, first the main screen's settings button and then the statistics
        // button inside settings, after which the latest dialog is the statistics one.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSettingsStatistics).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void record() {
        // Each addScore call takes a score and a winning time in seconds; four played and three
        // won give the win rate checked below.
        SharedData.scores.addScore(200, 251);
        SharedData.scores.addScore(300, 100);
        SharedData.scores.addScore(100, 3725);
        SharedData.prefs.saveNumberOfPlayedGames(4);
        SharedData.prefs.saveNumberOfWonGames(3);
        SharedData.prefs.saveTotalHintsShown(5);
        SharedData.prefs.saveTotalNumberUndos(6);
    }

    @Test
    public void showsWhatTheGameRecorded() {
        record();
        Dialog statistics = openStatistics();
        // Three won of four played is 75.0%. The times 3725 s and 100 s show as 01:02:05 longest
        // and 00:01:40 shortest. Their average with 251 s is 4076 / 3 = 1358.67, cut to 1358 s and
        // shown as 00:22:38.
        assertEquals("75.0%", text(statistics, R.id.percent_games_won_value));
        assertEquals("300", text(statistics, R.id.txtHighestScore));
        assertEquals("5", text(statistics, R.id.txtNumberOfHintsShown));
        assertEquals("6", text(statistics, R.id.txtNumberOfUndosShown));
        assertEquals("01:02:05", text(statistics, R.id.txtLongestWinningTime));
        assertEquals("00:01:40", text(statistics, R.id.txtShortestWiningTime));
        assertEquals("00:22:38", text(statistics, R.id.txtAverageWinningTime));
    }

    @Test
    public void noGamesShowZeros() {
        // With no games played the rate must not divide by zero and shows 0.0%, and the time
        // fields show a bare 0 rather than a formatted time.
        SharedData.prefs.saveNumberOfPlayedGames(0);
        Dialog statistics = openStatistics();
        assertEquals("0.0%", text(statistics, R.id.percent_games_won_value));
        assertEquals("0", text(statistics, R.id.txtHighestScore));
        assertEquals("0", text(statistics, R.id.txtLongestWinningTime));
        assertEquals("0", text(statistics, R.id.txtShortestWiningTime));
        assertEquals("0", text(statistics, R.id.txtAverageWinningTime));
    }

    @Test
    public void yesDeletesEverythingAndNoNothing() {
        record();
        openStatistics().findViewById(R.id.btn_dialog_restore).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        // Closing the confirmation without answering yes must keep the data, so the high score
        // still reads 300.
        question.findViewById(R.id.close_dialog_button).performClick();
        assertFalse(question.isShowing());
        assertEquals("300", text(openStatistics(), R.id.txtHighestScore));

        openStatistics().findViewById(R.id.btn_dialog_restore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_yes_button).performClick();
        assertEquals(manager.getString(R.string.statistics_button_deleted_all_entries), ShadowToast.getTextOfLatestToast());
        Dialog statistics = openStatistics();
        assertEquals("0.0%", text(statistics, R.id.percent_games_won_value));
        assertEquals("0", text(statistics, R.id.txtHighestScore));
        assertEquals("0", text(statistics, R.id.txtNumberOfHintsShown));
        assertEquals("0", text(statistics, R.id.txtNumberOfUndosShown));
        assertEquals("0", text(statistics, R.id.txtAverageWinningTime));
        // A new Scores instance reading 0 shows the deletion reached the stored scores, not only
        // the dialog on screen.
        assertEquals(0, new com.daldefen.solitaire.classes.Scores().getHighScore(0, 0));
    }
}
