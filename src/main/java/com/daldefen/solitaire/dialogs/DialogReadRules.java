/*
 * Builds the plain dialogs used here and by the other dialog classes: open puts a layout into an
 * untitled dialog with a transparent window that the back key can cancel, and makes
 * close_dialog_button dismiss it. The dialog is returned unshown, so callers can add listeners
 * before they call show.
 */
package com.daldefen.solitaire.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.daldefen.solitaire.R;

/**
 * Shows Klondike's rules as scrollable text.
 */
public class DialogReadRules {

    public void showDialog(Context ctx) {
        open(ctx, R.layout.dialog_read_rules).show();
    }

    /**
     * Builds an untitled, transparent dialog on the layout, whose close_dialog_button dismisses it.
     */
    static Dialog open(Context ctx, int layout) {
        final Dialog dialog = new Dialog(ctx);
        // The title feature has to be requested before setContentView, or Android rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        // Every layout passed in must contain close_dialog_button; without it findViewById returns
        // null and this line throws.
        dialog.findViewById(R.id.close_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
