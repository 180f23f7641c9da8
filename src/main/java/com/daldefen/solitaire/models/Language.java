package com.daldefen.solitaire.models;

/**
 * One row of the language chooser: the shown name and its flag drawable.
 */
public class Language {
    public String language;
    public int imageResourceId;

    public Language(String language, int imageResourceId) {
        this.language = language;
        this.imageResourceId = imageResourceId;
    }
}
