/*
 * Receives the picked language as a string, and a request to refresh texts.
 */
package com.daldefen.solitaire.interfaces;

public interface OnLanguageClickListener {
    void onLanguageClick(String language);

    void updateTexts();
}
