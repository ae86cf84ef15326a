/*
 * Drives the lobby as a guest against tables made on GameServer, and checks that each tab's list
 * matches them and follows later changes without a reload. Tables are created before the guest
 * enters. Rows are found by their "#id" label through Steps.lobbyRow, and every wait goes through
 * Host.idleUntil with a time limit. The steps run in order: the cash tab, then a live add and
 * close, then the open tab with a table added before it first shows, then tournaments, and last a
 * recreation of the screen.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.containers.IconsContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/** Job: the lobby's cash, open and tournament tabs list what the game server holds, and follow its changes. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

    @Test
    public void guestSeesEachTabListTheServersTablesAndTablesThatOpenOrCloseWithoutAReload() {
        Activity welcome = Steps.welcome();
        // GameServer is reset only after the welcome screen is ready, and the tables are made
        // before entering, so the first lobby load already holds them.
        GameServer.reset();
        // The second, third and fourth arguments come back in the row below: 7 reads as the bet
        // "7.0 C", 101 as the round and 60 as the timer.
        String boy = GameServer.createTable(10, 7, 101, 60, true);
        String locked = GameServer.createTable(11, 20, 51, 15, false, true);
        String open = GameServer.createTable(1, 3, 201, 30, false);

        Activity lobby = Steps.enterAsGuest(welcome);
        // The table named open is not awaited here; it is looked for only once tab 1 is selected.
        assertTrue(Host.idleUntil(() -> Steps.lobbyRow(lobby, boy) != null && Steps.lobbyRow(lobby, locked) != null, 20000));
        assertEquals(View.GONE, lobby.findViewById(R.id.loading_view).getVisibility());
        // Icons are compared by their toString() text, so the expected texts come from the app's
        // own IconsContainer.
        IconsContainer icons = DataController.getInstance().iconsConteyner;
        View row = Steps.lobbyRow(lobby, boy);
        assertEquals("7.0 C", Steps.text(row, R.id.tv_bet_amount));
        assertEquals("101", Steps.text(row, R.id.tv_round));
        assertEquals("60", Steps.text(row, R.id.lobby_timer_view_portrait));
        assertEquals("Computer", Steps.text(row, R.id.tv_vs));
        assertEquals(lobby.getString(R.string.status_available_seat), Steps.text(row, R.id.tv_status_score));
        assertEquals(icons.icon_with_combination.toString(), Steps.text(row, R.id.tv_combinations));
        assertEquals(icons.icon_without_boy.toString(), Steps.text(row, R.id.tv_boy));
        assertEquals("", Steps.text(row, R.id.tv_private));
        row = Steps.lobbyRow(lobby, locked);
        assertEquals("20.0 C", Steps.text(row, R.id.tv_bet_amount));
        assertEquals(icons.icon_without_combination.toString(), Steps.text(row, R.id.tv_combinations));
        assertEquals(View.GONE, row.findViewById(R.id.tv_boy).getVisibility());
        assertEquals(icons.icon_lock.toString(), Steps.text(row, R.id.tv_private));

        // another player opens two tables back to back, the owner of one leaves it: each is listed once, the closed one not
        String opened = GameServer.createTable(0, 5, 51, 30, false);
        String openedToo = GameServer.createTable(0, 6, 51, 30, false);
        GameServer.closeTable(boy);
        // All three changes are awaited in one condition, so it holds only once both additions and
        // the removal have arrived.
        assertTrue(Host.idleUntil(() -> Steps.lobbyRow(lobby, opened) != null && Steps.lobbyRow(lobby, openedToo) != null
                && Steps.lobbyRow(lobby, boy) == null, 10000));
        assertNotNull(Steps.lobbyRow(lobby, locked));
        // Counting in DataController's list rather than on screen catches a table added twice by
        // back-to-back updates; each id must occur exactly once.
        for (String table : new String[] {opened, openedToo, locked}) {
            assertEquals(table, 1, DataController.getInstance().getLobbyTables().stream().filter(t -> table.equals(t.getTableId())).count());
        }

        // a table opened on the open tab while the cash tab shows is there when the open tab first shows
        String openedEarly = GameServer.createTable(1, 4, 51, 30, false);
        // The update is awaited while the cash tab still shows, so the check after selecting tab 1
        // proves that an update received earlier is not lost.
        assertTrue(Host.idleUntil(() -> DataController.getInstance().getUpdateLobbyOpenJallalor() != null
                && openedEarly.equals(DataController.getInstance().getUpdateLobbyOpenJallalor().get(0).getTableId()), 10000));
        TabLayout tabs = lobby.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        assertTrue(Host.idleUntil(() -> Steps.lobbyRow(lobby, open) != null && Steps.lobbyRow(lobby, openedEarly) != null, 10000));
        assertEquals("201", Steps.text(Steps.lobbyRow(lobby, open), R.id.tv_round));
        assertEquals(View.GONE, lobby.findViewById(R.id.loading_view).getVisibility());
        String openedOpen = GameServer.createTable(1, 2, 101, 15, false);
        assertTrue(Host.idleUntil(() -> Steps.lobbyRow(lobby, openedOpen) != null, 10000));

        tabs.getTabAt(2).select();
        // Tournament rows carry no "#id" label, so they are matched by name through tv_name.
        assertTrue(Host.idleUntil(() -> listed(lobby, "Daily Cup") && listed(lobby, "Weekend Open"), 10000));

        // the system recreates the screen, as after the process was let go: it comes back on the cash tab's list
        Activity recreated = Host.controller().recreate().get();
        // The recreated activity is a new instance, so the row is looked up on it.
        assertTrue(Host.idleUntil(() -> Steps.lobbyRow(recreated, locked) != null, 10000));
    }

    private static boolean listed(Activity lobby, String tournament) {
        return Steps.row((RecyclerView) lobby.findViewById(R.id.cash_game_recycle), R.id.tv_name, tournament) != null;
    }
}
