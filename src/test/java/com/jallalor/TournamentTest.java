package com.jallalor;

import static com.jallalor.Steps.string;
import static com.jallalor.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.entities.jallalor.Tournament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Accounts;
import standin.GameServer;

/**
 * The lobby's tournaments tab, a tournament's screen, joining, leaving and playing one; the stand-in
 * holds Daily Cup (fee and rebuy 5, 4-16 players, rebuy in round 1, games to 1 point) and Weekend
 * Open (fee 20, 8-32).
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

    /** Deals at the user's tables (the user's 6, the computer's 6, the turned card, the taker's 2, the other's 3): the computer takes the clubs and every trick. */
    private static final String[] LOST = {"11", "12", "21", "22", "31", "32", "45", "43", "48", "44", "47", "46", "41", "18", "28", "14", "24", "34"};
    /** The same cards the other way round: the computer passes, the user takes the clubs and every trick. */
    private static final String[] WON = {"45", "43", "48", "44", "47", "46", "11", "12", "21", "22", "31", "32", "41", "18", "28", "14", "24", "34"};

    @Test
    public void joiningTakesTheFeeLeavingGivesItBackAStartedTournamentIsPlayedToThePrize() {
        Accounts.Account user = Steps.account("tourist", 12);
        Activity welcome = Steps.welcome();
        GameServer.reset();
        Activity main = Steps.signIn(welcome, user.username, user.password);
        ActivityController<? extends Activity> lobby = Host.controller();
        RecyclerView list = Steps.tournaments(main);
        assertEquals(Arrays.asList(string(R.string.all_tournaments), "#1", "Daily Cup", "0.0 C", string(R.string.table_status_registration)),
                texts(list).subList(0, 5));
        assertTrue(texts(list.getChildAt(1)).containsAll(Arrays.asList("(4/16)", "5.0 C")));
        assertTrue(texts(list.getChildAt(2)).containsAll(Arrays.asList("#2", "Weekend Open", "(8/32)", "20.0 C")));

        Activity screen = Steps.openTournament(list, 1);
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Daily Cup", "#1", string(R.string.table_status_registration), "0/4",
                "5.0 C", "0.0 C", "50%", "30%", "10%", string(R.string.tournament_join))));
        assertEquals(0, Steps.tournamentPlayers(screen).size());
        screen.findViewById(R.id.filter_apply).performClick();
        assertTrue(Host.idleUntil(() -> string(R.string.unregister).equals(Steps.tournamentButton(screen)), 10000));
        assertEquals(7, user.gameBalance, 0);

        screen.onBackPressed();
        Steps.back(lobby);
        assertTrue(Host.idleUntil(() -> texts(list).subList(0, 5).equals(Arrays.asList(string(R.string.joined_tournaments), "#1", "Daily Cup",
                "5.0 C", string(R.string.table_status_joined))), 10000));
        Activity again = Steps.openTournament(list, 1);
        assertEquals(Arrays.asList("1", "tourist", string(R.string.tournament_player_waiting)), Steps.tournamentPlayers(again));
        assertEquals(string(R.string.unregister), Steps.tournamentButton(again));
        again.findViewById(R.id.filter_apply).performClick();
        assertTrue(Host.idleUntil(() -> string(R.string.tournament_join).equals(Steps.tournamentButton(again)), 10000));
        assertEquals(12, user.gameBalance, 0);
        Steps.selectTournamentTab(again, 0);
        Steps.selectTournamentTab(again, 2);
        assertEquals(0, Steps.tournamentPlayers(again).size());

        // joined again, it starts: the computer takes the seats left; the user's game opens from the message and is lost
        again.findViewById(R.id.filter_apply).performClick();
        assertTrue(Host.idleUntil(() -> string(R.string.unregister).equals(Steps.tournamentButton(again)), 10000));
        again.onBackPressed();
        Steps.back(lobby);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the game's short sounds end
        GameServer.stackNextDeal(LOST);
        GameServer.stackNextDeal(WON);
        GameServer.stackNextDeal(WON);
        GameServer.startTournament("1");
        GameInsideActivity game = Steps.playTournamentGame();
        Dialog result = Steps.shownDialog(string(R.string.result));
        GameInfo table = Steps.table();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.result_msg_tournament, string(R.string.lose),
                last(table.getPlayer1PointsHistory()), last(table.getPlayer2PointsHistory())), Steps.text(result, R.id.tv_dialog_message));
        assertEquals(string(R.string.ok), Steps.text(result, R.id.dialog_yes));
        assertEquals(View.INVISIBLE, result.findViewById(R.id.dialog_cancel).getVisibility());
        result.findViewById(R.id.dialog_yes).performClick();
        game.findViewById(R.id.iv_close).performClick();
        Steps.tapYes();
        assertTrue(Host.idleUntil(game::isFinishing, 10000));
        Steps.back(lobby);

        // once the other game of round 1 is over: the details and players show the round, the loser may rebuy
        assertTrue(Host.idleUntil(() -> dailyCup().getActiveGames() == 0, 60000));
        assertTrue(Host.idleUntil(() -> Steps.row(list, R.id.tv_game_id, "#1") != null
                && texts(Steps.row(list, R.id.tv_game_id, "#1")).contains(string(R.string.table_status_round) + " 1"), 10000));
        Activity running = Steps.openTournament(list, list.indexOfChild(Steps.row(list, R.id.tv_game_id, "#1")));
        List<String> players = Steps.tournamentPlayers(running);
        assertEquals(Arrays.asList("1", "tourist", string(R.string.tournament_player_los), "2", "Computer 1", string(R.string.tournament_player_win)),
                players.subList(0, 6));
        assertEquals(2, Collections.frequency(players, string(R.string.tournament_player_win)));
        assertEquals(2, Collections.frequency(players, string(R.string.tournament_player_los)));
        Steps.selectTournamentTab(running, 0);
        assertTrue(texts(running.getWindow().getDecorView()).containsAll(Arrays.asList(string(R.string.table_status_round) + " 1", "1/2", "20.0 C")));
        assertEquals("0", Steps.text(running, R.id.active_game_value));
        assertEquals(string(R.string.tournament_rebuy), Steps.tournamentButton(running));
        assertTrue(running.findViewById(R.id.filter_apply).isEnabled());
        running.findViewById(R.id.filter_apply).performClick();
        assertTrue(Host.idleUntil(() -> user.gameBalance == 2, 10000));

        // back in, the user wins round 2 against a computer (the third goes on without a game) and the final: the winner's share is paid
        Steps.playTournamentGame();
        assertTrue(Steps.text(Steps.shownDialog(string(R.string.result)), R.id.tv_dialog_message).startsWith(string(R.string.win)));
        Steps.shownDialog(string(R.string.result)).findViewById(R.id.dialog_yes).performClick();
        GameInsideActivity last = Steps.playTournamentGame();
        assertTrue(Host.idleUntil(() -> "1".equals(Steps.text(last, R.id.tournament_count)), 10000));
        assertTrue(Steps.text(Steps.shownDialog(string(R.string.result)), R.id.tv_dialog_message).startsWith(string(R.string.win)));
        assertTrue(Host.idleUntil(() -> dailyCup().getstatus() == 2, 10000));
        assertEquals(2 + (4 * 5 + 5) * 0.5, user.gameBalance, 0); // 50% of 4 fees and a rebuy
        assertTrue(Host.idleUntil(() -> "14.5 C".equals(Steps.text(last, R.id.tv_balance)), 10000));
    }

    /** Daily Cup as the app keeps it from the list and the tournament pushes. */
    private static Tournament dailyCup() {
        for (Tournament t : DataController.getInstance().getTournamentTables()) {
            if (t.getTournamentId().equals("1")) {
                return t;
            }
        }
        throw new AssertionError("no Daily Cup");
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}
