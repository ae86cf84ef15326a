/*
 * Drives the signed-in user's account pages under Robolectric and checks both what each screen
 * shows and what it writes back to the Accounts records. Each test registers a fresh account,
 * signs in through the welcome screen, opens a page from the lobby's drawer and follows the
 * activity it starts. Assertions on the account object then confirm that edits reached the backing
 * records. Asynchronous loads are awaited with Host.idleUntil and a timeout, and pause advances
 * the main looper so toolbar menus and tap guards settle. Steps.back returns to a given
 * controller, so later drawer taps land on the lobby again.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.ChangePasswordActivity;
import com.renbevia.jallalor.activities.MessagesTabsActivity;
import com.renbevia.jallalor.activities.NewMessagesActivity;
import com.renbevia.jallalor.activities.ReadMessageActivity;
import com.renbevia.jallalor.activities.PersonalDataActivity;
import com.renbevia.jallalor.activities.PersonalImageActivity;
import com.renbevia.jallalor.fragments.InboxMessagesFragment;
import com.renbevia.jallalor.fragments.SentMessagesFragment;
import com.renbevia.loginregistration.entity.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import standin.Accounts;

/** The signed-in user's own pages: personal data, personal image, change password, messages. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * Static, so the counter runs across all tests of the class and each registration gets a
     * different number.
     */
    private static int users;

    /** An account registered on the stand-in under a new name. */
    private static Accounts.Account register(String password) {
        // Example: the third registration at a nanoTime ending in 12345 gives "page312345". The
        // modulo keeps the clock suffix to at most five digits.
        String name = "page" + (++users) + System.nanoTime() % 100000;
        // Every account gets the same first and last name, and the personal data test checks for
        // them.
        return Steps.account(name, password, "Ann", "Lee", 0);
    }

    /** Starts the app and signs in through the welcome screen's sign-in part; returns the lobby's controller. */
    private static ActivityController<? extends Activity> signIn(String username, String password) {
        Steps.signIn(Steps.welcome(), username, password);
        return Host.controller();
    }

    /** The user's pause between two taps: the screen's animations end and its double-tap guard lets the next tap through. */
    private static void pause() {
        // Advancing the looper's clock by 600 ms runs everything posted up to then, without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void personalDataShowsTheDetailsAndStoresTheEditedOnes() {
        Accounts.Account a = register("Secret12");
        // These details are set on the record before sign-in, so the page has to load them from
        // the account rather than from the registration.
        a.countryCode = "AM";
        a.city = "Gyumri";
        a.address = "1 Main St";
        a.phone = "37491000000";
        a.birthDate = "1990-04-01";
        ActivityController<? extends Activity> main = signIn(a.username, a.password);
        Steps.tapDrawerRow(main.get(), R.id.item_personal_details);
        Activity page = Steps.follow(PersonalDataActivity.class);
        // Waiting for the city shows the details have loaded. The remaining fields are then read
        // at once.
        assertTrue(Host.idleUntil(() -> Steps.text(page, R.id.city_value).equals("Gyumri"), 10000));
        assertEquals(a.username, Steps.text(page, R.id.username_value));
        assertEquals(String.valueOf(a.id), Steps.text(page, R.id.id_value));
        assertEquals("Ann", Steps.text(page, R.id.first_name_value));
        assertEquals("Lee", Steps.text(page, R.id.last_name_value));
        assertEquals("1990-04-01", Steps.text(page, R.id.birth_date_value));
        assertEquals(a.email, Steps.text(page, R.id.email_value));
        // The stored code AM must be shown as the country's name, not as the code.
        assertEquals("Armenia", Steps.text(page, R.id.country_value));
        assertEquals("1 Main St", Steps.text(page, R.id.address_value));
        assertEquals("37491000000", Steps.text(page, R.id.contact_number_value));
        // the config makes the country read-only
        assertFalse(page.findViewById(R.id.edit_country_value).isEnabled());
        // The first tab shows no toolbar items; editing is offered only on the second.
        assertTrue(Steps.shownItems(page).isEmpty());

        Steps.tapTab(page, 1);
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        pause();
        // After the pause, the edit tab's toolbar holds exactly the edit action.
        assertEquals(Collections.singletonList(R.id.data_edit), Steps.shownItems(page));
        // performIdentifierAction runs the menu item as a tap would, without needing its view on
        // screen.
        toolbar.getMenu().performIdentifierAction(R.id.data_edit, 0);
        pause();
        Steps.type(page, R.id.edit_city_value, "Vanadzor");
        Steps.type(page, R.id.edit_addres_value, "2 Hill Rd");
        Steps.type(page, R.id.edit_contact_number_value, "37491222222");
        // The account's own password goes into the password field together with the edits.
        Steps.type(page, R.id.edit_password__value, "Secret12");
        toolbar.getMenu().performIdentifierAction(R.id.data_save, 0);
        // Success is judged first by the message the page shows, then by the account record.
        assertTrue(Host.idleUntil(() -> Steps.messageSays(R.string.personal_data_update), 10000));
        assertEquals("Vanadzor", a.city);
        assertEquals("2 Hill Rd", a.address);
        assertEquals("37491222222", a.phone);
        // The country code is unchanged, matching the disabled country field checked above.
        assertEquals("AM", a.countryCode);

        // After going back to the lobby, the page is opened afresh. It must load the saved values
        // rather than keep the typed ones.
        Steps.back(Host.controller(), main);
        Steps.tapDrawerRow(main.get(), R.id.item_personal_details);
        Activity again = Steps.follow(PersonalDataActivity.class);
        assertTrue(Host.idleUntil(() -> Steps.text(again, R.id.city_value).equals("Vanadzor"), 10000));
        assertEquals("2 Hill Rd", Steps.text(again, R.id.address_value));
        assertEquals("37491222222", Steps.text(again, R.id.contact_number_value));
    }

    /** The sixteen avatars show; the one tapped becomes the user's avatar in the lobby's drawer. */
    @Test
    public void personalImageChoiceBecomesTheDrawerAvatar() {
        Accounts.Account a = register("Secret12");
        ActivityController<? extends Activity> main = signIn(a.username, "Secret12");
        Steps.tapDrawerRow(main.get(), R.id.item_personal_image);
        Activity page = Steps.follow(PersonalImageActivity.class);
        RecyclerView grid = page.findViewById(R.id.default_avatars_recycle);
        // The grid is polled until all 16 rows are laid out, because binding happens on the
        // looper.
        assertTrue(Host.idleUntil(() -> grid.getChildCount() == 16, 5000));
        for (int i = 0; i < 16; i++) {
            ImageView avatar = grid.getChildAt(i).findViewById(R.id.avatar);
            // Row i must show the drawable looked up by the name "char_" plus i; for example, row
            // 3 shows char_3.
            assertEquals(page.getResources().getIdentifier("char_" + i, "drawable", page.getPackageName()),
                    shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
        // Tapping the fourth avatar (index 3) closes the page at once, with no confirmation step.
        grid.getChildAt(3).findViewById(R.id.avatar_layout).performClick();
        assertTrue(page.isFinishing());
        Steps.back(Host.controller(), main);
        ImageView chosen = main.get().findViewById(R.id.avatar);
        assertEquals(View.VISIBLE, chosen.getVisibility());
        // The drawer avatar must now come from char_3, the resource of the tapped row.
        assertEquals(R.drawable.char_3, shadowOf(chosen.getDrawable()).getCreatedFromResId());
    }

    /**
     * Fills the three fields and taps the button. The caller checks the result, which may be a
     * refusal by the app or the platform's answer.
     */
    private static void changePassword(Activity page, String current, String fresh, String repeated) {
        Steps.type(page, R.id.current_password, current);
        Steps.type(page, R.id.new_password, fresh);
        Steps.type(page, R.id.repeated_new_password, repeated);
        page.findViewById(R.id.change_password_button).performClick();
    }

    @Test
    public void changePasswordSetsTheNewOneForTheNextSignIn() {
        Accounts.Account a = register("Secret12");
        ActivityController<? extends Activity> main = signIn(a.username, "Secret12");
        Steps.tapDrawerRow(main.get(), R.id.item_change_password);
        Activity page = Steps.follow(ChangePasswordActivity.class);
        changePassword(page, "Secret12", "Fresh345", "Fresh345");
        assertTrue(Host.idleUntil(() -> Steps.messageSays(R.string.msg_success_change_password_view), 10000));
        // The new password reaches the account record while the success dialog is still open.
        assertEquals("Fresh345", a.password);
        // The dialog's button both dismisses it and finishes the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn).performClick();
        assertTrue(page.isFinishing());
        Steps.back(Host.controller(), main);
    }

    @Test
    public void changePasswordRefusesEmptyWrongWeakAndUnmatchedPasswords() {
        Accounts.Account a = register("Secret12");
        ActivityController<? extends Activity> main = signIn(a.username, "Secret12");
        Steps.tapDrawerRow(main.get(), R.id.item_change_password);
        Activity page = Steps.follow(ChangePasswordActivity.class);
        // Four wrong entries are refused in turn, each with its own text: an empty new password, a
        // wrong current one, a new one of lower-case letters only, and a repeat that differs.
        changePassword(page, "Secret12", "", "Fresh345");
        assertTrue(Host.idleUntil(() -> Steps.messageSays(R.string.fill_all_fields), 2000));
        changePassword(page, "Wrong999", "Fresh345", "Fresh345");
        // This refusal uses the app's invalid_current_password text, unlike the platform's refusal
        // checked at the end.
        assertTrue(Host.idleUntil(() -> Steps.messageSays(R.string.invalid_current_password), 2000));
        changePassword(page, "Secret12", "freshpass", "freshpass");
        assertTrue(Host.idleUntil(() -> Steps.messageSays(R.string.invalid_reg_password), 2000));
        changePassword(page, "Secret12", "Fresh345", "Fresh346");
        assertTrue(Host.idleUntil(() -> Steps.messageSays(R.string.msg_change_password_not_match), 2000));
        // After the four refusals, the record still holds the original password.
        assertEquals("Secret12", a.password);
        // changed elsewhere since this sign-in: the platform refuses the old one
        a.password = "Other777";
        changePassword(page, "Secret12", "Fresh345", "Fresh345");
        assertTrue(Host.idleUntil(() -> "The old password is wrong".equals(Steps.message()), 10000));
        // The refusal text here comes from the platform's answer, not from a string resource, and
        // the record keeps the other password.
        assertEquals("Other777", a.password);
    }

    /** The list of the messages screen's inbox (page 0) or sent box (page 1). */
    private static ListView box(Activity messages, boolean inbox) {
        // Searches the screen's fragments by class. The list lives in the fragment's view, so that
        // fragment must already have been created.
        for (Fragment f : ((AppCompatActivity) messages).getSupportFragmentManager().getFragments()) {
            if (inbox ? f instanceof InboxMessagesFragment : f instanceof SentMessagesFragment) {
                return f.getView().findViewById(R.id.messages_list);
            }
        }
        // Fails the test instead of returning null when the wanted box is absent.
        throw new AssertionError("no " + (inbox ? "inbox" : "sent box"));
    }

    private static String subject(ListView list, int row) {
        // Reads the subject from the row view currently laid out at that position.
        return Steps.text(list.getChildAt(row), R.id.message_title);
    }

    @Test
    public void messagesShowTheInboxMarkReadAndSendNewOnes() {
        Accounts.Account a = register("Secret12");
        // One message is posted before sign-in, so the lobby's unread count starts at 1.
        Accounts.postMessage(a.username, "Welcome", "<b>Hello</b> Ann");
        ActivityController<? extends Activity> main = signIn(a.username, "Secret12");
        assertEquals("1", Steps.text(main.get(), R.id.text_message_count));
        Steps.tapDrawerRow(main.get(), R.id.item_messages);
        Activity messages = Steps.follow(MessagesTabsActivity.class);
        ActivityController<? extends Activity> tabs = Host.controller();
        ListView inbox = box(messages, true);
        assertTrue(Host.idleUntil(() -> inbox.getChildCount() == 1, 10000));
        assertEquals("Welcome", subject(inbox, 0));
        // The message starts unread.
        assertFalse(((Message) inbox.getAdapter().getItem(0)).isChecked());

        // Tapping the row opens the reader; reading the message should mark it as read.
        inbox.getChildAt(0).findViewById(R.id.main_view).performClick();
        Activity read = Steps.follow(ReadMessageActivity.class);
        ViewPager pager = read.findViewById(R.id.pager);
        assertEquals("Welcome", Steps.text(pager.getChildAt(0), R.id.msg_subject));
        // Going back twice returns to the lobby. The messages screen is then opened again so the
        // inbox reloads from the platform.
        Steps.back(Host.controller(), tabs);
        Steps.back(tabs, main);
        Steps.tapDrawerRow(main.get(), R.id.item_messages);
        Activity again = Steps.follow(MessagesTabsActivity.class);
        tabs = Host.controller();
        ListView reread = box(again, true);
        assertTrue(Host.idleUntil(() -> reread.getChildCount() == 1, 10000));
        // After the reload, the same message is marked as read.
        assertTrue(((Message) reread.getAdapter().getItem(0)).isChecked());

        ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_create, 0);
        Activity compose = Steps.follow(NewMessagesActivity.class);
        Toolbar toolbar = compose.findViewById(R.id.toolbar);
        // An empty subject is refused with a toast before anything is sent.
        Steps.type(compose, R.id.new_message_subject, "");
        Steps.type(compose, R.id.new_message_body, "Where is my bonus?");
        toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        assertEquals(compose.getString(R.string.fill_all_fields_message_view), ShadowToast.getTextOfLatestToast());
        Steps.type(compose, R.id.new_message_subject, "Bonus");
        Steps.type(compose, R.id.new_message_body, "");
        // Both refusals show the same text, so the toasts are cleared; otherwise the next check
        // could pass on the first toast.
        ShadowToast.reset();
        toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        assertEquals(compose.getString(R.string.fill_all_fields_message_view), ShadowToast.getTextOfLatestToast());
        Steps.type(compose, R.id.new_message_body, "Where is my bonus?");
        toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        // The success toast arrives asynchronously, so it is polled.
        assertTrue(Host.idleUntil(() -> compose.getString(R.string.msg_success_message_view).equals(ShadowToast.getTextOfLatestToast()), 10000));
        Steps.back(Host.controller(), tabs);
        // Tab 1 is the sent box, and the new message must appear there under its subject.
        Steps.tapTab(again, 1);
        ListView sent = box(again, false);
        assertTrue(Host.idleUntil(() -> sent.getChildCount() == 1, 10000));
        assertEquals("Bonus", subject(sent, 0));
    }
}
