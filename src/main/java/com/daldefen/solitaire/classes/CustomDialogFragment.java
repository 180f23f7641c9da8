package com.daldefen.solitaire.classes;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.daldefen.solitaire.SharedData;

/**
 * Dialog base class that keeps SharedData.isDialogVisible true while a dialog shown through it is
 * up.
 */
public class CustomDialogFragment extends DialogFragment {
    /**
     * Holds the most recently shown dialog. Only that dialog clears the flag, so dismissing an
     * older one while a newer one is up leaves the flag true.
     */
    private static CustomDialogFragment shownDialog;
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        shownDialog = this;
        SharedData.isDialogVisible = true;  // Set flag to true when showing a dialog
    }
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Set the flag to false only if this dialog was the one that set it to true
        if (shownDialog == this) {
            SharedData.isDialogVisible = false;
        }
    }
    // In immersive mode, keep the dialog window from taking focus
    protected AlertDialog applyFlags(AlertDialog dialog) {
        if (SharedData.prefs.getSavedImmersiveMode()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            // getListView is null for dialogs without a list. When there is a list, its scrollbars
            // stay visible instead of fading.
            if(dialog.getListView() != null){
                dialog.getListView().setScrollbarFadingEnabled(false);
            }
        }
        return dialog;
    }
}
