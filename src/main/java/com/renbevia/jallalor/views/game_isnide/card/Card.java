/*
 * A card view for the game screen that inflates the card_view layout and stacks a face image, a
 * "wrong" overlay and a closed-back image in one container. On construction it creates a
 * CardPresenter bound to itself, reads the saved deck style name and lets the presenter call back
 * setCardDeckStyle to pick the back image. After that, callers set the face through setCard and
 * turn the overlays on or off. Each overlay toggle also enables or disables the whole view.
 */
package com.renbevia.jallalor.views.game_isnide.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.jallalor.utils.PrefUtils;

public class Card extends RelativeLayout implements ICardView {
    public static final String P1_CARD = "p1_card_";
    public static final String P1_UNDER = "p1_under_";
    public static final String P2_CARD = "p2_card_";
    public static final String P2_UNDER = "p2_under_";

    private CardPresenter presenter;
    private Context context;
    private ImageView cardImage;
    private RelativeLayout rlContainer;
    private ImageView cardImageWrong;
    private ImageView cardImageClosed;
    private String cardId;
    private Drawable drawable;

    public Card(Context context) {
        super(context);
        this.init(context);
    }

    public Card(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root gets no layout params from the XML; it is
        // attached to this card by addView at the end of init.
        View view = inflater.inflate(R.layout.card_view, null);

        // init is public, so a second call keeps the existing presenter instead of binding a new
        // one.
        if (presenter == null) {
            presenter = new CardPresenter(this);
        }

        rlContainer = view.findViewById(R.id.rl_container);
        cardImage = view.findViewById(R.id.card_image);
        cardImageWrong = view.findViewById(R.id.card_image_wrong);
        cardImageClosed = view.findViewById(R.id.iv_closed_card);

        // An unset preference gives "", which the presenter's default branch maps to deck_v1.
        String deckName = PrefUtils.getString(context, "card_style_deck", "");
        // Must run after the findViewById calls, because the presenter calls back
        // setCardDeckStyle, which writes to cardImageClosed.
        presenter.createCardDeckStyle(deckName);
        addView(view);
    }

    public void setImage(Drawable drawable) {
        cardImage.setImageDrawable(drawable);
    }

    public void setCardSize(float width, float height) {
        // rl_container's parent in card_view must be a LinearLayout, or this cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rlContainer.getLayoutParams();
        layoutParams.width = (int)width;
        layoutParams.height = (int)height;
        // The resized params object of the inner container is also set on this Card itself, so
        // both share one width and height in whole pixels; for example, 120.7 becomes 120.
        setLayoutParams(layoutParams);
        requestLayout();
    }

    /**
     * Shows the back image and disables the card; false hides the back and enables it again.
     */
    public void setTurnedCard(boolean isTurned) {
        if (isTurned) {
            cardImageClosed.setVisibility(View.VISIBLE);
            setEnabled(false);
        } else {
            cardImageClosed.setVisibility(View.GONE);
            setEnabled(true);
        }
    }

    public void setWrongCard(boolean isWrong) {
        if (isWrong) {
            cardImageWrong.setVisibility(View.VISIBLE);
            setEnabled(false);
        } else {
            cardImageWrong.setVisibility(View.GONE);
            setEnabled(true);
        }
    }

    /**
     * Always hides the overlay and only changes whether the card is enabled.
     */
    public void setWrongCardWithoutGrayLayout(boolean isWrong) {
        cardImageWrong.setVisibility(View.GONE);
        if (isWrong) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    /**
     * Only changes the overlay: true hides it and false shows it, and enabled state is left as it
     * is.
     */
    public void setWrongForShowCombination(boolean isWrong) {
        if (isWrong) {
            cardImageWrong.setVisibility(View.GONE);
        } else {
            cardImageWrong.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null, empty or "0" are ignored, so the previous face and id stay. Any other value, such as
     * "x", loads the drawable resource named "card_x". INVISIBLE hides the back but keeps its
     * space, unlike the GONE used in setTurnedCard.
     */
    public void setCard(String card) {
        if (card != null && !card.isEmpty() && !card.equals("0")) {
            this.cardId = card;
            cardImage.setImageDrawable(getImageFromDrawable(context, card));
            cardImageClosed.setVisibility(View.INVISIBLE);
        }
    }

    private Drawable getImageFromDrawable(Context context, String drawableName) {
        LogUtils.i("getImageFromDrawable", drawableName + " - ");
        // Looks up the resource id by name at run time and caches the result in the drawable field
        // that getDrawable returns.
        drawable = getResources().getDrawable(context.getResources()
                .getIdentifier("card_" + drawableName, "drawable", context.getPackageName()));
        return drawable;
    }

    public String getCardId() {
        return cardId;
    }

    /**
     * Returns the last drawable loaded by setCard or passed to setDrawable; setImage does not
     * change it.
     */
    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void setCardDeckStyle(int deckId) {
        cardImageClosed.setImageResource(deckId);
    }
}
