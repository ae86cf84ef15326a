/*
 * Static helpers that place or move card views on the table. Most use zero-duration
 * ViewPropertyAnimator calls, so the view jumps straight to a position computed from SC values,
 * GUtils coordinates and dp offsets converted to pixels. The timed animations shrink winning cards
 * into a point and slide a played card to the centre. They report completion through an Animator
 * listener or an OnPlayCardEndListener. Orientation and screen density pick among fixed offsets,
 * and most methods do nothing for a null view.
 */
package com.renbevia.jallalor.gameinside.ganim_utils;

import android.animation.Animator;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.renbevia.jallalor.gameinside.ganim_listeners.OnPlayCardEndListener;
import com.renbevia.jallalor.gameinside.gcontrollers.SC;
import com.renbevia.jallalor.gameinside.gutils.GUtils;
import com.renbevia.jallalor.views.game_isnide.card.Card;

public class GAnimUtils {

    public static void animateCardToCenter(View view) {
    }

    /**
     * Shrinks the view to zero scale while moving it to SC.getXwt()/getYwt() when isThree, else to
     * getXwb()/getYwb(). Each target is offset left and up by half of SC.getCw() and SC.getCh().
     * isFaster uses 40 ms with a 50 ms delay instead of 100 ms with 150 ms. With a null view
     * nothing runs and the listener is never called.
     */
    public static void winner1Animate(View view, boolean isThree, Animator.AnimatorListener animatorListener, boolean isFaster) {
        long ANIM_DURATION, ANIM_START_DELAY;
        if (isFaster) {
            ANIM_DURATION = 40L;
            ANIM_START_DELAY = 50L;
        } else {
            ANIM_DURATION = 100L;
            ANIM_START_DELAY = 150L;
        }

        if (view != null) {
            if (isThree) {
                view.animate()
                        .x(SC.getXwt() - SC.getCw() / 2)
                        .y(SC.getYwt() - SC.getCh() / 2)
                        .scaleX(0.0f)
                        .scaleY(0.0f)
                        .setListener(animatorListener)
                        .setDuration(ANIM_DURATION)
                        .setStartDelay(ANIM_START_DELAY)
                        .start();
            } else
                view.animate()
                        .x(SC.getXwb() - SC.getCw() / 2)
                        .y(SC.getYwb() - SC.getCh() / 2)
                        .scaleX(0.0f)
                        .scaleY(0.0f)
                        .setListener(animatorListener)
                        .setDuration(ANIM_DURATION)
                        .setStartDelay(ANIM_START_DELAY)
                        .start();
        }
    }


    /**
     * Snaps a hand card to its slot for the given card count. x is GUtils.getXCoordinate plus the
     * calculateRightValueForCardsForCenter shift converted from dp. y comes from getYCoordinateV2
     * for the top hand and getYCoordinateV3 otherwise, and duration 0 applies it at once.
     */
    public static void animateCardsCountChange(View view, int position, int cardsCount, boolean isTop, boolean isThird) {
        if (view != null) {
            if (isTop) {
                if (cardsCount > 5) {
                    view.animate()
                            .x(GUtils.getXCoordinate(position, cardsCount, isTop, isThird, view.getContext())
                                    + GUtils.convertDpToPixel(GUtils.calculateRightValueForCardsForCenter(true, cardsCount, isThird), view.getContext()))
                            .y(GUtils.getYCoordinateV2(position, cardsCount, isTop, isThird))
                            .setDuration(0)
                            .start();
                } else
                    view.animate()
                            .x(GUtils.getXCoordinate(position, cardsCount, isTop, isThird, view.getContext())
                                    + GUtils.convertDpToPixel(GUtils.calculateRightValueForCardsForCenter(true, cardsCount, isThird), view.getContext()))
                            .y(GUtils.getYCoordinateV2(position, cardsCount, isTop, isThird))
                            .setDuration(0)
                            .start();
            } else
                view.animate()
                        .x(GUtils.getXCoordinate(position, cardsCount, isTop, isThird, view.getContext())
                                + GUtils.convertDpToPixel(GUtils.calculateRightValueForCardsForCenter(false, cardsCount, isThird), view.getContext()))
                        .y(GUtils.getYCoordinateV3(position, cardsCount, isTop, isThird, view.getContext()))
                        .setDuration(0)
                        .start();
        }
    }

    public static void animateLastCardsForOpenJallalor(View view, boolean isThird) {
        // The third-player layout pulls the card 64 dp further left; otherwise x is simply
        // SC.getFrw() minus SC.getCw().
        float v = isThird ? 64f : 0f;
        float x = SC.getFrw() - SC.getCw() - GUtils.convertDpToPixel(v, view.getContext());
        view.animate()
                .x(x)
                .setDuration(0)
                .start();
    }

    /**
     * Adds the card to the layout and animates it at the default duration into two rows. Indexes 0
     * to 7 fill the first row; 8 and up restart from the left, nudged extraOffset px left and
     * down. Example with isThird false and SC.getCws() of 100: index 5 goes to x 475, and index 9
     * goes to x 1 × 0.95 × 100 − 3 = 92, 3 px below its current y.
     */
    public static void drawCardsForOpenJallalor(RelativeLayout relativeLayout, Card card, boolean isRearSide, int layoutIndex, boolean isThird) {

        relativeLayout.addView(card);
        float m = isThird ? 0.7f : 0.95f;
        int extraOffset = isThird ? 10 : 3;
        if (layoutIndex < 8)
            card.animate()
                    .x((layoutIndex * SC.getCws() * m))
                    .start();
        else
            card.animate()
                    .x((layoutIndex - 8) * m * SC.getCws() - extraOffset)
                    .y(card.getY() + extraOffset)
                    .start();
    }

    public static void animateCardDeck(View view, int layoutIndex, boolean isThird) {
        if (view != null) {
            // Each later card steps 10 px further right.
            float defX = layoutIndex * 10;
            float rightMargin = isThird ? 94f : 10f;
            float x = SC.getFrw() - SC.getCw() - GUtils.convertDpToPixel(rightMargin, view.getContext());

            // Example: index 0 sits at the base x, and index 2 at base + SC.getCw()/3 + 20.
            if (layoutIndex != 0) {
                float xxx = (SC.getCw() / 3);
                x = x + xxx + defX;
            }

            // y is half of what remains of SC.getFrh() after subtracting 56 dp and a third of
            // SC.getCh().
            view.animate()
                    .x(x)
                    .y((SC.getFrh() - GUtils.convertDpToPixel(56f, view.getContext()) - (SC.getCh() / 3)) / 2)
                    .setDuration(0)
                    .start();
        }
    }

    /**
     * Snaps a previous-turn card into place: a stack adds 66 px to y, a row adds 66 px to x. For
     * layoutIndex 1 it also shifts right by SC.getFrw() minus v times SC.getCw() minus 94 dp, with
     * v 1.7 for the first group and 0.7 otherwise. Non-first groups are raised by 35 dp.
     */
    public static void animateCardToPrevCards(View view, boolean isStack, int layoutIndex, boolean isFirst) {
        if (view != null) {
            float defX = isStack ? 0 : 66;
            float defY = isStack ? 66 : 0;
            double v = isFirst ? 1.7 : 0.7;
            float prevCardsViewH = isFirst ? 0f : GUtils.convertDpToPixel(35f, view.getContext());

            if (layoutIndex == 1)
                defX = (float) (defX + (SC.getFrw() - (SC.getCw() * v) - GUtils.convertDpToPixel(94f, view.getContext())));

            if (isStack)
                view.animate()
                        .x(defX)
                        .y((SC.getFrh() - (SC.getCh() / 2)) / 2 - prevCardsViewH + defY)
                        .setDuration(0)
                        .start();
            else
                view.animate()
                        .x(defX)
                        .y((SC.getFrh() - SC.getCh() / 2) / 2 - prevCardsViewH)
                        .setDuration(0)
                        .start();
        }
    }

    /**
     * Slides the played card over 200 ms to an x derived from SC sizes, 120 px further right in
     * portrait. y moves down 148 px for game type 1 or 76 px otherwise, and rotation is reset. The
     * end action, and so the caller's play, runs only if the animation ends without being
     * cancelled.
     */
    public static void animateCardToCenterFromPlayer(View view, int gameType, int currentPlayer, boolean isMyTurn, OnPlayCardEndListener onPlayCardEndListener) {
        if (view != null) {
            float defX = 0;

            if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                defX = 0;
            else
                defX = 120f ;

            float y = 76f;
            if (gameType == 1)
                y = 148f;

            view.animate()
                    .x((SC.getFrw() - (SC.getCw() * 1.5f) - GUtils.convertDpToPixel(94f, view.getContext())) / 2 + defX)
                    .rotation(0f)
                    .y((SC.getFrh() - SC.getCh()) / 2 + y)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            onPlayCardEndListener.onEnd();
                        }
                    })
                    .setDuration(200)
                    .start();
        }
    }


    /**
     * Snaps a card to the table centre with per-layout offsets; playerCount must not be null,
     * since comparing it with 2 unboxes it. Example: three players, density 2, landscape, position
     * 1 gives defX 86 and defY 0 + 72, so the card lands 86 px right of and 72 px below the base
     * point.
     */
    public static void animateCardToCenter(View view, int position, Integer playerCount, boolean isPlayCard, Animator.AnimatorListener animatorListener) {
        if (view != null) {
            float defX = 0, defY = 56f;
            if (playerCount == 2) {
                if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    defX = 0f;
                else
                    defX = 120f;

                // At density 1.5 the two-player defY keeps its initial 56; other densities use 76.
                if (SC.getDensity() == 1.5f) {
                    if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        defX = 56f;
                    else
                        defX = 30f;
                } else defY = 76f;
            } else {
                if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    defX = 86f;
                else
                    defX = 200f;

                if (SC.getDensity() == 1.5f) {
                    if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        defX = 86f;
                    else
                        defX = 60f;

                    defY = 20f;
                } else defY = 0f;
            }

            if (position == 1) {
                int v;
                if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    v = 72;
                else
                    v = 0;
                defY += v;
            }

            // Both branches move the view the same way; only the first attaches the listener.
            if (animatorListener != null)
                view.animate()
                        .x((SC.getFrw() - (SC.getCw() * 1.5f) - GUtils.convertDpToPixel(94f, view.getContext())) / 2 + defX)
                        .y((SC.getFrh() - SC.getCh()) / 2 + defY)
                        .setListener(animatorListener)
                        .setDuration(0)
                        .start();
            else
                view.animate()
                        .x((SC.getFrw() - (SC.getCw() * 1.5f) - GUtils.convertDpToPixel(94f, view.getContext())) / 2 + defX)
                        .y((SC.getFrh() - SC.getCh()) / 2 + defY)
                        .setDuration(0)
                        .start();
        }
    }

    /**
     * Moves the card at once to a y of half of SC.getCh().
     */
    public static void animateCardShowCombination(View view) {
        if (view != null) {
            view.animate()
                    .y(SC.getCh() / 2)
                    .setDuration(0)
                    .start();
        }
    }

}
