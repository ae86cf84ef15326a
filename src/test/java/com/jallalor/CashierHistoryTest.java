/*
 * Seeds the account "historian" with a main deposit of 100 and a direct rise of 15 in its game
 * balance. It then opens the cashier and reads the lists of the main-history and casino-history
 * fragments. Each list must show today's single operation with its date, type, amount and balance.
 * A January 2020 period chosen on each tab must then empty that list and show its no-data view.
 * The helpers drive the calendar dialog, count rows without headers or footers, and render the
 * first row as one string.
 */
package com.jallalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.controllers.ViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class CashierHistoryTest {

    /**
     * Main and casino history tabs list the operations of the period with date, amount and
     * balance; a period chosen in the calendar with no operations shows the empty list.
     */
    @Test
    public void historiesListTheOperationsOfTheChosenPeriod() {
        // The account starts with a balance of 0.
        Accounts.Account account = Steps.account("historian", 0);
        // The deposit is recorded as operation ID 1 in the main history.
        Accounts.credit("historian", 100);
        // The game balance is raised by 15 under the Accounts class lock, and balanceChanged then
        // publishes it; the casino list shows this as a Win of 15.
        synchronized (Accounts.class) {
            account.gameBalance += 15;
        }
        Accounts.balanceChanged(account);
        CashierTabsActivity cashier = Steps.openCashier("historian");
        View main = ViewController.getViewController().getMainHistoryFragment().getView();
        View casino = ViewController.getViewController().getCasinoHistoryFragment().getView();
        ListView mainList = main.findViewById(R.id.history_listView);
        ListView casinoList = casino.findViewById(R.id.casino_history_listView);
        // rows returns -1 while a list has no adapter, so the wait cannot pass before both lists
        // are filled.
        assertTrue(Host.idleUntil(() -> rows(mainList) == 1 && rows(casinoList) == 1, 20000));
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        // Example row: "<today> ( ID 1 ) | Deposit | 100.00 USD | 100.00 USD", where the balance
        // after the deposit is 100.
        assertEquals(today + " ( ID 1 ) | Deposit | 100.00 USD | 100.00 USD", row(mainList));
        assertEquals(today + " | Win | 15.00 USD | 15.00 USD", row(casinoList));
        assertEquals(View.GONE, main.findViewById(R.id.no_data).getVisibility());

        // Page 1 is the main history and page 2 the casino history. The month 0 is January,
        // because DatePicker counts months from 0, so the period is 1 to 31 January 2020.
        choosePeriod(cashier, 1, 2020, 0, 1, 2020, 0, 31);
        assertTrue(Host.idleUntil(() -> rows(mainList) == 0, 20000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data).getVisibility());

        choosePeriod(cashier, 2, 2020, 0, 1, 2020, 0, 31);
        assertTrue(Host.idleUntil(() -> rows(casinoList) == 0, 20000));
        assertEquals(View.VISIBLE, casino.findViewById(R.id.no_data).getVisibility());
    }

    /** On history page, taps the calendar, sets the first and the last day and taps OK. */
    private static void choosePeriod(CashierTabsActivity cashier, int page, int y1, int m1, int d1, int y2, int m2, int d2) {
        Steps.tapTab(cashier, page);
        View calendarButton = cashier.findViewById(R.id.action_open_calendar_view);
        // The calendar action must be visible on the history tab before it is tapped.
        assertEquals(View.VISIBLE, calendarButton.getVisibility());
        calendarButton.performClick();
        // The dialog fragment needs a moment to show before it can be found by its tag "dialog".
        Host.idleFor(100);
        // The dialog's first child holds the start picker, then the end picker, then a button row
        // whose second button is OK.
        ViewGroup content = (ViewGroup) ((ViewGroup) cashier.getSupportFragmentManager().findFragmentByTag("dialog").getView()).getChildAt(0);
        ((DatePicker) content.getChildAt(0)).updateDate(y1, m1, d1);
        ((DatePicker) content.getChildAt(1)).updateDate(y2, m2, d2);
        ((ViewGroup) content.getChildAt(2)).getChildAt(1).performClick();
    }

    /** The number of operation rows the list shows. */
    private static int rows(ListView list) {
        // Example: an adapter count of 3 with 1 header and 0 footers gives 2 operation rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The first operation row as date | operation | amount | balance. */
    private static String row(ListView list) {
        // The first data row sits right after the headers; a null convertView makes the adapter
        // build a fresh row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return Steps.text(row, R.id.tranasaction_date) + " | " + Steps.text(row, R.id.game_id) + " | "
                + Steps.text(row, R.id.amount) + " | " + Steps.text(row, R.id.balance);
    }
}
