package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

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
        MainActivity lobby = TableSteps.signIn("sitter", 100);
        String id = GameServer.createTable(0, 2, 101, 60, false);

        Dialog confirm = TableSteps.tapLobbyRow(lobby, id);
        String question = ((TextView) confirm.findViewById(R.id.tv_dialog_message)).getText().toString();
        assertTrue(question, question.contains(id) && question.contains("101") && question.contains("60"));
        confirm.findViewById(R.id.dialog_yes).performClick();

        GameInsideActivity game = TableSteps.game();
        assertTrue(TableSteps.dealt(game));
        assertEquals("#" + id, ((TextView) game.findViewById(R.id.tv_player1_id)).getText().toString());
        // the computer owning the table approved the sitter: the game is on with him opposite
        assertEquals("Computer", TableSteps.table().getPlayer1());
    }
}
