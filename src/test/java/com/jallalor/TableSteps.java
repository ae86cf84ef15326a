package com.jallalor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.entities.jallalor.Lobby;
import com.renbevia.jallalor.views.game_isnide.card.Card;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the table tests share: a signed-in user in the lobby, the screens the app opens, what a game screen shows. */
final class TableSteps {

    private TableSteps() {
    }

    /** Signs in a new user holding gameBalance on the game balance; returns the lobby once the table settings arrived. */
    static MainActivity signIn(String name, double gameBalance) {
        // the device plays the app's sounds; here each plays for an hour without ending
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        MainActivity lobby = (MainActivity) GameJobSteps.signIn(GameJobSteps.account(name, gameBalance));
        assertTrue(Host.idleUntil(() -> DataController.getInstance().getGameSettingsList() != null, 20000));
        return lobby;
    }

    /** Opens the create-table form from the lobby's create button; returns its Done button. */
    static View createTableForm(MainActivity lobby) {
        lobby.findViewById(R.id.create_table).performClick();
        assertTrue(Host.idleUntil(() -> lobby.findViewById(R.id.tv_create_table_done) != null, 10000));
        return lobby.findViewById(R.id.tv_create_table_done);
    }

    /** Waits until the app opens the game screen, and starts it. */
    static GameInsideActivity game() {
        return (GameInsideActivity) GameJobSteps.follow(GameInsideActivity.class);
    }

    /** The table's status as the lobby lists it (1 free, 2 busy, 3 started), null when not listed. */
    static Integer lobbyStatus(String tableId) {
        for (Lobby row : DataController.getInstance().getLobbyTables()) {
            if (tableId.equals(row.getTableId())) {
                return row.getTableStatus();
            }
        }
        return null;
    }

    /**
     * Taps the lobby row of the table once the lobby lists it, and again while the list drops the
     * taps (it ignores taps within 1.5 s of its loading or of the last tap), until the tap is taken.
     */
    static void tapLobbyRow(MainActivity lobby, String tableId, BooleanSupplier taken) {
        RecyclerView list = lobby.findViewById(R.id.cash_game_recycle);
        assertTrue("no lobby row #" + tableId, Host.idleUntil(() -> {
            View row = row(list, R.id.tv_game_id, "#" + tableId);
            if (row != null) {
                row.performClick();
            }
            return taken.getAsBoolean();
        }, 20000));
    }

    /** Taps the lobby row of the table until a new dialog shows, and returns that dialog. */
    static Dialog tapLobbyRow(MainActivity lobby, String tableId) {
        Dialog before = ShadowDialog.getLatestDialog();
        tapLobbyRow(lobby, tableId, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The row of a list whose text view labelId reads label, after laying the list out as a frame would. */
    static View row(RecyclerView list, int labelId, String label) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(labelId);
            if (id != null && label.contentEquals(id.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The dialog on screen, once it holds a view with this id. */
    static Dialog dialogWith(int viewId) {
        assertTrue(Host.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(viewId) != null;
        }, 20000));
        return ShadowDialog.getLatestDialog();
    }

    /** The selected table's state as the app stored it from the game server. */
    static GameInfo table() {
        return GameController.getInstance().getGameInfo(GameController.getInstance().getSelectedTableId());
    }

    /** The cards the game screen shows face up. */
    static List<String> faceUpCards(Activity game) {
        ViewGroup root = game.findViewById(R.id.rl_root);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Card && ((Card) root.getChildAt(i)).getCardId() != null) {
                ids.add(((Card) root.getChildAt(i)).getCardId());
            }
        }
        return ids;
    }

    /** Sits at a free table from the lobby: taps its row and says yes; returns the game screen once the cards are dealt. */
    static GameInsideActivity sitAt(MainActivity lobby, String tableId) {
        tapLobbyRow(lobby, tableId).findViewById(R.id.dialog_yes).performClick();
        GameInsideActivity game = game();
        assertTrue(dealt(game));
        return game;
    }

    /** Waits until the selected table's game has started with cards dealt, and the screen shows them. */
    static boolean dealt(Activity game) {
        return Host.idleUntil(() -> {
            GameInfo t = table();
            return t != null && t.getActionType() == 5 && t.getCards() != null && !t.getCards().isEmpty()
                    && faceUpCards(game).containsAll(t.getCards());
        }, 20000);
    }
}
