/*
 * A callback, without arguments, for reacting to a change of language.
 */
package com.daldefen.solitaire.interfaces;

public interface OnDialogLanguageChangeListener {
    void onLanguageChanged();
}
