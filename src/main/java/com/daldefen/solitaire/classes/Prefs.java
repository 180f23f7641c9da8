/*
 * Wraps the default SharedPreferences with a getter, and mostly a setter, per key, each getter
 * supplying the value used when nothing is saved. Writes go through the put helpers, which open a
 * fresh editor and apply it, so each save is its own commit. Some values are stored as strings and
 * parsed by the caller or the getter, and several ints are list positions rather than resource
 * ids.
 */
package com.daldefen.solitaire.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The saved settings and statistics, kept in the app's default SharedPreferences.
 */
public class Prefs {
    private final SharedPreferences savedData;

    public Prefs(Context context) {
        savedData = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        savedData.edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        savedData.edit().putBoolean(key, value).apply();
    }

    private void putString(String key, String value) {
        savedData.edit().putString(key, value).apply();
    }

    public boolean getSavedImmersiveMode() {
        return savedData.getBoolean("immersive_mode", false);
    }

    public int getSavedMagicWands() {
        return savedData.getInt("magic_wands", 0);
    }

    public void saveMagicWands(int value) {
        putInt("magic_wands", value);
    }

    public int getSavedGameCoins() {
        return savedData.getInt("game_coins", 0);
    }

    public void saveGameCoins(int value) {
        putInt("game_coins", value);
    }

    public boolean getSavedLeftHandedMode() {
        return savedData.getBoolean("left_handed_mode", false);
    }

    public void saveLeftHandedMode(boolean value) {
        putBoolean("left_handed_mode", value);
    }

    /**
     * "1" or "3": the number of cards the stock turns.
     */
    public String getSavedKlondikeDrawMode() {
        // Parsed with Integer.parseInt in GameLogic.startGame and used as Klondike's draw count.
        return savedData.getString("klondike_draw", "1");
    }

    public void saveKlondikeDrawMode(String value) {
        putString("klondike_draw", value);
    }

    public boolean getSavedHideTime() {
        return savedData.getBoolean("hide_time_moves", false);
    }

    public void saveHideMoveandTime(boolean value) {
        putBoolean("hide_time_moves", value);
    }

    /**
     * The chosen language's name, such as "Finnish", or null before one is chosen.
     */
    public String getSavedLocale() {
        // The null default makes DialogChooseLanguage.applyLocale match no name, so the current
        // locale stays.
        return savedData.getString("language", null);
    }

    public void saveLocale(String value) {
        putString("language", value);
    }

    public boolean getSavedSoundEnabled() {
        // Sound and single tap default to on, the other flags to off.
        return savedData.getBoolean("sound_enabled", true);
    }

    public void saveSoundEnabled(boolean value) {
        putBoolean("sound_enabled", value);
    }

    public boolean getSingleTapAllGames() {
        return savedData.getBoolean("single_tap_all_games", true);
    }

    public void saveSingleTapAllGames(boolean value) {
        putBoolean("single_tap_all_games", value);
    }

    /**
     * 1 unlocked, 2 portrait, 3 landscape, 4 reverse landscape.
     */
    public int getSavedOrientation() {
        // Stored as a string and parsed here, so a non-numeric value throws NumberFormatException;
        // the result indexes GameManager's orientation array.
        return Integer.parseInt(savedData.getString("orientation", "1"));
    }

    public void saveOrientation(String value) {
        putString("orientation", value);
    }

    public int getSavedTotalHintsShown() {
        return savedData.getInt("total_hints_shown", 0);
    }

    public void saveTotalHintsShown(int value) {
        putInt("total_hints_shown", value);
    }

    public int getSavedTotalNumberUndos() {
        return savedData.getInt("total_number_undos", 0);
    }

    public void saveTotalNumberUndos(int value) {
        putInt("total_number_undos", value);
    }

    public int getSavedNumberOfWonGames() {
        return savedData.getInt("won_games", 0);
    }

    public void saveNumberOfWonGames(int value) {
        putInt("won_games", value);
    }

    public int getSavedNumberOfPlayedGames() {
        return savedData.getInt("played_games", 0);
    }

    public void saveNumberOfPlayedGames(int value) {
        putInt("played_games", value);
    }

    /**
     * A list position in Constants.DEFAULT_GAME_BACKGROUNDS.
     */
    public int getSavedBackgroundColor() {
        return savedData.getInt("background_color", 0);
    }

    public void saveBackgroundColor(int value) {
        putInt("background_color", value);
    }

    /**
     * A list position of the card back chooser.
     */
    public int getSavedCardBackground() {
        // Passed to ChooseCardBackAdapter.retreiveSpecificDrawable whenever a card is turned face
        // down.
        return savedData.getInt("card_background", 0);
    }

    public void saveCardBackground(int value) {
        putInt("card_background", value);
    }

    public Set<String> getPurchasedCards() {
        // Copied because the set that getStringSet returns must not be modified by the caller.
        return new HashSet<>(savedData.getStringSet("purchased_cards", new HashSet<>()));
    }

    public void savePurchasedCards(Set<String> value) {
        // Stored as a copy so later changes to the caller's set do not reach the saved one.
        savedData.edit().putStringSet("purchased_cards", new HashSet<>(value)).apply();
    }

    public String getSavedHighScores() {
        // Rows of "score,seconds;" as Scores writes them; the empty default leaves every row at 0,
        // 0.
        return savedData.getString("high_scores", "");
    }

    public void saveHighScores(String value) {
        putString("high_scores", value);
    }
}
