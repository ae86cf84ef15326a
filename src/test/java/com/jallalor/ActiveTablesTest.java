/*
 * Signs a user in with a balance of 100 and has the game server open two tables, one with a bet of
 * 1 and one with a bet of 2. It waits until the lobby knows each table before going on. The user
 * sits at the first table, backs out to the lobby, sits at the second, and then picks the first
 * from the game screen's list. The table ids returned by GameServer.createTable tie together the
 * server, the lobby status, the list row and the id shown on the game screen.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;

/** A user playing at two tables switches between them through the game screen's list of active tables. */
@RunWith(RobolectricTestRunner.class)
public class ActiveTablesTest {

    @Test
    public void theActiveTablesListSwitchesBetweenTwoGames() {
        MainActivity lobby = Steps.signInToTables("switcher", 100);
        // The lobby's controller is taken now, before any game screen opens, so the later
        // Steps.back call acts on the lobby and not on a table screen.
        ActivityController<? extends Activity> lobbyScreen = Host.controller();
        String first = GameServer.createTable(0, 1, 51, 30, false);
        assertTrue(Host.idleUntil(() -> Steps.lobbyStatus(first) != null, 20000));
        String second = GameServer.createTable(0, 2, 101, 60, false);
        assertTrue(Host.idleUntil(() -> Steps.lobbyStatus(second) != null, 20000));

        // The first table is left with back, which puts it in the active-tables list later on.
        Steps.sitAt(lobby, first).onBackPressed();
        Steps.back(lobbyScreen);
        GameInsideActivity game = Steps.sitAt(lobby, second);
        // The second table's id and its bet of 2 show that the screen holds the second table, so
        // the later switch can be told apart from it.
        assertEquals("#" + second, Steps.text(game, R.id.tv_player1_id));
        assertEquals("2", Steps.text(game, R.id.cash_count));

        game.findViewById(R.id.cash_time_lay).performClick();
        Dialog list = Steps.dialogWith(R.id.active_tables_recycler_view);
        // The row for the first table is found by its "#" plus id label.
        View row = Steps.row((RecyclerView) list.findViewById(R.id.active_tables_recycler_view), R.id.txtId, "#" + first);
        assertNotNull(row);
        row.findViewById(R.id.ll_active_row).performClick();
        // Choosing a row finishes the current game screen and asks for a new one, which
        // Steps.follow then starts.
        assertTrue(game.isFinishing());

        GameInsideActivity switched = Steps.follow(GameInsideActivity.class);
        assertTrue(Steps.dealt(switched));
        assertEquals("#" + first, Steps.text(switched, R.id.tv_player1_id));
        // A bet of 1 belongs to the first table, which confirms the switch on the server side as
        // well as on screen.
        assertEquals(1.0, Steps.table().getBetAmount(), 0);
    }
}
