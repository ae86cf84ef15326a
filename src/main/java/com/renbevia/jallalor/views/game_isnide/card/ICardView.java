/*
 * View contract: receives the drawable resource id for the card back.
 */
package com.renbevia.jallalor.views.game_isnide.card;

public interface ICardView {
    void setCardDeckStyle(int deckId);
}
