/*
 * Callback pair reporting whether the user chose to show cards or to discard.
 */
package com.renbevia.jallalor.interfaces;

public interface OnCardsShowListener{
    void onShowCards();
    void onDiscard();
}
