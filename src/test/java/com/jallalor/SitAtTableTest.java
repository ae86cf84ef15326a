package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/** A signed-in user sits at a free table from the lobby, the computer owning it approves, and the game starts. */
@RunWith(RobolectricTestRunner.class)
public class SitAtTableTest {

    @Test
    public void sittingAtAFreeTableStartsTheGameOnceTheOwnerApproves() {
        MainActivity lobby = Steps.signInToTables("sitter", 100);
        String id = GameServer.createTable(0, 2, 101, 60, false);

        Dialog confirm = Steps.tapLobbyRow(lobby, id);
        String question = Steps.text(confirm, R.id.tv_dialog_message);
        assertTrue(question, question.contains(id) && question.contains("101") && question.contains("60"));
        confirm.findViewById(R.id.dialog_yes).performClick();

        GameInsideActivity game = Steps.follow(GameInsideActivity.class);
        assertTrue(Steps.dealt(game));
        assertEquals("#" + id, Steps.text(game, R.id.tv_player1_id));
        // the computer owning the table approved the sitter: the game is on with him opposite
        assertEquals("Computer", Steps.table().getPlayer1());
    }
}
