package com.daldefen.solitaire.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.daldefen.solitaire.R;

/**
 * Asks before the statistics are deleted: yes deletes them through the statistics dialog that
 * opened this one; no (close_dialog_button) only closes.
 */
public class DialogDeleteEntries {
    private DialogStatistics statistics;

    public void setStatistics(DialogStatistics statistics) {
        this.statistics = statistics;
    }

    public void showDialog(Context ctx) {
        final Dialog dialog = DialogReadRules.open(ctx, R.layout.dialog_delete_entries);
        dialog.findViewById(R.id.exit_dialog_yes_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                statistics.deleteAllStatisticEntries();
            }
        });
        dialog.show();
    }
}
