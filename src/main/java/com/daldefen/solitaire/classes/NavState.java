package com.daldefen.solitaire.classes;

/**
 * What the game activity starts once the interstitial shown before it is dismissed.
 */
public enum NavState {
    NEWGAME, REPLAY, WINNABLE
}
