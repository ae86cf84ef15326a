package com.jallalor;

import static com.jallalor.GameJobSteps.text;
import static com.jallalor.GameJobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.TournamentActivity;
import com.renbevia.jallalor.adapters.PlayersAdapter;
import com.renbevia.jallalor.adapters.TournamentAdapter;
import com.renbevia.jallalor.thirdview.Loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Accounts;

/** The lobby's tournaments tab, a tournament's screen, joining and leaving; the stand-in holds Daily Cup (fee 5, 4-16 players) and Weekend Open (fee 20, 8-32). */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

    @Test
    public void joiningTakesTheFeeAndListsThePlayerLeavingGivesItBack() {
        Accounts.Account user = GameJobSteps.account("tourist", 12);
        Activity main = GameJobSteps.signIn(user);
        ActivityController<? extends Activity> lobby = Host.controller();
        RecyclerView list = tournaments(main);
        assertEquals(Arrays.asList(text(R.string.all_tournaments), "#1", "Daily Cup", "0.0 C", text(R.string.table_status_registration)),
                texts(list).subList(0, 5));
        assertTrue(texts(list.getChildAt(1)).containsAll(Arrays.asList("(4/16)", "5.0 C")));
        assertTrue(texts(list.getChildAt(2)).containsAll(Arrays.asList("#2", "Weekend Open", "(8/32)", "20.0 C")));

        Activity screen = open(list, 1);
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Daily Cup", "#1", text(R.string.table_status_registration), "0/4",
                "5.0 C", "0.0 C", "50%", "30%", "10%", text(R.string.tournament_join))));
        assertEquals(0, players(screen).size());
        screen.findViewById(R.id.filter_apply).performClick();
        assertTrue(Host.idleUntil(() -> text(R.string.unregister).equals(button(screen)), 10000));
        assertEquals(7, user.gameBalance, 0);

        screen.onBackPressed();
        GameJobSteps.back(lobby);
        assertTrue(Host.idleUntil(() -> texts(list).subList(0, 5).equals(Arrays.asList(text(R.string.joined_tournaments), "#1", "Daily Cup",
                "5.0 C", text(R.string.table_status_joined))), 10000));
        Activity again = open(list, 1);
        assertEquals(Arrays.asList("1", "tourist", text(R.string.tournament_player_waiting)), players(again));
        assertEquals(text(R.string.unregister), button(again));
        again.findViewById(R.id.filter_apply).performClick();
        assertTrue(Host.idleUntil(() -> text(R.string.tournament_join).equals(button(again)), 10000));
        assertEquals(12, user.gameBalance, 0);
        selectTab(again, 0);
        selectTab(again, 2);
        assertEquals(0, players(again).size());
    }

    /** Selects the lobby's tournaments tab and returns its list once the stand-in's two tournaments are in it. */
    static RecyclerView tournaments(Activity main) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertTrue(Host.idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.cash_game_recycle);
            return list.getAdapter() instanceof TournamentAdapter && list.getChildCount() == 3;
        }, 10000));
        return main.findViewById(R.id.cash_game_recycle);
    }

    /** Taps a row of the tournaments list and returns the tournament screen it opens, on its players tab. */
    static Activity open(RecyclerView list, int row) {
        View tapped = list.getChildAt(row);
        assertTrue(GameJobSteps.tap(tapped, () -> GameJobSteps.asked(TournamentActivity.class)));
        Activity screen = Host.follow();
        selectTab(screen, 2);
        return screen;
    }

    /** Selects a tab of the tournament screen and waits for its loader (the players request) to end. */
    private static void selectTab(Activity screen, int tab) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        assertTrue(Host.idleUntil(() -> !((Loader) screen.findViewById(R.id.loading_view)).isStarting(), 10000));
    }

    /** The rows of the players tab. */
    static List<String> players(Activity screen) {
        for (View v : GameJobSteps.views(screen.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof PlayersAdapter) {
                return texts(v);
            }
        }
        return new ArrayList<>();
    }

    static String button(Activity screen) {
        return ((TextView) screen.findViewById(R.id.filter_apply)).getText().toString();
    }
}
