package com.jallalor;

import static com.jallalor.Steps.string;
import static com.jallalor.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import standin.Accounts;

/** The lobby's tournaments tab, a tournament's screen, joining and leaving; the stand-in holds Daily Cup (fee 5, 4-16 players) and Weekend Open (fee 20, 8-32). */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

    @Test
    public void joiningTakesTheFeeAndListsThePlayerLeavingGivesItBack() {
        Accounts.Account user = Steps.account("tourist", 12);
        Activity main = Steps.signIn(user);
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
    }
}
