/*
 * Builds and shows the settings dialog. showDialog loads each toggle's state from SharedData.prefs
 * and wires listeners that write every change straight back to prefs. Some listeners also act at
 * once on the running game through SharedData.gameLogic, or on the activity's orientation. Other
 * buttons open the language, statistics and rules dialogs. The instance registers itself as the
 * language dialog's listener, so onLanguageChanged can re-apply string resources to the dialog
 * kept in settingsDialog; only showDialog sets that field, so it must run first.
 */
package com.daldefen.solitaire.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;
import com.daldefen.solitaire.classes.Constants;
import com.daldefen.solitaire.interfaces.OnDialogLanguageChangeListener;

import java.util.Objects;
import java.util.Random;

/**
 * Implements the language-change callback so a language picked in DialogChooseLanguage can relabel
 * this dialog without reopening it.
 */
public class DialogSettings implements OnDialogLanguageChangeListener {

    private TextView txtSettings, txtThreeCards, txtSoundControl, txtTimeMoves, txtLockOrientation, txtLeftHanded, txtTapMove;
    private SharedPreferences sharedPref;
    private ImageButton closeDialogButton;
    private Button resetGameButton, readGameTutorial, btnRemoveAds, btnStatistics, btnRestore, statisticsButtonButton, rulesButton;
    /**
     * Looked up again in updateTextViews, so it refers to the button of whichever dialog was
     * handled last.
     */
    public Button languageButton;
    private Button privacyPolicyButton;

    private Switch scoreEffectSwitch, autoHintsSwitch, cardDrawSwitch, soundControlSwitch, timeOrMovesSwitch, lockOrientationSwitch, leftHandModeSwitch, tapToMoveSwitch, congratulationsSwitch;
    private TextView txtSelectLanguage;
    private Context dialogContext;
    /**
     * The dialog built by the latest showDialog call; onLanguageChanged relabels this one, and it
     * stays null until showDialog runs.
     */
    private Dialog settingsDialog;

    /**
     * ctx must be an Activity, because it is cast below for orientation requests and for starting
     * the browser; any other Context fails with ClassCastException at that cast.
     */
    public void showDialog(final Context ctx) {
        final Dialog dialog = new Dialog(ctx);
        dialogContext = ctx;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_game_settings);
        settingsDialog = dialog;

        sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);

        final Activity activity = (Activity) ctx;

        // All saved values are read before the views are bound. Each setChecked runs before its
        // setOnCheckedChangeListener, so setting the initial state writes nothing back to prefs.
        boolean leftHandMode = SharedData.prefs.getSavedLeftHandedMode();
        String klondikeDrawMode = SharedData.prefs.getSavedKlondikeDrawMode();
        boolean hideTimeAndMoves = SharedData.prefs.getSavedHideTime();
        languageButton = dialog.findViewById(R.id.buttonSettingsLanguage);


        String languageString = SharedData.prefs.getSavedLocale();
        try { //if there is a crash where the language cant be found we will no show flags but text of selected language.
            int imageResource = changeLanguageImage(languageString, ctx); //update the image when dialog is opened - just in case language was changed.
            // changeLanguageImage returns 0 for a name it does not list, and getDrawable cannot
            // resolve 0. The empty catch then leaves the button with its text label only.
            languageButton.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ctx, imageResource), null);
        } catch (Exception ignored) {
        }

        leftHandModeSwitch = dialog.findViewById(R.id.toggle_left_handed);
        leftHandModeSwitch.setChecked(leftHandMode);
        leftHandModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedData.prefs.saveLeftHandedMode(isChecked);
                // Both branches call mirrorStacks, so every toggle flips the current layout once;
                // with no game running, only the preference is saved.
                if (isChecked) {
                    if (SharedData.gameLogic != null) {
                        SharedData.gameLogic.mirrorStacks();
                    }
                } else {
                    if (SharedData.gameLogic != null) {
                        SharedData.gameLogic.mirrorStacks();
                    }
                }
            }
        });

        cardDrawSwitch = dialog.findViewById(R.id.toggle_three_card_draw);
        // Draw mode is stored as the string "3" or "1"; any saved value other than "3" leaves the
        // switch off.
        cardDrawSwitch.setChecked("3".equals(klondikeDrawMode));
        cardDrawSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedData.prefs.saveKlondikeDrawMode("3");
                } else {
                    SharedData.prefs.saveKlondikeDrawMode("1");
                }
                // Nothing here changes the game in progress; only the preference is saved, and the
                // toast carries the restart message.
                SharedData.showToast(ctx.getString(R.string.settings_restart_game), ctx);

            }
        });

        timeOrMovesSwitch = dialog.findViewById(R.id.toggle_times_moves);
        timeOrMovesSwitch.setChecked(hideTimeAndMoves);
        timeOrMovesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved first, then applied to the live game if one exists, so the board matches
                // the switch at once.
                SharedData.prefs.saveHideMoveandTime(isChecked);
                if (SharedData.gameLogic != null) {
                    SharedData.gameLogic.hideTimeMoves(isChecked);
                }
            }
        });

        boolean soundControl = SharedData.prefs.getSavedSoundEnabled();
        soundControlSwitch = dialog.findViewById(R.id.toggle_sound_control);
        soundControlSwitch.setChecked(soundControl);
        soundControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only persisted; no running component is notified here.
                SharedData.prefs.saveSoundEnabled(isChecked);
            }
        });

        boolean tapOnce = SharedData.prefs.getSingleTapAllGames();
        tapToMoveSwitch = dialog.findViewById(R.id.toggle_tap_move);
        tapToMoveSwitch.setChecked(tapOnce);
        tapToMoveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedData.prefs.saveSingleTapAllGames(isChecked);
            }
        });

        boolean lockOrientation;
        // A saved orientation of 1 means unlocked; every other value, such as the 2, 3 or 4
        // written below, shows the lock switch as on.
        if (SharedData.prefs.getSavedOrientation() == 1) {
            lockOrientation = false;
        } else {
            lockOrientation = true;
        }
        lockOrientationSwitch = dialog.findViewById(R.id.toggle_lock_orientation);
        lockOrientationSwitch.setChecked(lockOrientation);
        lockOrientationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Locking captures the current orientation: portrait saves 2, and landscape
                    // saves 3 or 4 depending on rotation. If the configuration is neither portrait
                    // nor landscape, nothing is saved or requested, yet the switch still shows
                    // checked.
                    if (isPortrait(ctx)) {
                        //portrait
                        SharedData.prefs.saveOrientation("2");
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (isLandscape(ctx)) {
                        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                        int rotation = windowManager.getDefaultDisplay().getRotation();

                        // ROTATION_90 maps to plain landscape (3); any other rotation while in
                        // landscape, such as ROTATION_270, maps to reverse landscape (4).
                        if (rotation == Surface.ROTATION_90) {
                            SharedData.prefs.saveOrientation("3");
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            SharedData.prefs.saveOrientation("4");
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    }
                } else {
                    // Unlocking saves 1 and hands orientation back to the system with
                    // SCREEN_ORIENTATION_UNSPECIFIED.
                    SharedData.prefs.saveOrientation("1");
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        });
        privacyPolicyButton = dialog.findViewById(R.id.buttonPrivacyPolicy);

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/"));
                // Hands the URL to whichever app handles ACTION_VIEW.
                activity.startActivity(browserIntent);
            }
        });

        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogChooseLanguage newDialog = new DialogChooseLanguage();
                // Registering this instance lets the picker call back onLanguageChanged; the
                // settings dialog itself is also passed in.
                newDialog.setOnLanguageChangeListener(DialogSettings.this);
                newDialog.showDialog(ctx, dialog);
            }
        });

        btnStatistics = dialog.findViewById(R.id.buttonSettingsStatistics);
        btnStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogStatistics statisticsDialog = new DialogStatistics();
                // Each click builds a fresh DialogStatistics, which recomputes its figures from
                // SharedData.scores when shown.
                statisticsDialog.showDialog(ctx);
            }
        });

        readGameTutorial = dialog.findViewById(R.id.buttonSettingsRules);
        readGameTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogReadRules dialogReadRules = new DialogReadRules();
                dialogReadRules.showDialog(ctx);
            }
        });

        closeDialogButton = dialog.findViewById(R.id.close_dialog_button);
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the settings dialog is already gone if an ad is then shown.
                dialog.dismiss();
                Random r = new Random();
                // nextInt(3) returns 0, 1 or 2, so the ad check runs on about one close in three.
                // It only shows if game logic exists and an ad is already loaded.
                int num = r.nextInt(3);
                if (num == 1 && SharedData.gameLogic != null) {
                    if (SharedData.gameLogic.getManager().interstitialAd != null) {
                        SharedData.gameLogic.getManager().interstitialAd.show(SharedData.gameLogic.getManager());
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Both checks read the configuration of the given context, not the display rotation; an
     * undefined or square configuration makes both return false.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Re-sets each label and button from its string resource, so the views pick up the newly
     * chosen language. The views are looked up again on the given dialog and stored in the fields.
     * Switch states and the language flag drawable are left as they are.
     */
    public void updateTextViews(Dialog dialog) {
        txtSettings = dialog.findViewById(R.id.txtSettings);
        txtSettings.setText(R.string.settings);

        txtThreeCards = dialog.findViewById(R.id.textThreeCards);
        txtThreeCards.setText(R.string.three_card_draw);

        txtSoundControl = dialog.findViewById(R.id.txtSoundControl);
        txtSoundControl.setText(R.string.sound_control);

        txtTimeMoves = dialog.findViewById(R.id.txtTimeMoves);
        txtTimeMoves.setText(R.string.time_moves);

        txtLockOrientation = dialog.findViewById(R.id.txtLockOrientation);
        txtLockOrientation.setText(R.string.lock_orientation);

        txtTapMove = dialog.findViewById(R.id.txtTapMove);
        txtTapMove.setText(R.string.tap_move);

        txtLeftHanded = dialog.findViewById(R.id.txtLeftHanded);
        txtLeftHanded.setText(R.string.left_handed);

        languageButton = dialog.findViewById(R.id.buttonSettingsLanguage);
        languageButton.setText(R.string.select_language);

        btnStatistics = dialog.findViewById(R.id.buttonSettingsStatistics);
        btnStatistics.setText(R.string.title_activity_statistics);

        rulesButton = dialog.findViewById(R.id.buttonSettingsRules);
        rulesButton.setText(R.string.settings_rules);

        privacyPolicyButton = dialog.findViewById(R.id.buttonPrivacyPolicy);
        privacyPolicyButton.setText(R.string.settings_privacy_policy);
    }

    /**
     * Maps a saved language name to an index in Constants.COUNTRY_FLAGS, 0 to 11 in the order
     * tested; for example "French" yields COUNTRY_FLAGS.get(2). Matching is exact and
     * case-sensitive, and null or an unlisted name returns 0. ctx is not used.
     */
    private int changeLanguageImage(String localeString, Context ctx) {
        int returnValue;
        if (Objects.equals(localeString, "English")) {
            returnValue = Constants.COUNTRY_FLAGS.get(0);
        } else if (Objects.equals(localeString, "Finnish")) {
            returnValue = Constants.COUNTRY_FLAGS.get(1);
        } else if (Objects.equals(localeString, "French")) {
            returnValue = Constants.COUNTRY_FLAGS.get(2);
        } else if (Objects.equals(localeString, "Chinese")) {
            returnValue = Constants.COUNTRY_FLAGS.get(3);
        } else if (Objects.equals(localeString, "German")) {
            returnValue = Constants.COUNTRY_FLAGS.get(4);
        } else if (Objects.equals(localeString, "Italian")) {
            returnValue = Constants.COUNTRY_FLAGS.get(5);
        } else if (Objects.equals(localeString, "Japanese")) {
            returnValue = Constants.COUNTRY_FLAGS.get(6);
        } else if (Objects.equals(localeString, "Norwegian")) {
            returnValue = Constants.COUNTRY_FLAGS.get(7);
        } else if (Objects.equals(localeString, "Polish")) {
            returnValue = Constants.COUNTRY_FLAGS.get(8);
        } else if (Objects.equals(localeString, "Portuguese")) {
            returnValue = Constants.COUNTRY_FLAGS.get(9);
        } else if (Objects.equals(localeString, "Turkish")) {
            returnValue = Constants.COUNTRY_FLAGS.get(10);
        } else if (Objects.equals(localeString, "Spanish")) {
            returnValue = Constants.COUNTRY_FLAGS.get(11);
        } else {
            returnValue = 0;
        }
        return returnValue;
    }

    @Override
    public void onLanguageChanged() {
        // Relies on showDialog having stored settingsDialog first.
        updateTextViews(settingsDialog);
    }
}
