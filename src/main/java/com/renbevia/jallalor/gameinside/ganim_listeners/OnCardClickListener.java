/*
 * Handles taps on hand cards. A one-second debounce shared by all instances filters clicks first.
 * Then, only when the waiting value equals "2", a click either toggles the card in the game data's
 * show-cards set (combination mode) or plays it. Playing notifies the OnCardClickSimple callback
 * and sends the card through NetworkController: at once for game type 1, or after GAnimUtils
 * slides it to the centre for other types. A per-instance flag blocks another play for 500 ms, and
 * currPlayer and myTurn, set through their setters, are forwarded to that animation.
 */
package com.renbevia.jallalor.gameinside.ganim_listeners;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.gameinside.ganim_utils.GAnimUtils;
import com.renbevia.jallalor.gameinside.gcontrollers.GDC;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.jallalor.views.game_isnide.card.Card;

public class OnCardClickListener implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * Minimum gap in milliseconds between accepted clicks.
     */
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Static, so the debounce is shared by every card listener; it starts at class-load time, so
     * clicks in the first second after the class loads are ignored.
     */
    private static long lastClickTime = System.currentTimeMillis();
    /**
     * onClick acts only when the waiting value equals this string.
     */
    private static final String TWO = "2";

    private boolean canShowCombination;
    private String waitingToPlayer, tableId;
    private int cardId, gameType, currPlayer, currentPlayer;
    private boolean isTournament, isMyTurn;
    private OnCardClickSimple simpleClickHandle;
    private View.OnTouchListener onTouchListener;
    /**
     * Per-instance guard against repeated plays; playCard clears it and a delayed task restores it
     * 500 ms later.
     */
    private boolean canPlayCard = true;

    public interface OnCardClickSimple {
        void onCardClicked(View view, String card);
    }

    /**
     * Play-mode constructor: canShowCombination stays false, so clicks take the play path; a null
     * waitingToPlayer makes onClick read it from game data on each click.
     */
    public OnCardClickListener(String waitingToPlayer, String tableId, int cardId, int gameType, boolean isTournament,
                               OnCardClickSimple simpleClickHandle) {

        this.waitingToPlayer = waitingToPlayer;
        this.tableId = tableId;
        this.cardId = cardId;
        this.gameType = gameType;
        this.isTournament = isTournament;
        this.simpleClickHandle = simpleClickHandle;


        LogUtils.i("HL_LOG_card_was_clicked", toString());

    }

    /**
     * Combination-mode constructor: tableId, the callback and the numeric ids stay at their
     * defaults (null or 0); the show-combination path is the only click path that uses none of
     * them.
     */
    public OnCardClickListener(String waitingToPlayer, boolean canShowCombination) {
        this.canShowCombination = canShowCombination;
        this.waitingToPlayer = waitingToPlayer;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // Example: a click 400 ms after the last accepted click on any card is dropped and does
        // not move lastClickTime.
        if (now - lastClickTime < CLICK_INTERVAL)
            return;
        lastClickTime = now;

        // When no value was given, it is read from game data on every click, so each click sees
        // the current turn.
        String waitingToPlayer = this.waitingToPlayer;
        if (!nonNull(this.waitingToPlayer))
            waitingToPlayer = GameController.getInstance().getGameData().getGameGlobal().getWaitingToPlayer();

        if (nonNull(waitingToPlayer) && waitingToPlayer.equals(TWO)) {

            if (canShowCombination) {
                GDC gameData = GameController.getInstance().getGameData();
                Card card = (Card) view;
                // Toggle: a card already in the set is removed and its wrong flag cleared,
                // otherwise it is added and flagged, so a second click undoes the first.
                if (gameData.getShowCardsData().contains(card.getCardId())) {
                    card.setWrongForShowCombination(false);
                    gameData.removeCardFromShowCards(card.getCardId());
                } else {
                    card.setWrongForShowCombination(true);
                    gameData.addCardToShowCards(card.getCardId());
                }

                LogUtils.i("HK_LOG_show_cards", gameData.getShowCardsData().toString());

            } else {
                // False for 500 ms after a play, so this listener cannot send a second play in
                // that window.
                if (canPlayCard) {

                    // Game type 1 plays at once; other types slide the card to the centre first
                    // and play it from the animation's end action, which never fires for a null
                    // view.
                    if (gameType == 1) {
                        playCard(view);
                    } else
                        GAnimUtils.animateCardToCenterFromPlayer(view, gameType, currPlayer, isMyTurn, new OnPlayCardEndListener() {
                            @Override
                            public void onEnd() {
                                playCard(view);
                            }
                        });
                }
            }
        }
    }

    /**
     * The string id read from the Card view goes to both the callback and the network call,
     * alongside the numeric cardId given at construction.
     */
    private void playCard(View view) {
        String cardId = ((Card) view).getCardId();
        simpleClickHandle.onCardClicked(view, cardId);
        NetworkController.getNetworkController().playCard(
                tableId,
                this.cardId,
                cardId,
                gameType,
                isTournament
        );

        canPlayCard = false;
        // Handler() binds to the calling thread's Looper, here the UI thread that delivered the
        // click, so the flag is reset on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canPlayCard = true;
            }
        }, 500);
    }

    private void setCurrentPlayer(int currPlayer) {
        this.currentPlayer = currPlayer;
    }


    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    /**
     * Registers this object only for touch events on the given view; click registration is done
     * separately.
     */
    public void setOnTouchListener(View view) {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleY(1.2f).scaleX(1.2f).setDuration(80).setStartDelay(50).start();
                break;
            case MotionEvent.ACTION_UP:
                view.animate().scaleY(1f).scaleX(1f).setDuration(25).start();
                break;
        }
        return false;
    }

    public boolean isMyTurn() {
        return isMyTurn;
    }

    public void setMyTurn(boolean myTurn) {
        isMyTurn = myTurn;
    }

    public int getCurrPlayer() {
        return currPlayer;
    }

    public void setCurrPlayer(int currPlayer) {
        this.currPlayer = currPlayer;
    }

    @Override
    public String toString() {
        return "OnCardClickListener{" +
                "waitingToPlayer='" + waitingToPlayer + '\'' +
                ", tableId='" + tableId + '\'' +
                ", cardId=" + cardId +
                ", gameType=" + gameType +
                ", isTournament=" + isTournament +
                '}';
    }

    private boolean nonNull(Object o) {
        return o != null;
    }

}
