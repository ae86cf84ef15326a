package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/** A signed-in user sits at a free open table from the lobby, the computer owning it approves, and the game starts. */
@RunWith(RobolectricTestRunner.class)
public class SitAtTableTest {

    @Test
    public void sittingAtAFreeTableStartsTheGameOnceTheOwnerApproves() {
        MainActivity lobby = Steps.signInToTables("sitter", 100);
        String id = GameServer.createTable(1, 2, 101, 60, false);
        ((TabLayout) lobby.findViewById(R.id.tab_layout)).getTabAt(1).select();

        Dialog confirm = Steps.tapLobbyRow(lobby, id);
        String question = Steps.text(confirm, R.id.tv_dialog_message);
        assertTrue(question, question.contains(id) && question.contains("101") && question.contains("60"));
        confirm.findViewById(R.id.dialog_yes).performClick();

        GameInsideActivity game = Steps.follow(GameInsideActivity.class);
        View opponentsRow = game.findViewById(R.id.rl_open_jallalor_player1_container);
        assertTrue(Host.idleUntil(() -> Steps.table() != null && Steps.table().getActionType() == 5
                && opponentsRow.isShown() && opponentsRow.getHeight() > 0, 20000));
        assertEquals("#" + id, Steps.text(game, R.id.tv_player1_id));
        // the computer owning the table approved the sitter: the game is on with him opposite
        assertEquals("Computer", Steps.table().getPlayer1());
        // the opponent's face-up row lies below the toolbar and its top-right block
        Rect row = new Rect();
        Rect bar = new Rect();
        Rect block = new Rect();
        assertTrue(opponentsRow.getGlobalVisibleRect(row));
        game.findViewById(R.id.toolbar_game_inside).getGlobalVisibleRect(bar);
        ((View) game.findViewById(R.id.iv_info).getParent()).getGlobalVisibleRect(block);
        assertFalse(Rect.intersects(row, bar) || Rect.intersects(row, block));
    }
}
