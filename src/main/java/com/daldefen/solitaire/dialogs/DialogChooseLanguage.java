/*
 * Builds a Language model with its flag for each name, shows them in a three-column grid and takes
 * taps back through onLanguageClick. A choice is applied by matching the chosen name against
 * ChooseLanguageAdapter.getLanguage in list order, which ties LOCALES, NAMES and
 * Constants.COUNTRY_FLAGS together by position. showDialog must run first, because onLanguageClick
 * and updateTexts use the dialog it sets.
 */
package com.daldefen.solitaire.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.adapters.ChooseLanguageAdapter;
import com.daldefen.solitaire.classes.Constants;
import com.daldefen.solitaire.interfaces.OnDialogLanguageChangeListener;
import com.daldefen.solitaire.interfaces.OnLanguageClickListener;
import com.daldefen.solitaire.models.Language;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the twelve languages with their flags. A tap applies the language to the app and the
 * registered listener relabels the dialog that opened this one.
 */
public class DialogChooseLanguage implements OnLanguageClickListener {
    /** Locale codes and shown names, in ChooseLanguageAdapter.getLanguage's order. */
    private static final String[] LOCALES = {"en", "fi", "fr", "zh", "de", "it", "ja", "nb", "pl", "pt", "tr", "es"};
    /**
     * Same positions as LOCALES; showDialog also reads Constants.COUNTRY_FLAGS at each of these
     * indices.
     */
    private static final int[] NAMES = {R.string.settings_language_english, R.string.settings_language_finnish,
            R.string.settings_language_french, R.string.settings_language_chinese_simplified,
            R.string.settings_language_german, R.string.settings_language_italian,
            R.string.settings_language_japanese, R.string.settings_language_norwegian,
            R.string.settings_language_polish, R.string.settings_language_portuguese,
            R.string.settings_language_turkish, R.string.settings_language_spanish};

    /**
     * May stay null; updateTexts then only relabels this dialog.
     */
    private OnDialogLanguageChangeListener onLanguageChangeListener;
    private Dialog dialog;

    public void setOnLanguageChangeListener(OnDialogLanguageChangeListener listener) {
        this.onLanguageChangeListener = listener;
    }

    /**
     * Opens the chooser over parentDialog, which the listener relabels after a choice.
     */
    public void showDialog(Context ctx, Dialog parentDialog) {
        dialog = DialogReadRules.open(ctx, R.layout.dialog_choose_language);
        ArrayList<Language> languages = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            languages.add(new Language(ctx.getString(NAMES[i]), Constants.COUNTRY_FLAGS.get(i)));
        }
        RecyclerView rvChooseLanguage = dialog.findViewById(R.id.rvChooseLanguage);
        // Three per row, so the 12 languages fill four rows.
        rvChooseLanguage.setLayoutManager(new GridLayoutManager(ctx, 3));
        // Passes itself as the click listener so the adapter reports choices back here.
        rvChooseLanguage.setAdapter(new ChooseLanguageAdapter(languages, ctx, this));
        dialog.show();
    }

    /**
     * Applies a saved language name such as "Finnish" to the app's resources. An unknown or null
     * name leaves the locale as it is.
     */
    public static void applyLocale(Context context, String language) {
        for (int i = 0; i < LOCALES.length; i++) {
            // Compared with the adapter's name for position i; for a null language equals returns
            // false, so nothing changes.
            if (ChooseLanguageAdapter.getLanguage(i).equals(language)) {
                Locale locale = new Locale(LOCALES[i]);
                // The default Locale also drives the time format in GameManager.updateTexts.
                Locale.setDefault(locale);
                // Both the application's and this context's resources are updated, so strings read
                // through either come in the new language.
                for (Resources resources : new Resources[]{context.getApplicationContext().getResources(), context.getResources()}) {
                    // The configuration is copied before setLocale so the resources' own object is
                    // not edited in place.
                    Configuration configuration = new Configuration(resources.getConfiguration());
                    configuration.setLocale(locale);
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }
    }

    @Override
    public void onLanguageClick(String language) {
        applyLocale(dialog.getContext(), language);
    }

    @Override
    public void updateTexts() {
        ((TextView) dialog.findViewById(R.id.txtChooseLanguage)).setText(R.string.select_language);
        // With no listener registered only this dialog's title is relabelled.
        if (onLanguageChangeListener != null) {
            onLanguageChangeListener.onLanguageChanged();
        }
    }
}
