package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.GameInfoActivity;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.views.game_isnide.card.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Accounts;
import standin.GameServer;

/**
 * A signed-in player at a table of the game stand-in's computer, from the lobby to the end of the
 * game. Cards are "suit rank": suits 1 hearts, 2 spades, 3 diamonds, 4 clubs; ranks 1..8 = 7, 8,
 * 9, 10, J, Q, K, A. Where a test needs particular hands it stacks the stand-in's next deal.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    private static final double BET = 5;
    private static final double BALANCE = 50;
    /**
     * A deal where I take the suggested trump (the 9 of clubs), lead the 7 of hearts and lose it
     * to the computer's only heart, the ace; the computer then leads the 7 of spades.
     */
    private static final String[] LOST_FIRST_TRICK = {"18", "21", "22", "31", "32", "41", "11", "23", "24", "33", "34",
            "42", "43", "16", "26", "27", "36", "37"};

    private Accounts.Account me;
    private String table;
    private GameInsideActivity game;

    @Before
    public void sounds() {
        // the game's short sounds end, as on a device
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void playsAWholeGameAgainstTheComputer() {
        // the computer (the owner, so the dealer) is too weak in the turned 7 of clubs to take it
        sit("whole", 1, 30, new String[] {"21", "22", "31", "32", "11", "12", "18", "28", "38", "17", "27", "37", "41"});

        // the deal: six cards each, mine face up and sorted, the turned card on the deck; I am asked first
        assertTrue(Host.idleUntil(() -> inDialog(R.id.dialog_cancel) != null, 10000));
        assertEquals(Arrays.asList("17", "18", "27", "28", "37", "38"), ids(hand()));
        assertEquals(6, GameController.getInstance().getGameData().getPlayer1Cards().size());
        assertEquals("41", ((Card) game.findViewById(R.id.rl_root).findViewWithTag("good_card_tag")).getCardId());
        assertEquals(text(R.string.want_take_trump), text(inDialog(R.id.tv_dialog_message)));

        // I refuse the clubs; the computer does too; I choose hearts and take the turned card
        inDialog(R.id.dialog_cancel).performClick();
        assertTrue(Host.idleUntil(() -> inDialog(R.id.confirm__only) != null, 10000));
        assertEquals(text(R.string.player_message_7), bubble(R.id.bubble_msg_player_1));
        // each bubble by its player: the computer's below the toolbar at the top, mine at the bottom
        Rect theirs = rect(game.findViewById(R.id.bubble_msg_player_1).findViewById(R.id.ll_bubble_msg));
        Rect mine = rect(game.findViewById(R.id.bubble_msg_player_2).findViewById(R.id.ll_bubble_msg));
        int middle = rect(game.findViewById(R.id.game_inside_game_panel)).centerY();
        assertFalse(bubble(R.id.bubble_msg_player_2).isEmpty());
        assertTrue(theirs.top >= rect(game.findViewById(R.id.toolbar_game_inside)).bottom && theirs.bottom < middle);
        assertTrue(mine.top > middle);
        List<String> offered = new ArrayList<>();
        for (int id : new int[] {R.id.rb_spade, R.id.rb_heart, R.id.rb_club, R.id.rb_diamond}) {
            offered.add((String) inDialog(id).getTag());
        }
        assertEquals(Arrays.asList("1", "2", "3", "5"), offered);
        assertEquals(View.VISIBLE, inDialog(R.id.dont_want).getVisibility());
        inDialog(R.id.rb_spade).performClick(); // the first suit offered: hearts
        inDialog(R.id.ll_confirm_and_take).performClick();
        assertTrue(Host.idleUntil(() -> myTurn() && hand().size() == 9 && rendered(), 10000));
        Host.idleFor(1000); // the cards settle in the hand
        fingersLandOn(hand(), 0.12f, 0.12f); // each card's corner
        assertEquals('1', state().getGoodCard().charAt(0));
        assertTrue(ids(hand()).contains("41"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.good_card_player_2).getVisibility());
        assertEquals(9, GameController.getInstance().getGameData().getPlayer1Cards().size());

        // the tricks, to the end of the game
        List<String> trick = new ArrayList<>();
        boolean scoresSeen = false;
        while (!resultShown()) {
            List<String> lastTrick = trick;
            boolean scores = scoresSeen;
            assertTrue(Host.idleUntil(() -> resultShown() || myTurn() && rendered() || inDialog(R.id.dialog_yes) != null
                    || inDialog(R.id.confirm__only) != null || !state().getPreviousCards().equals(lastTrick)
                    || !scores && state().getTableAction() == 8, 15000));
            GameInfo s = state();
            if (!s.getPreviousCards().isEmpty() && !s.getPreviousCards().equals(trick)) {
                List<String> done = new ArrayList<>(s.getPreviousCards());
                assertTrue(Host.idleUntil(() -> swept(done, s.getRaundStartPlayer()), 5000));
                trick = done;
            } else if (s.getTableAction() == 8 && !scoresSeen) {
                scoresSeen = true;
                checkScores(s);
            } else if (inDialog(R.id.confirm__only) != null) {
                inDialog(R.id.rb_spade).performClick();
                inDialog(R.id.confirm__only).performClick();
            } else if (inDialog(R.id.dialog_yes) != null && !resultShown()) {
                inDialog(R.id.dialog_yes).performClick();
            } else if (myTurn() && rendered()) {
                for (Card card : hand()) {
                    assertEquals(card.isEnabled() ? View.GONE : View.VISIBLE, card.findViewById(R.id.card_image_wrong).getVisibility());
                }
                play(enabled(hand()).get(0));
            }
        }
        assertTrue(scoresSeen);

        // the result: won or lost by the points, the bet moved between the game balances
        GameInfo s = state();
        boolean won = s.getActionType() == 7;
        assertEquals(won, Integer.parseInt(s.getPlayer2Points()) > Integer.parseInt(s.getPlayer1Points()));
        assertEquals(text(R.string.result_msg, text(won ? R.string.win : R.string.lose), s.getPlayer1Points(),
                s.getPlayer2Points()), text(inDialog(R.id.tv_dialog_message)));
        assertEquals(BALANCE + (won ? BET : -BET), me.gameBalance, 0);
        TextView balance = game.findViewById(R.id.tv_balance);
        assertTrue(Host.idleUntil(() -> balance.getText().toString().equals(won ? "55 C" : "45 C"), 10000));

        // no more: the table closes and the screen with it
        inDialog(R.id.dialog_cancel).performClick();
        assertTrue(Host.idleUntil(() -> game.isFinishing(), 10000));
    }

    @Test
    public void refusingEveryTrumpLeavesItToTheDealerAndNotAllowedCardsCannotBePlayed() {
        sit("refuse", 51, 30, new String[] {"23", "25", "18", "31", "34", "41", "11", "26", "35", "36", "45", "46", "42",
                "28", "43", "47", "12", "38", "48"});
        assertTrue(Host.idleUntil(() -> inDialog(R.id.dialog_cancel) != null, 10000));
        inDialog(R.id.dialog_cancel).performClick();
        assertTrue(Host.idleUntil(() -> inDialog(R.id.dont_want) != null, 10000));
        inDialog(R.id.dont_want).performClick();

        // the computer deals, so it must choose
        assertTrue(Host.idleUntil(() -> myTurn() && hand().size() == 9, 10000));
        assertEquals(View.VISIBLE, game.findViewById(R.id.good_card_player_1).getVisibility());

        // while the computer is to move, none of my cards does anything
        play(card("11"));
        assertFalse(myTurn());
        for (Card card : hand()) {
            assertFalse(card.isEnabled());
            assertFalse(card.performClick());
        }

        // the computer takes the heart with its ace and leads the 7 of diamonds: only diamonds may follow
        assertTrue(Host.idleUntil(() -> myTurn() && "31".equals(state().getTableCard()) && rendered(), 10000));
        assertEquals(Arrays.asList("35", "36", "38"), ids(enabled(hand())));
        assertEquals(View.VISIBLE, card("48").findViewById(R.id.card_image_wrong).getVisibility());
        assertFalse(card("48").performClick());
        assertEquals(8, hand().size());
        assertEquals("3", state().getRoundStep());
        play(card("36"));
        assertTrue(Host.idleUntil(() -> state().getPreviousCards().equals(Arrays.asList("31", "36")), 10000));
        assertTrue(ids(hand()).contains("48"));
    }

    @Test
    public void throwingTheCardsEndsTheDealAndEqualDeclarationsAskForTheHighCard() {
        // second deal: the computer leads; both of us hold a terz, mine (10-J-Q of hearts) the higher
        sit("highcard", 10, 30, LOST_FIRST_TRICK, new String[] {"43", "31", "32", "33", "21", "17", "15", "16", "18", "22",
                "34", "41", "45", "26", "28", "14", "35", "46"});
        takeTheTrumpAndLoseTheFirstTrick();

        // the rest is yours: the deal ends at once and all its points go to the computer
        game.findViewById(R.id.rl_player_button).performClick();
        assertEquals(text(R.string.rest_is_yours), text(inDialog(R.id.tv_dialog_title)));
        inDialog(R.id.dialog_yes).performClick();
        assertTrue(Host.idleUntil(() -> state().getTableAction() == 8
                && bubble(R.id.bubble_msg_player_2).equals(text(R.string.player_message_8)), 10000));
        assertEquals(Arrays.asList("0"), state().getPlayer2PointsHistory());
        assertTrue(Integer.parseInt(last(state().getPlayer1PointsHistory())) > 0);

        // the next deal: the computer takes the jack of clubs, declares its terz and leads the ace of spades
        assertTrue(Host.idleUntil(() -> myTurn() && "28".equals(state().getTableCard()) && hand().size() == 9
                && bubble(R.id.bubble_msg_player_1).equals(text(R.string.player_message_1)), 15000));
        game.findViewById(R.id.rl_player_button).performClick();
        press(inDialog(R.id.dcv_terz).findViewById(R.id.cb_root));
        inDialog(R.id.btn_declare_combination_say).performClick();

        // the same kind: I am asked for my high card, the queen
        assertTrue(Host.idleUntil(() -> inDialog(R.id.btn_high_card_say) != null, 10000));
        inDialog(R.id.btn_high_card_say).performClick();
        assertNotNull(inDialog(R.id.btn_high_card_say));
        ViewGroup ranks = (ViewGroup) inDialog(R.id.rg_choose_high_card);
        press(ranks.findViewWithTag("6"));
        inDialog(R.id.btn_high_card_say).performClick();
        assertTrue(Host.idleUntil(() -> inDialog(R.id.btn_high_card_say) == null && state().getTableAction() == 5, 10000));

        // my terz won: after the first trick I show it
        play(card("22"));
        assertTrue(Host.idleUntil(() -> myTurn() && hand().size() == 8 && state().getCanShowCombination(), 10000));
        game.findViewById(R.id.rl_player_button).performClick();
        for (String id : new String[] {"14", "15", "16"}) {
            Card card = card(id);
            assertTrue(Host.idleUntil(() -> GameController.getInstance().getGameData().getShowCardsData().contains(id)
                    || !card.performClick() && false, 5000));
        }
        inDialog(R.id.btn_show_combination_show_cards).performClick();
        assertTrue(Host.idleUntil(() -> !state().getCanShowCombination()
                && bubble(R.id.bubble_msg_player_2).equals(text(R.string.player_message_1)), 10000));

        // the rest is yours again: the game of 10 is over, its final score the table's over both deals
        game.findViewById(R.id.rl_player_button).performClick();
        inDialog(R.id.dialog_yes).performClick();
        assertTrue(Host.idleUntil(this::resultShown, 10000));
        assertEquals(text(R.string.result_msg, text(R.string.lose), text(game.findViewById(R.id.points_player_1)),
                text(game.findViewById(R.id.points_player_2))), text(inDialog(R.id.tv_dialog_message)));
    }

    @Test
    public void atAnOpenTableTheFirstPlayerChoosesTheTrump() {
        Activity welcome = Steps.welcome();
        GameServer.reset();
        table = GameServer.createTable(1, BET, 51, 30, false);
        me = Steps.account("opentrump", BALANCE);
        Activity lobby = Steps.signIn(welcome, "opentrump", Steps.PASSWORD);
        ((TabLayout) lobby.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Steps.tapLobbyRow(lobby, table).findViewById(R.id.dialog_yes).performClick();
        game = Steps.follow(GameInsideActivity.class);
        // the computer deals, so I am asked first: each suit and the confirm control show whole
        assertTrue(Host.idleUntil(() -> inDialog(R.id.rg_choose_trump) != null, 10000));
        ViewGroup suits = (ViewGroup) inDialog(R.id.rg_choose_trump);
        for (int i = 0; i < suits.getChildCount(); i++) {
            assertTrue(i + " " + text(suits.getChildAt(i)), whole((TextView) suits.getChildAt(i)));
        }
        assertTrue(whole((TextView) inDialog(R.id.tv_confirm)));
        press(suits.getChildAt(3)); // clubs
        inDialog(R.id.tv_confirm).performClick();
        assertTrue(Host.idleUntil(() -> state().getTableAction() == 5 && state().getGoodCard().startsWith("4"), 10000));

        // I lead: the corner and the middle of each of my face-up cards take a finger
        List<Card> faceUp = new ArrayList<>();
        ViewGroup mine = game.findViewById(R.id.rl_open_jallalor_player2_container);
        assertTrue(Host.idleUntil(() -> {
            faceUp.clear();
            for (int i = 0; i < mine.getChildCount(); i++) {
                if (mine.getChildAt(i) instanceof Card && mine.getChildAt(i).isShown() && mine.getChildAt(i).isEnabled()) {
                    faceUp.add((Card) mine.getChildAt(i));
                }
            }
            return myTurn() && !faceUp.isEmpty();
        }, 10000));
        Host.idleFor(1000);
        fingersLandOn(faceUp, 0.12f, 0.12f, 0.5f, 0.5f);
    }

    @Test
    public void whenTheMoveTimeRunsOutTheTimeBankCountsDown() {
        sit("timer", 51, 2);
        assertTrue(Host.idleUntil(() -> inDialog(R.id.dialog_yes) != null, 10000));
        TextView bank = game.findViewById(R.id.tv_lost_time_2);
        assertTrue(Host.idleUntil(() -> bank.getVisibility() == View.VISIBLE && text(bank).matches("\\d:\\d\\d"), 10000));
        assertTrue(text(bank), text(bank).compareTo("1:59") >= 0);
        assertTrue(Host.idleUntil(() -> text(bank).compareTo("1:57") <= 0, 10000));

        // my answer stops it; when my next move's time runs out, the bank goes on from what was left
        inDialog(R.id.dialog_yes).performClick();
        assertTrue(Host.idleUntil(() -> myTurn() && bank.getVisibility() != View.VISIBLE, 10000));
        String before = text(bank);
        assertTrue(Host.idleUntil(() -> bank.getVisibility() == View.VISIBLE && !text(bank).equals(before), 10000));
        assertTrue(text(bank), text(bank).compareTo("1:59") < 0);
    }

    @Test
    public void playingAgainStartsANewGameAtTheSameTable() {
        sit("again", 1, 30, LOST_FIRST_TRICK);
        takeTheTrumpAndLoseTheFirstTrick();
        game.findViewById(R.id.rl_player_button).performClick();
        inDialog(R.id.dialog_yes).performClick();
        assertTrue(Host.idleUntil(this::resultShown, 10000));
        assertTrue(text(inDialog(R.id.tv_dialog_message)).startsWith(text(R.string.lose)));
        assertEquals(BALANCE - BET, me.gameBalance, 0);

        inDialog(R.id.dialog_yes).performClick();
        assertTrue(Host.idleUntil(() -> state().getActionType() == 5 && state().getPlayer1PointsHistory().isEmpty() && hand().size() >= 6
                && text(game.findViewById(R.id.points_player_1)).equals("0")
                && text(game.findViewById(R.id.points_player_2)).equals("0"), 10000));
        assertFalse(resultShown());
        assertFalse(game.isFinishing());
    }

    @Test
    public void closingTheTableDuringAGameGivesItUp() {
        sit("close", 51, 30);
        assertTrue(Host.idleUntil(() -> inDialog(R.id.dialog_yes) != null, 10000));
        inDialog(R.id.dialog_yes).performClick();
        assertTrue(Host.idleUntil(() -> myTurn() && state().getTableAction() == 5, 10000));

        // the table's top-right block (its id, ℹ) lies clear of the toolbar and reads on the table; the
        // opponent's hand shows through the clear toolbar; a tap on × reaches ×
        View block = (View) game.findViewById(R.id.iv_info).getParent();
        assertFalse(Rect.intersects(rect(game.findViewById(R.id.toolbar_game_inside)), rect(block)));
        View window = game.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        int table = shot.getPixel(rect(block).left - 1, rect(block).centerY());
        for (int id : new int[] {R.id.tv_player1_id, R.id.iv_info}) {
            assertTrue(contrast(((TextView) game.findViewById(id)).getCurrentTextColor(), table) >= 4.5);
        }
        assertEquals(0, ((ColorDrawable) game.findViewById(R.id.toolbar_game_inside).getBackground()).getAlpha());
        for (Card card : GameController.getInstance().getGameData().getPlayer1Cards()) {
            assertFalse(rect(card).isEmpty());
        }
        tap(game.findViewById(R.id.iv_close));
        assertEquals(text(R.string.close_game_alert_message), text(inDialog(R.id.tv_dialog_message)));
        inDialog(R.id.dialog_cancel).performClick();
        assertFalse(game.isFinishing());
        assertEquals(BALANCE, me.gameBalance, 0);

        game.findViewById(R.id.iv_close).performClick();
        inDialog(R.id.dialog_yes).performClick();
        assertTrue(Host.idleUntil(() -> game.isFinishing(), 10000));
        assertEquals(BALANCE - BET, me.gameBalance, 0);
    }

    // ------------------------------------------------------------------ steps

    /**
     * A new user with BALANCE on the game balance signs in and sits from the lobby at a new
     * computer table (the computer agrees at once); the stand-in's next deals are stacked first.
     */
    private void sit(String user, int points, int waitingTime, String[]... deals) {
        Activity welcome = Steps.welcome();
        GameServer.reset();
        for (String[] deal : deals) {
            GameServer.stackNextDeal(deal);
        }
        table = GameServer.createTable(0, BET, points, waitingTime, false);
        me = Steps.account(user, BALANCE);
        game = Steps.sitAt(Steps.signIn(welcome, user, Steps.PASSWORD), table);
    }

    /** LOST_FIRST_TRICK up to the computer's lead to the third card. */
    private void takeTheTrumpAndLoseTheFirstTrick() {
        assertTrue(Host.idleUntil(() -> inDialog(R.id.dialog_yes) != null, 10000));
        inDialog(R.id.dialog_yes).performClick();
        assertTrue(Host.idleUntil(() -> myTurn() && hand().size() == 9, 10000));
        play(card("11"));
        assertTrue(Host.idleUntil(() -> myTurn() && "21".equals(state().getTableCard()), 10000));
    }

    /** The points after a deal, on the table's score view and in the game info's tabs. */
    private void checkScores(GameInfo s) {
        String theirs = last(s.getPlayer1PointsHistory());
        String mine = last(s.getPlayer2PointsHistory());
        assertTrue(Host.idleUntil(() -> text(game.findViewById(R.id.points_player_1)).equals(s.getPlayer1Points())
                && text(game.findViewById(R.id.points_player_2)).equals(s.getPlayer2Points()), 5000));
        assertEquals(text(R.string.you), text(game.findViewById(R.id.tv_you)));
        assertEquals(text(R.string.me), text(game.findViewById(R.id.tv_me)));
        game.findViewById(R.id.iv_dots).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.layout_score).getVisibility());
        assertEquals(s.getPlayer1Points(), text(game.findViewById(R.id.tv_score_player_one)));
        assertEquals(s.getPlayer2Points(), text(game.findViewById(R.id.tv_score_player_two)));
        assertTrue(text(game.findViewById(R.id.tv_score_history_player_one)).contains(theirs));
        assertTrue(text(game.findViewById(R.id.tv_score_history_player_two)).contains(mine));
        game.findViewById(R.id.iv_close_score_layout).performClick();
        assertEquals(View.GONE, game.findViewById(R.id.layout_score).getVisibility());

        ActivityController<? extends Activity> tableScreen = Host.controller();
        tap(game.findViewById(R.id.iv_info));
        Activity info = Host.follow();
        assertTrue(info instanceof GameInfoActivity);
        assertEquals("Game # " + table, text(info.findViewById(R.id.title)));
        RecyclerView theirRows = info.findViewById(R.id.me_score_recycle_view);
        assertTrue(Host.idleUntil(() -> theirRows.getChildCount() > 0, 5000));
        assertEquals(theirs, text(theirRows.getChildAt(0)));
        View headings = ((ViewGroup) theirRows.getParent().getParent()).getChildAt(0);
        assertEquals(Arrays.asList(text(R.string.you), text(R.string.me)), Steps.texts(headings));
        assertEquals(mine, text(((RecyclerView) info.findViewById(R.id.total_score_recycle_view)).getChildAt(0)));
        assertEquals("5.0 C", text(info.findViewById(R.id.bet_amount_value)));
        assertEquals("1", text(info.findViewById(R.id.till_value)));
        assertEquals("30", text(info.findViewById(R.id.time_per_move_value)));
        assertEquals(text(R.string.with_all_the_combinations), text(info.findViewById(R.id.combinations_value)));
        assertEquals(text(R.string.no), text(info.findViewById(R.id.private_game_value)));
        ViewGroup toolbar = info.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(info.isFinishing());
        Host.controller().pause().stop().destroy();
        tableScreen.restart().resume();
    }

    /** The hand on screen is the last update's, playable where that says so. */
    private static boolean rendered() {
        List<String> moves = state().getAvailableMoves();
        if (!ids(hand()).equals(state().getCards())) {
            return false;
        }
        for (int i = 0; i < hand().size(); i++) {
            if (hand().get(i).isEnabled() != "1".equals(moves.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** The trick went to the winner's side (1 the top, 2 mine), where it can be looked at again. */
    private boolean swept(List<String> trick, int winner) {
        ViewGroup big = game.findViewById(R.id.rl_previues_cards_container);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < big.getChildCount(); i++) {
            if (big.getChildAt(i) instanceof Card) {
                shown.add(((Card) big.getChildAt(i)).getCardId());
            }
        }
        View top = game.findViewById(R.id.rl_last_cards_top);
        View bottom = game.findViewById(R.id.rl_last_cards_bottom);
        return shown.containsAll(trick) && "can_show".equals((winner == 1 ? top : bottom).getTag())
                && !"can_show".equals((winner == 1 ? bottom : top).getTag());
    }

    /** Taps the card until it has left the hand: the app takes one tap a second. */
    private void play(Card card) {
        long[] tapped = {0};
        assertTrue(Host.idleUntil(() -> {
            if (!hand().contains(card)) {
                return true;
            }
            if (System.currentTimeMillis() - tapped[0] > 1100) {
                tapped[0] = System.currentTimeMillis();
                card.performClick();
            }
            return false;
        }, 10000));
    }

    private static Card card(String id) {
        for (Card card : hand()) {
            if (id.equals(card.getCardId())) {
                return card;
            }
        }
        throw new AssertionError("no " + id + " in " + ids(hand()));
    }

    private static List<Card> hand() {
        return GameController.getInstance().getGameData().getPlayer2Cards();
    }

    private static List<Card> enabled(List<Card> cards) {
        List<Card> l = new ArrayList<>();
        for (Card card : cards) {
            if (card.isEnabled()) {
                l.add(card);
            }
        }
        return l;
    }

    private static List<String> ids(List<Card> cards) {
        List<String> l = new ArrayList<>();
        for (Card card : cards) {
            l.add(card.getCardId());
        }
        return l;
    }

    private static GameInfo state() {
        return GameController.getInstance().getGameData().getGameGlobal();
    }

    private static boolean myTurn() {
        return state() != null && "2".equals(state().getWaitingToPlayer()) && state().getTableAction() == 5
                && state().getActionType() == 5;
    }

    private boolean resultShown() {
        TextView title = (TextView) inDialog(R.id.tv_dialog_title);
        return title != null && text(title).equals(text(R.string.result));
    }

    // ------------------------------------------------------------------ screen

    /** The view with this id in the latest dialog on screen that has one. */
    private static View inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        return null;
    }

    /** A tap the app reads as the user's (it checks isPressed). */
    private static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** The view is wide enough for the whole of its text. */
    private static boolean whole(TextView view) {
        return view.getWidth() >= view.getCompoundPaddingLeft() + view.getCompoundPaddingRight()
                + view.getPaint().measureText(text(view));
    }

    /** A finger's tap at the middle of the view, through the window: whatever lies on top there takes it. */
    private void tap(View view) {
        Rect r = rect(view);
        View window = game.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        Host.idleFor(100);
    }

    /**
     * A finger put down through the window at each point of each card (x, y pairs as parts of its
     * width and height; the corner shows its rank and suit) lands on that card, and slides off it.
     */
    private void fingersLandOn(List<Card> cards, float... points) {
        View window = game.getWindow().getDecorView();
        for (Card card : cards) {
            for (int i = 0; i < points.length; i += 2) {
                float[] point = {card.getWidth() * points[i], card.getHeight() * points[i + 1]};
                card.getMatrix().mapPoints(point);
                int[] at = new int[2];
                ((View) card.getParent()).getLocationInWindow(at);
                float x = at[0] + card.getLeft() + point[0];
                float y = at[1] + card.getTop() + point[1];
                long t = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                boolean pressed = card.isPressed();
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, -50, -50, 0));
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, -50, -50, 0));
                assertTrue(card.getCardId() + " at " + x + "," + y, pressed);
            }
        }
        Host.idleFor(200);
    }

    /** The contrast ratio of two colours (4.5 and more reads as text). */
    private static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05;
        double lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /** Where the view lies in the window. */
    private static Rect rect(View view) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return r;
    }

    private String bubble(int id) {
        View bubble = game.findViewById(id);
        return bubble.findViewById(R.id.ll_bubble_msg).getVisibility() == View.VISIBLE
                ? text(bubble.findViewById(R.id.tv_bubble_text)) : "";
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = text(((ViewGroup) view).getChildAt(i));
            if (!t.isEmpty()) {
                return t;
            }
        }
        return "";
    }

    private static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}
