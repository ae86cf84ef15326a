package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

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
        MainActivity lobby = TableSteps.signIn("viewer", 100);
        String id = GameServer.createTable(0, 3, 51, 15, false);
        assertTrue(Host.idleUntil(() -> TableSteps.lobbyStatus(id) != null, 20000));
        GameServer.seatComputer(id);
        assertTrue(Host.idleUntil(() -> Integer.valueOf(3).equals(TableSteps.lobbyStatus(id)), 20000));
        Dialog before = ShadowDialog.getLatestDialog();
        TableSteps.tapLobbyRow(lobby, id, () -> GameController.getInstance().isViewer());
        GameInsideActivity game = TableSteps.game();
        assertTrue(GameController.getInstance().isViewer());
        assertEquals("#" + id, ((TextView) game.findViewById(R.id.tv_player1_id)).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.player_avatar_icon).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.player_message_icon).getVisibility());
        String step = TableSteps.table().getRoundStep();
        assertTrue(Host.idleUntil(() -> !step.equals(TableSteps.table().getRoundStep()), 20000));
        assertTrue(TableSteps.table().getCards().isEmpty());
        assertEquals(before, ShadowDialog.getLatestDialog());

        game.findViewById(R.id.iv_close).performClick();
        assertTrue(game.isFinishing());
        assertFalse(GameController.getInstance().isViewer());
        assertFalse(lobby.isFinishing());
    }

}
