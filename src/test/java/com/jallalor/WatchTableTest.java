/*
 * Runs a viewer's whole visit to a table under Robolectric. It signs in, has a table created and a
 * computer seated, waits for the lobby to show that table with status 3, opens it from the lobby
 * row and finally closes the game screen. The asserts check that the viewer flag is set on entry
 * and cleared on close, and that the lobby activity is not finishing afterwards.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.controllers.GameController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

/** A signed-in user watches a started table from the lobby, sees it go on without acting, and leaves for the lobby. */
@RunWith(RobolectricTestRunner.class)
public class WatchTableTest {

    @Test
    public void aViewerSeesTheGameGoOnAndLeavesForTheLobby() {
        MainActivity lobby = Steps.signInToTables("viewer", 100);
        String id = GameServer.createTable(0, 3, 51, 15, false);
        assertTrue(Host.idleUntil(() -> Steps.lobbyStatus(id) != null, 20000));
        GameServer.seatComputer(id);
        assertTrue(Host.idleUntil(() -> Integer.valueOf(3).equals(Steps.lobbyStatus(id)), 20000));
        // The newest dialog is captured before entering the table, so the final check proves that
        // watching opened no dialog of its own.
        Dialog before = ShadowDialog.getLatestDialog();
        Steps.tapLobbyRow(lobby, id, () -> GameController.getInstance().isViewer());
        GameInsideActivity game = Steps.follow(GameInsideActivity.class);
        assertTrue(GameController.getInstance().isViewer());
        assertEquals("#" + id, Steps.text(game, R.id.tv_player1_id));
        assertEquals(View.VISIBLE, game.findViewById(R.id.player_avatar_icon).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.player_message_icon).getVisibility());
        // The round step is saved here so that the wait below passes only once the game moves on
        // while the viewer does nothing. The empty card list then shows that no cards were dealt
        // to the viewer.
        String step = Steps.table().getRoundStep();
        assertTrue(Host.idleUntil(() -> !step.equals(Steps.table().getRoundStep()), 20000));
        assertTrue(Steps.table().getCards().isEmpty());
        assertEquals(before, ShadowDialog.getLatestDialog());

        game.findViewById(R.id.iv_close).performClick();
        assertTrue(game.isFinishing());
        assertFalse(GameController.getInstance().isViewer());
        assertFalse(lobby.isFinishing());
    }

}
