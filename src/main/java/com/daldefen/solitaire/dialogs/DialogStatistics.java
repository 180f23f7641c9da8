/*
 * Shows a statistics dialog whose values are computed once, when showDialog runs. The hint and
 * undo totals and the win rate come from SharedData.prefs. The best score and the longest,
 * shortest and average winning times come from scanning every row of SharedData.scores. Each scan
 * counts a row only when its column 0 score is non-zero, and reads column 1 as a time in seconds.
 * The restore button passes this instance to DialogDeleteEntries, and deleteAllStatisticEntries
 * clears the stored scores and game statistics.
 */
package com.daldefen.solitaire.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;
import com.daldefen.solitaire.classes.Scores;

import java.util.Locale;

public class DialogStatistics {
    private ImageButton closeDialogButton;
    private TextView txtViewPercentageWon, txtViewHighestStandardScore, txtViewNumberOfUndos, txtViewNumberOfHints, txtViewLongestWinningTime,
            txtViewShortestWinningTime, txtViewAverageWinningTime, txtViewFewestWinningMoves, txtViewMostWinningMoves;
    private Button btnRestoreStatistics;
    /**
     * Set as side effects of findShortestTime and findLongestTime; shortestTimeTaken holds
     * Long.MAX_VALUE when no row is used.
     */
    private long shortestTimeTaken, longestTakenTime, averageTimeTaken;
    /**
     * Set by showDialog and used later by the delete flow and its toast, so showDialog must run
     * before deleteAllStatisticEntries.
     */
    private Context dialogContext;

    public void showDialog(final Context ctx) {

        final Dialog dialog = new Dialog(ctx);
        dialogContext = ctx;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_statistics_screen);

        int numberOfTotalHints = SharedData.prefs.getSavedTotalHintsShown();
        int numberOfTotalUndos = SharedData.prefs.getSavedTotalNumberUndos();

        //Obtain the highscore table from SharedData.scores and populate the textViews accordingly.
        txtViewPercentageWon = dialog.findViewById(R.id.percent_games_won_value);
        txtViewPercentageWon.setText(findGamesWonPercentage());

        long highestStandardScore = findHighScore();
        txtViewHighestStandardScore = dialog.findViewById(R.id.txtHighestScore);
        txtViewHighestStandardScore.setText(highestStandardScore + "");

        txtViewNumberOfUndos = dialog.findViewById(R.id.txtNumberOfUndosShown);
        txtViewNumberOfUndos.setText(numberOfTotalUndos + "");

        txtViewNumberOfHints = dialog.findViewById(R.id.txtNumberOfHintsShown);
        txtViewNumberOfHints.setText(numberOfTotalHints + "");


        //Longest
        String formattedLongestTime = findLongestTime();
        txtViewLongestWinningTime = dialog.findViewById(R.id.txtLongestWinningTime);
        txtViewLongestWinningTime.setText(formattedLongestTime);

        String formattedShortestTime = findShortestTime();

        txtViewShortestWinningTime = dialog.findViewById(R.id.txtShortestWiningTime);
        txtViewShortestWinningTime.setText(formattedShortestTime);

        //Average game time
        String averageTimeOfWinningGame = findAverageGameTime();
        txtViewAverageWinningTime = dialog.findViewById(R.id.txtAverageWinningTime);
        txtViewAverageWinningTime.setText(averageTimeOfWinningGame);

        btnRestoreStatistics = dialog.findViewById(R.id.btn_dialog_restore);
        btnRestoreStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogDeleteEntries dialogDelete = new DialogDeleteEntries();
                // The delete dialog receives this instance rather than any of the views.
                dialogDelete.setStatistics(DialogStatistics.this);
                dialogDelete.showDialog(dialogContext);
            }
        });

        closeDialogButton = dialog.findViewById(R.id.close_dialog_button);
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Only column 0 is compared, as longs starting from 0, so with no used rows the result is 0.
     */
    private long findHighScore() {
        long highestScore = 0;

        for (int i = 0; i < Scores.MAX_ROWS; i++) {
            if (SharedData.scores.getHighScore(i, 0) != 0) {
                highestScore = Math.max(highestScore, SharedData.scores.getHighScore(i, 0));
            }
        }
        return highestScore;
    }

    private String findLongestTime() {
        //Formatted as hh:mm:ss
        long longestTime = 0;

        for (int i = 0; i < Scores.MAX_ROWS; i++) {
            if (SharedData.scores.getHighScore(i, 0) != 0) {
                longestTime = Math.max(longestTime, SharedData.scores.getHighScore(i, 1));
            }
        }
        longestTakenTime = longestTime;
        String timeFormatted;
        if (longestTime == 0) {
            timeFormatted = "0";
        } else {
            // Seconds are split into hours, minutes and seconds: 3725 gives 3725/3600 = 1, (3725 %
            // 3600)/60 = 2 and 3725 % 60 = 5, shown as 01:02:05. Hours are not wrapped, so 90000
            // shows as 25:00:00.
            timeFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", longestTime / 3600, (longestTime % 3600) / 60, longestTime % 60);
        }

        return timeFormatted;
    }

    private String findShortestTime() {
        // Starts at Long.MAX_VALUE so the first used row always lowers it; if no row is used it
        // stays there and the result is "0".
        long shortestTime = Long.MAX_VALUE;

        for (int i = 0; i < Scores.MAX_ROWS; i++) {
            if (SharedData.scores.getHighScore(i, 0) != 0) {
                shortestTime = Math.min(shortestTime, SharedData.scores.getHighScore(i, 1));
            }
        }

        shortestTimeTaken = shortestTime;
        String timeFormatted;

        // A used row with a time of 0 also prints "0" rather than 00:00:00.
        if (shortestTime != 0 && shortestTime != Long.MAX_VALUE) {
            timeFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", shortestTime / 3600, (shortestTime % 3600) / 60, shortestTime % 60);
        } else {
            timeFormatted = "0";
        }

        return timeFormatted;
    }

    private String findAverageGameTime() {
        int numberOfNonZeroEntries = 0;
        long sumTimeTaken = 0;
        long averageTime;

        for (int i = 0; i < Scores.MAX_ROWS; i++) {
            if (SharedData.scores.getHighScore(i, 0) != 0) {
                numberOfNonZeroEntries++;
                sumTimeTaken += SharedData.scores.getHighScore(i, 1);

            }
        }

        String timeFormatted = "0";
        if (sumTimeTaken > 0) {
            // sumTimeTaken > 0 implies at least one row was counted, so the divisor is non-zero
            // here. Integer division drops the remainder: times 100 and 205 give 305 / 2 = 152,
            // shown as 00:02:32.
            averageTime = sumTimeTaken / numberOfNonZeroEntries;
            if (averageTime != 0) {
                timeFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", averageTime / 3600, (averageTime % 3600) / 60, averageTime % 60);
            }
        }
        return timeFormatted;
    }

    private String findGamesWonPercentage() {
        double gamesWonPercentage; //The number of games won against the total
        int numberOfPlayedGames;
        int numberOfWonGames;

        numberOfWonGames = SharedData.prefs.getSavedNumberOfWonGames();
        numberOfPlayedGames = SharedData.prefs.getSavedNumberOfPlayedGames();
        if (numberOfPlayedGames > 0) {
            // The product is a float, widened to double and concatenated unrounded: 3 won of 8
            // gives "37.5%", but 1 of 3 prints many digits, such as 33.33333206176758%.
            gamesWonPercentage = numberOfWonGames * 100.0F / numberOfPlayedGames;
        } else {
            gamesWonPercentage = 0.00;
        }
        return gamesWonPercentage + "%";
    }

    public void deleteAllStatisticEntries() {
        //This function clears the SharedData.scores for all games.
        SharedData.scores.deleteScores();
        SharedData.gameLogic.deleteStatistics();
        SharedData.currentGame.deleteAdditionalStatisticsData();

        SharedData.showToast(dialogContext.getString(R.string.statistics_button_deleted_all_entries), dialogContext);
    }

}
