/*
 * Lets a chooser page tell its host to refresh the shown coins.
 */
package com.daldefen.solitaire.interfaces;

public interface OnCardPurchased {
    void updateCoins(int coins);
}
