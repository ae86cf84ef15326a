/*
 * Checks that the lobby's filters hide the tables that do not match and that reset brings every
 * table back. Four tables are created on GameServer with different settings, and a guest then
 * enters the lobby. Each round of choices goes through filter(), which opens FilterActivity from
 * the toolbar button, runs the caller's clicks, applies them and returns to the lobby. After each
 * round, shown() and hidden() look up the lobby rows through Steps.lobbyRow and are polled until
 * the expected set appears. The last check compares each row's boy icon text with its own table's
 * flag.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.FilterActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.jallalor.Lobby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

import standin.GameServer;

/** Job: the lobby filters: applying hides the rows that do not match, reset shows them all again. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Tab indexes on the filter screen's TabLayout, passed to tab(); COUNT is the tab with the
     * "count till" choices.
     */
    private static final int STATUS = 0, BETS = 1, TABLES = 2, COUNT = 3;

    @Test
    public void appliedFiltersHideTheTablesThatDoNotMatchAndResetShowsThemAll() {
        Activity welcome = Steps.welcome();
        GameServer.reset();
        String plain = GameServer.createTable(0, 1, 51, 30, false);
        String boy = GameServer.createTable(10, 7, 101, 60, true);
        String noCombinations = GameServer.createTable(11, 20, 101, 15, false);
        // The only table made with the six-argument overload and a trailing true; it is the one
        // row the private status filter keeps in the first round.
        String locked = GameServer.createTable(0, 5, 51, 30, false, true);
        String[] all = {plain, boy, noCombinations, locked};
        Activity lobby = Steps.enterAsGuest(welcome);
        // The first wait is 20 s rather than 10 s, since it also covers entering the lobby and the
        // first table list.
        assertTrue(Host.idleUntil(() -> shown(lobby, all), 20000));
        // The toolbar filter button must be visible and carry an image before it is tapped.
        ImageView filterButton = lobby.findViewById(R.id.filter_lobby);
        assertEquals(View.VISIBLE, filterButton.getVisibility());
        assertNotNull(filterButton.getDrawable());

        filter(lobby, f -> {
            tab(f, STATUS);
            f.findViewById(R.id.layout_status_private).performClick();
        });
        assertTrue(Host.idleUntil(() -> shown(lobby, locked) && hidden(lobby, plain, boy, noCombinations), 10000));

        // a maximum bet typed and cleared again counts as 0: no upper bound
        filter(lobby, f -> {
            tab(f, STATUS);
            f.findViewById(R.id.layout_status_private).performClick();
            tab(f, BETS);
            // Typing into maximum_bet twice goes through Steps.type each time, so the second call
            // replaces "10" with an empty field.
            Steps.type(f, R.id.minimum_bet, "5");
            Steps.type(f, R.id.maximum_bet, "10");
            Steps.type(f, R.id.maximum_bet, "");
            tab(f, COUNT);
            f.findViewById(R.id.layout_count_till_101).performClick();
        });
        // The two tables shown are the two created with 101 as their third argument; plain and
        // locked were created with 51.
        assertTrue(Host.idleUntil(() -> shown(lobby, boy, noCombinations) && hidden(lobby, plain, locked), 10000));
        // the row that showed the private table shows the boy's icons again
        assertEquals(View.VISIBLE, Steps.lobbyRow(lobby, boy).findViewById(R.id.tv_boy).getVisibility());
        assertEquals(View.VISIBLE, Steps.lobbyRow(lobby, boy).findViewById(R.id.tv_combinations).getVisibility());

        // Only one choice is made on the tables tab, and the single table left is the one created
        // with the fifth argument true.
        filter(lobby, f -> {
            tab(f, TABLES);
            f.findViewById(R.id.layout_without_trumps).performClick();
        });
        assertTrue(Host.idleUntil(() -> shown(lobby, boy) && hidden(lobby, plain, noCombinations, locked), 10000));

        // Reset goes through filter() as well, so filter_apply is still clicked after
        // filter_reset.
        filter(lobby, f -> f.findViewById(R.id.filter_reset).performClick());
        assertTrue(Host.idleUntil(() -> shown(lobby, all), 10000));
        // rows that showed other tables before show only their own icons
        String withoutBoy = DataController.getInstance().iconsConteyner.icon_without_boy.toString();
        for (Lobby table : DataController.getInstance().getLobbyTables()) {
            // The table id is the assertion message, so a failure names the row. A boy table must
            // show exactly the icon_without_boy text, and every other row an empty string.
            assertEquals(table.getTableId(), table.getIsBoy() ? withoutBoy : "", Steps.text(Steps.lobbyRow(lobby, table.getTableId()), R.id.tv_boy));
        }
    }

    /** Opens the filters from the lobby's toolbar, makes the choices, applies them and comes back to the lobby. */
    private static void filter(Activity lobby, Consumer<Activity> choose) {
        // Tapping the button only asks for FilterActivity; nextStarted() returns that intent, and
        // the screen is then built by hand from it.
        lobby.findViewById(R.id.filter_lobby).performClick();
        Intent intent = Host.nextStarted();
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FilterActivity> filters = Robolectric.buildActivity(FilterActivity.class, intent);
        // Lifecycle order as on a device: the lobby pauses, the filter screen is created and
        // resumed, then the lobby stops.
        Host.controller().pause();
        filters.setup();
        Host.controller().stop();
        choose.accept(filters.get());
        // Applying must finish the filter screen; Steps.back then tears it down and brings the
        // lobby controller back.
        filters.get().findViewById(R.id.filter_apply).performClick();
        assertTrue(filters.get().isFinishing());
        Steps.back(filters, Host.controller());
    }

    private static void tab(Activity filters, int position) {
        ((TabLayout) filters.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Idling for zero time runs the work queued by the tab selection, so the tab's views exist
        // before the next click.
        Host.idleFor(0);
    }

    /**
     * True when every named table has a row; with no names it is true at once.
     */
    private static boolean shown(Activity lobby, String... tables) {
        for (String table : tables) {
            if (Steps.lobbyRow(lobby, table) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false at the first named table that still has a row in the lobby.
     */
    private static boolean hidden(Activity lobby, String... tables) {
        for (String table : tables) {
            if (Steps.lobbyRow(lobby, table) != null) {
                return false;
            }
        }
        return true;
    }
}
