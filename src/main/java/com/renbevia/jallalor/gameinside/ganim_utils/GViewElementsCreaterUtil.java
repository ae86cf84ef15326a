/*
 * Builds Card and TextView instances for the game screen, sizing cards from SC values by player
 * count and screen density and setting their turned state. Only createCenterCard adds its card to
 * a layout. The other factories return detached views for the caller to add and position, for
 * example with GAnimUtils.
 */
package com.renbevia.jallalor.gameinside.ganim_utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.gameinside.gcontrollers.SC;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.jallalor.views.game_isnide.card.Card;

public class GViewElementsCreaterUtil {


    /**
     * With more than one player, size is SC.getCw()/getCh() plus 60 px, or 0 for a play card.
     * Density 1.5 forces 0, and density 3 gives 30 for a non-play card. With one player it is
     * SC.getCws()/getChs() plus 40, or 0 for play cards and at density 1.5. Example: density 3,
     * three players, not a play card gives SC.getCw() + 30 by SC.getCh() + 30.
     */
    public static Card createCenterCard(Context context, RelativeLayout relativeLayout, int playerCount, String card, boolean isPlayCard) {
        Card myCard = new Card(context);

        if (playerCount != 1) {
            float defY = isPlayCard ? 00 : 60;
            if (SC.getDensity() == 1.5f)
                defY = 00;
            else if (SC.getDensity() == 3f)
                defY = isPlayCard ? 0f : 30f;

            myCard.setCardSize(SC.getCw() + defY, SC.getCh() + defY);
        } else {
            float defX = isPlayCard ? 00 : 40f;
            if (SC.getDensity() == 1.5f)
                defX = 00;

            myCard.setCardSize(SC.getCws() + defX, SC.getChs() + defX);
        }

        myCard.setVisibility(View.VISIBLE);
        myCard.setCard(card);

        relativeLayout.addView(myCard);

        return myCard;
    }

    public static Card createCardsForDeck(Context context, boolean isFirst) {
        Card myCard = new Card(context);

        myCard.setCardSize(SC.getCw(), SC.getCh());
        myCard.setVisibility(View.VISIBLE);
        // Every card but the first is marked as turned.
        if (!isFirst) myCard.setTurnedCard(true);

        return myCard;
    }

    /**
     * A single player gets cards at 0.85 of SC.getCws() and SC.getChs(); other counts use
     * SC.getCw() and SC.getCh().
     */
    public static Card createCardsForPrevCards(Context context, int playerCount) {
        Card myCard = new Card(context);
        if (playerCount != 1)
            myCard.setCardSize(SC.getCw(), SC.getCh());
        else
            myCard.setCardSize(SC.getCws() * 0.85f, SC.getChs() * 0.85f);

        myCard.setVisibility(View.VISIBLE);

        return myCard;
    }

    public static Card createOpenJallalorCard(Context context, String tag) {
        Card myCard = new Card(context);
        myCard.setTag(tag);
        myCard.setCardSize(SC.getCws() * 0.85f, SC.getChs() * 0.85f);
        myCard.setTurnedCard(true);
        // Clicks on this card only log its tag.
        myCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.i("HK_LOG_card_tag", String.valueOf(view.getTag()));
            }
        });


        return myCard;
    }

    public static TextView createCombinationHistoryTextView(Context context) {
        TextView textView = new TextView(context);
        // setTextSize(float) is in sp; the padding is 2 px on each side.
        textView.setTextSize(10);
        textView.setPadding(2, 2, 2, 2);
        textView.setAllCaps(true);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));

        return textView;
    }

}
