package com.daldefen.solitaire.models;

/**
 * One cell of a chooser grid: the theme's id, its preview drawable and its price in coins.
 */
public class CardTheme {
    public int cardId;
    public int selectedBackground;
    public int coinz;

    public CardTheme(int cardId, int selectedBackground, int coinz) {
        this.cardId = cardId;
        this.selectedBackground = selectedBackground;
        this.coinz = coinz;
    }
}
