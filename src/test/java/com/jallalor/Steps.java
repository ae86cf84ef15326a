package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.activities.GameInsideActivity;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.activities.SignInActivity;
import com.renbevia.jallalor.activities.TournamentActivity;
import com.renbevia.jallalor.adapters.PlayersAdapter;
import com.renbevia.jallalor.adapters.TournamentAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.entities.jallalor.GameInfo;
import com.renbevia.jallalor.entities.jallalor.Lobby;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.views.game_isnide.card.Card;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Accounts;

/**
 * What the tests' user does on the way to a job, shared by all of them: accounts on the stand-in,
 * signing in, following the screens the app opens and going back, typing and reading views and
 * dialogs, the drawer, the lobby, the tables and the tournaments.
 */
final class Steps {

    /** The password of the accounts the steps open when a test names none. */
    static final String PASSWORD = "Secret12";

    private Steps() {
    }

    // ---- accounts and signing in

    /** An account on the platform stand-in, as registration opens it (in Armenia, in US dollars), holding gameBalance on the game balance. */
    static Accounts.Account account(String username, String password, String firstName, String lastName, double gameBalance) {
        Accounts.Account a = Accounts.register(username, password, username + "@example.com");
        synchronized (Accounts.class) {
            a.firstName = firstName;
            a.lastName = lastName;
            a.countryCode = "AM";
            a.currency = "USD";
            a.gameBalance = gameBalance;
        }
        Accounts.balanceChanged(a);
        return a;
    }

    static Accounts.Account account(String username, String password, double gameBalance) {
        return account(username, password, null, null, gameBalance);
    }

    static Accounts.Account account(String username, double gameBalance) {
        return account(username, PASSWORD, gameBalance);
    }

    /** Launches the app and waits for the welcome screen to be ready. */
    static Activity welcome() {
        Activity welcome = Host.launch();
        assertTrue(Host.idleUntil(() -> Host.welcomeReady(welcome), 60000));
        return welcome;
    }

    /** From the welcome screen: enters the lobby as a guest. */
    static MainActivity enterAsGuest(Activity welcome) {
        welcome.findViewById(R.id.b_enter_as_guest).performClick();
        return follow(MainActivity.class);
    }

    /** Launches the app and enters the lobby as a guest. */
    static MainActivity guest() {
        return enterAsGuest(welcome());
    }

    /** From the welcome screen of a phone: opens the sign-in screen, types the name and password and taps sign in; returns the sign-in screen. */
    static SignInActivity tapSignIn(Activity welcome, String username, String password) {
        welcome.findViewById(R.id.login).performClick();
        SignInActivity signIn = follow(SignInActivity.class);
        type(signIn, R.id.login_user_name, username);
        type(signIn, R.id.login_user_password, password);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        return signIn;
    }

    /** From the welcome screen of a phone: signs in and returns the lobby. */
    static MainActivity signIn(Activity welcome, String username, String password) {
        tapSignIn(welcome, username, password);
        return follow(MainActivity.class);
    }

    /** Launches the app and signs the account in through the welcome screen; returns the lobby. */
    static MainActivity signIn(Accounts.Account user) {
        return signIn(welcome(), user.username, user.password);
    }

    /** Opens an account with the steps' password and signs it in; returns the lobby. */
    static MainActivity signedIn(String username) {
        return signIn(account(username, 0));
    }

    /** Signs in a new user holding gameBalance on the game balance, sounds playing; returns the lobby once the table settings arrived. */
    static MainActivity signInToTables(String username, double gameBalance) {
        Host.playSounds();
        MainActivity lobby = signIn(account(username, gameBalance));
        assertTrue(Host.idleUntil(() -> DataController.getInstance().getGameSettingsList() != null, 20000));
        return lobby;
    }

    /** Signs the user in (opening the account first if new) and opens the cashier from the lobby's balance. */
    static CashierTabsActivity openCashier(String username) {
        Accounts.Account user = Accounts.byUsername(username);
        MainActivity lobby = signIn(user != null ? user : account(username, 0));
        lobby.findViewById(R.id.toolbar_balance).performClick();
        return follow(CashierTabsActivity.class);
    }

    // ---- screens

    /** Whether the app's next activity request (the system's permission prompts dropped) is for this type. */
    static boolean asked(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
            app.getNextStartedActivity();
        }
        Intent next = app.peekNextStartedActivity();
        if (next == null) {
            next = shadowOf(Host.current()).peekNextStartedActivity();
        }
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName());
    }

    /** Waits until the app asks for an activity of this type, then starts it and returns it. */
    static <T extends Activity> T follow(Class<T> type) {
        assertTrue("expected " + type.getSimpleName(), Host.idleUntil(() -> asked(type), 30000));
        Activity activity = Host.follow();
        assertTrue(type.isInstance(activity));
        return type.cast(activity);
    }

    /** The top screen finishes (by the back key unless it finished itself) and the one under it comes back, in Android's order: pause, the one under resumes, stop. */
    static void back(ActivityController<? extends Activity> top, ActivityController<? extends Activity> under) {
        boolean open = !top.get().isDestroyed();
        if (open && !top.get().isFinishing()) {
            top.get().onBackPressed();
        }
        if (open) {
            top.pause();
        }
        under.restart().resume();
        if (open) {
            top.stop().destroy();
        }
    }

    /** The last screen started finishes and the one under it comes back, in Android's order. */
    static void back(ActivityController<? extends Activity> under) {
        back(Host.controller(), under);
    }

    /** Opens the lobby's drawer and taps a row; a row of the account part is reached by tapping the header first. */
    static void tapDrawerRow(Activity lobby, int row) {
        ((DrawerLayout) lobby.findViewById(R.id.drawer_layout)).openDrawer(lobby.findViewById(R.id.navigation_drawer), false);
        if (!lobby.findViewById(row).isShown()) {
            lobby.findViewById(R.id.header_section).performClick();
        }
        assertTrue(lobby.findViewById(row).isShown());
        lobby.findViewById(row).performClick();
    }

    /** Taps a row of the lobby's drawer and returns the screen it opened. */
    static Activity open(Activity lobby, int drawerRow) {
        tapDrawerRow(lobby, drawerRow);
        return Host.follow();
    }

    // ---- views

    /** Taps the tab of rey's tab strip at this position, which shows its page's title; the pager turns to that page. */
    static void tapTab(Activity activity, int position) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_tpi)).getChildAt(0);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(pager.getAdapter().getCount(), tabs.getChildCount());
        assertEquals(pager.getAdapter().getPageTitle(position).toString(), ((TextView) tabs.getChildAt(position)).getText().toString());
        tabs.getChildAt(position).performClick();
        assertEquals(position, pager.getCurrentItem());
    }

    /** The ids of the items the toolbar's menu shows. */
    static List<Integer> shownItems(Activity activity) {
        List<Integer> ids = new ArrayList<>();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                ids.add(menu.getItem(i).getItemId());
            }
        }
        return ids;
    }

    /** Types into a plain or a rey EditText. */
    static void type(Activity activity, int id, String text) {
        View field = activity.findViewById(id);
        if (field instanceof TextView) {
            ((TextView) field).setText(text);
        } else {
            ((com.rey.material.widget.EditText) field).setText(text);
        }
    }

    /** The text of a text view or a rey EditText under root. */
    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    private static String text(View view) {
        return (view instanceof com.rey.material.widget.EditText ? ((com.rey.material.widget.EditText) view).getText()
                : ((TextView) view).getText()).toString();
    }

    /** A string resource of the app. */
    static String string(int stringId) {
        return RuntimeEnvironment.getApplication().getString(stringId);
    }

    /** The view and all views under it. */
    static List<View> views(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the shown text views under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (View v : views(view)) {
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** Taps the view until done holds: lists drop a tap that comes too soon after the last one (or after they load). */
    static boolean tapUntil(View view, BooleanSupplier done) {
        return Host.idleUntil(() -> {
            if (!done.getAsBoolean()) {
                view.performClick();
            }
            return done.getAsBoolean();
        }, 10000);
    }

    /** The row of a list whose text view labelId reads label, after laying the list out as a frame would; null if none. */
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

    // ---- dialogs

    /** The text of view viewId in the dialog on screen, or null when none shows it. */
    static String dialogText(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(viewId);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The text of the message dialog on screen (warning, error or success popup), or null. */
    static String message() {
        String error = dialogText(R.id.error_msg);
        return error != null ? error : dialogText(R.id.info_msg);
    }

    /** The message dialog on screen says this string resource. */
    static boolean messageSays(int stringId) {
        return string(stringId).equals(message());
    }

    /** Waits for the message dialog with this string resource's text, then taps its button. */
    static void expectMessage(int stringId) {
        expectMessage(string(stringId));
    }

    static void expectMessage(String text) {
        assertTrue("expected message: " + text + ", shown: " + message(), Host.idleUntil(() -> text.equals(message()), 20000));
        closeDialog();
    }

    /** Taps the button of the message dialog shown last and waits for it to close. */
    static void closeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn).performClick();
        Host.idleUntil(() -> !dialog.isShowing(), 5000);
    }

    /** The dialog on screen shows a text view reading text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** The dialog on screen holds a view with this id. */
    static boolean dialogHas(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    /** The dialog on screen, once it holds a view with this id. */
    static Dialog dialogWith(int viewId) {
        assertTrue(Host.idleUntil(() -> dialogHas(viewId), 20000));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view of the dialog on screen; false while no dialog with it is showing. */
    static boolean clickInDialog(int id) {
        return dialogHas(id) && ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Taps Yes in the confirmation dialog, once it shows. */
    static void tapYes() {
        dialogWith(R.id.dialog_yes).findViewById(R.id.dialog_yes).performClick();
    }

    /** Taps the button with this text in a rey dialog (a date picker's OK). */
    static void tap(Dialog dialog, String label) {
        assertTrue(tapIn(dialog.getWindow().getDecorView(), label));
        Host.idleFor(100);
    }

    private static boolean tapIn(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapIn(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    // ---- lobby and tables

    /** The lobby's row on screen of the table with this id, or null. */
    static View lobbyRow(Activity lobby, String tableId) {
        return row((RecyclerView) lobby.findViewById(R.id.cash_game_recycle), R.id.tv_game_id, "#" + tableId);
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
    static void tapLobbyRow(Activity lobby, String tableId, BooleanSupplier taken) {
        assertTrue("no lobby row #" + tableId, Host.idleUntil(() -> {
            if (!taken.getAsBoolean()) {
                View row = lobbyRow(lobby, tableId);
                if (row != null) {
                    row.performClick();
                }
            }
            return taken.getAsBoolean();
        }, 20000));
    }

    /** Taps the lobby row of the table until a new dialog shows, and returns that dialog. */
    static Dialog tapLobbyRow(Activity lobby, String tableId) {
        Dialog before = ShadowDialog.getLatestDialog();
        tapLobbyRow(lobby, tableId, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the create-table form from the lobby's create button; returns its Done button. */
    static View createTableForm(Activity lobby) {
        lobby.findViewById(R.id.create_table).performClick();
        assertTrue(Host.idleUntil(() -> lobby.findViewById(R.id.tv_create_table_done) != null, 10000));
        return lobby.findViewById(R.id.tv_create_table_done);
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
    static GameInsideActivity sitAt(Activity lobby, String tableId) {
        tapLobbyRow(lobby, tableId).findViewById(R.id.dialog_yes).performClick();
        GameInsideActivity game = follow(GameInsideActivity.class);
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

    // ---- tournaments

    /** Selects the lobby's tournaments tab and returns its list once the stand-in's two tournaments are in it. */
    static RecyclerView tournaments(Activity lobby) {
        ((TabLayout) lobby.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertTrue(Host.idleUntil(() -> {
            RecyclerView list = lobby.findViewById(R.id.cash_game_recycle);
            return list.getAdapter() instanceof TournamentAdapter && list.getChildCount() == 3;
        }, 10000));
        return lobby.findViewById(R.id.cash_game_recycle);
    }

    /** Taps a row of the tournaments list and returns the tournament screen it opens, on its players tab. */
    static Activity openTournament(RecyclerView list, int row) {
        View tapped = list.getChildAt(row);
        assertTrue(tapUntil(tapped, () -> asked(TournamentActivity.class)));
        Activity screen = Host.follow();
        selectTournamentTab(screen, 2);
        return screen;
    }

    /** Selects a tab of the tournament screen and waits for its loader (the players request) to end. */
    static void selectTournamentTab(Activity screen, int tab) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        assertTrue(Host.idleUntil(() -> !((Loader) screen.findViewById(R.id.loading_view)).isStarting(), 10000));
    }

    /** The rows of the tournament screen's players tab. */
    static List<String> tournamentPlayers(Activity screen) {
        for (View v : views(screen.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof PlayersAdapter) {
                return texts(v);
            }
        }
        return new ArrayList<>();
    }

    /** A dialog on screen (of all shown, the latest first) showing a text view reading text; null if none. */
    static Dialog shownDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && texts(dialogs.get(i).getWindow().getDecorView()).contains(text)) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Waits for "your tournament game started", opens the game and plays it as a user would to its
     * result: takes the trump offered and plays the first card the app enables, one tap a second.
     * Returns the game screen, the result dialog on it.
     */
    static GameInsideActivity playTournamentGame() {
        assertTrue(Host.idleUntil(() -> shownDialog(string(R.string.your_tournament_game_started)) != null, 60000));
        shownDialog(string(R.string.your_tournament_game_started)).findViewById(R.id.dialog_yes).performClick();
        GameInsideActivity game = follow(GameInsideActivity.class);
        long[] tapped = {0};
        assertTrue(Host.idleUntil(() -> {
            GameInfo t = table();
            List<Card> hand = GameController.getInstance().getGameData().getPlayer2Cards();
            List<String> shown = new ArrayList<>();
            for (Card card : hand) {
                shown.add(card.getCardId());
            }
            if (shownDialog(string(R.string.want_take_trump)) != null) {
                shownDialog(string(R.string.want_take_trump)).findViewById(R.id.dialog_yes).performClick();
            } else if (t != null && t.getActionType() == 5 && t.getTableAction() == 5 && "2".equals(t.getWaitingToPlayer())
                    && shown.equals(t.getCards()) && System.currentTimeMillis() - tapped[0] > 1100) {
                tapped[0] = System.currentTimeMillis();
                for (Card card : hand) {
                    if (card.isEnabled()) {
                        card.performClick();
                        break;
                    }
                }
            }
            return shownDialog(string(R.string.result)) != null;
        }, 60000));
        return game;
    }

    /** The tournament screen's join/unregister button's text. */
    static String tournamentButton(Activity screen) {
        return text(screen, R.id.filter_apply);
    }
}
