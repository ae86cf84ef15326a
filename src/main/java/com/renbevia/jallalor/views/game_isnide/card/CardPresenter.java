/*
 * Maps a saved deck style name to the matching card-back drawable and pushes it to its view
 * through ICardView.setCardDeckStyle. It keeps no state of its own.
 */
package com.renbevia.jallalor.views.game_isnide.card;

import com.renbevia.jallalor.R;

public class CardPresenter implements ICardPresenter {
    private ICardView iCardView;

    public CardPresenter(ICardView iCardView) {
        this.iCardView = iCardView;
    }

    @Override
    public void createCardDeckStyle(String deckName) {
        switch (deckName) {
            case "v1":
                iCardView.setCardDeckStyle(R.drawable.deck_v1);
                break;
            case "v2":
                iCardView.setCardDeckStyle(R.drawable.deck_v2);
                break;
            case "v3":
                iCardView.setCardDeckStyle(R.drawable.deck_v3);
                break;
            case "v4":
                iCardView.setCardDeckStyle(R.drawable.deck_v4);
                break;
            case "v5":
                iCardView.setCardDeckStyle(R.drawable.deck_v5);
                break;
            case "v6":
                iCardView.setCardDeckStyle(R.drawable.deck_v6);
                break;
            case "v7":
                iCardView.setCardDeckStyle(R.drawable.deck_v7);
                break;
            case "v8":
                iCardView.setCardDeckStyle(R.drawable.deck_v8);
                break;
            case "v9":
                iCardView.setCardDeckStyle(R.drawable.deck_v9);
                break;
            case "v10":
                iCardView.setCardDeckStyle(R.drawable.deck_v10);
                break;
            default:
                iCardView.setCardDeckStyle(R.drawable.deck_v1);
                break;
        }
    }
}
