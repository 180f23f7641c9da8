/*
 * Opens the daily challenge dialog through DialogReadRules.open, so its close button already
 * dismisses it, and writes the current date in the locale's long format. Start dismisses the
 * dialog and passes dealDaily the Calendar that was captured when the dialog opened, so the deal
 * follows the day on which the dialog was shown.
 */
package com.daldefen.solitaire.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Shows today's date; start deals today's challenge, the same deal all day.
 */
public class DialogDailyChallenge {

    public void showDialog(Context ctx) {
        final Dialog dialog = DialogReadRules.open(ctx, R.layout.daily_challenge);
        final Calendar today = Calendar.getInstance();
        TextView currentDay = dialog.findViewById(R.id.currentDay);
        currentDay.setText(DateFormat.getDateInstance(DateFormat.LONG).format(today.getTime()));
        dialog.findViewById(R.id.startChallengeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedData.gameLogic.dealDaily(today);
            }
        });
        dialog.show();
    }
}
