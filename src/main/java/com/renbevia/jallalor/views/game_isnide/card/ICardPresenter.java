/*
 * Presenter contract: turns a deck style name into a view update.
 */
package com.renbevia.jallalor.views.game_isnide.card;

public interface ICardPresenter {
    void createCardDeckStyle(String deckName);
}
