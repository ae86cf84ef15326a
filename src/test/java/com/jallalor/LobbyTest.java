package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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
        Activity welcome = Host.launch();
        assertTrue(Host.idleUntil(() -> Host.welcomeReady(welcome), 60000));
        GameServer.reset();
        String boy = GameServer.createTable(10, 7, 101, 60, true);
        String locked = GameServer.createTable(11, 20, 51, 15, false, true);
        String open = GameServer.createTable(1, 3, 201, 30, false);

        welcome.findViewById(R.id.b_enter_as_guest).performClick();
        Activity lobby = Host.follow();
        assertTrue(Host.idleUntil(() -> row(lobby, boy) != null && row(lobby, locked) != null, 20000));
        assertEquals(View.GONE, lobby.findViewById(R.id.loading_view).getVisibility());
        IconsContainer icons = DataController.getInstance().iconsConteyner;
        View row = row(lobby, boy);
        assertEquals("7.0 C", text(row, R.id.tv_bet_amount));
        assertEquals("101", text(row, R.id.tv_round));
        assertEquals("60", text(row, R.id.lobby_timer_view_portrait));
        assertEquals("Computer", text(row, R.id.tv_vs));
        assertEquals(lobby.getString(R.string.status_available_seat), text(row, R.id.tv_status_score));
        assertEquals(icons.icon_with_combination.toString(), text(row, R.id.tv_combinations));
        assertEquals(icons.icon_without_boy.toString(), text(row, R.id.tv_boy));
        assertEquals("", text(row, R.id.tv_private));
        row = row(lobby, locked);
        assertEquals("20.0 C", text(row, R.id.tv_bet_amount));
        assertEquals(icons.icon_without_combination.toString(), text(row, R.id.tv_combinations));
        assertEquals(View.GONE, row.findViewById(R.id.tv_boy).getVisibility());
        assertEquals(icons.icon_lock.toString(), text(row, R.id.tv_private));

        // another player opens a table, the owner of one leaves it
        String opened = GameServer.createTable(0, 5, 51, 30, false);
        assertTrue(Host.idleUntil(() -> row(lobby, opened) != null, 10000));
        GameServer.closeTable(boy);
        assertTrue(Host.idleUntil(() -> row(lobby, boy) == null, 10000));
        assertNotNull(row(lobby, locked));

        TabLayout tabs = lobby.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        assertTrue(Host.idleUntil(() -> row(lobby, open) != null, 10000));
        assertEquals("201", text(row(lobby, open), R.id.tv_round));
        assertEquals(View.GONE, lobby.findViewById(R.id.loading_view).getVisibility());
        String openedOpen = GameServer.createTable(1, 2, 101, 15, false);
        assertTrue(Host.idleUntil(() -> row(lobby, openedOpen) != null, 10000));

        tabs.getTabAt(2).select();
        assertTrue(Host.idleUntil(() -> listed(lobby, "Daily Cup") && listed(lobby, "Weekend Open"), 10000));
    }

    /** The row on screen of the table with this id, or null. */
    static View row(Activity lobby, String tableId) {
        RecyclerView list = lobby.findViewById(R.id.cash_game_recycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.tv_game_id);
            if (id != null && id.getText().toString().equals("#" + tableId)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean listed(Activity lobby, String tournament) {
        RecyclerView list = lobby.findViewById(R.id.cash_game_recycle);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals(tournament)) {
                return true;
            }
        }
        return false;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
