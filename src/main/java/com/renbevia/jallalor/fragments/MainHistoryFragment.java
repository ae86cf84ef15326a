/*
 * Shows the cashier's transaction history as a list, with a spinner that filters it by transaction
 * type. onCreateView builds the views, stores a code-to-name map of transaction types in
 * DataController, registers the fragment with ViewController and sends the first request. Each
 * request goes through historyCall, which joins the date range from getHistoryCallString with the
 * optional type filter and hands the string to NetworkController. drawMainHistoryList reads the
 * list held by DataController and fills the view. The from and to calendars persist between
 * requests, so a range set once is reused for every later request.
 */
package com.renbevia.jallalor.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.adapters.HistoryListAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.loginregistration.entity.History;
import com.rey.material.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MainHistoryFragment extends Fragment {

    private Spinner transactionsSpinner;
    private FragmentActivity context;
    private HistoryListAdapter historyListAdapter;
    private List<History> historyList;
    private TextView noHistoryData;
    private ViewController viewController;
    private ListView historyListView;
    /**
     * Spinner labels; entry i pairs with transactionIndex[i], the type code sent when entry i is
     * picked.
     */
    private String[] spinnerData;
    /**
     * JSON member appended to each request; an empty string means no type filter is sent.
     */
    private String type ="";
    private String[] transactionIndex;
    private Resources resource;

    /**
     * Range bounds for the request. While either one is null, getHistoryCallString replaces both
     * with the default range. The setters let callers choose a range before the next historyCall.
     */
    private Calendar from;
    private Calendar to;


    public Calendar getTo() {
        return to;
    }

    public void setTo(Calendar to) {
        this.to = to;
    }

    public Calendar getFrom() {
        return from;
    }

    public void setFrom(Calendar from) {
        this.from = from;
    }

    public static MainHistoryFragment newInstance() {
        return new MainHistoryFragment();
    }

    public MainHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_history,
                container, false);
        historyListView = (ListView) view.findViewById(R.id.history_listView);
        context = getActivity();
        // Set before the type map is built, because initTransactionTypeMap reads this field.
        resource = context.getResources();
        viewController = ViewController.getViewController();
        DataController.getInstance().setTransTypeMap(initTransactionTypeMap());

        // The server mode picks which code table backs the spinner. The labels are the same in
        // both modes, so each code array has to follow the label order.
        if (DataController.getInstance().getAppConfig().getMain().isServerSpring()) {
            transactionIndex = context.getResources().getStringArray(R.array.history_transactions_menu_index_spring);
            spinnerData = context.getResources().getStringArray(R.array.history_transactions_menu);
        } else {
            transactionIndex = context.getResources().getStringArray(R.array.history_transactions_menu_index_basalt);
            spinnerData = context.getResources().getStringArray(R.array.history_transactions_menu);
        }

        View headerView = inflater.inflate(R.layout.history_listview_header, historyListView, false);
        View footerView = inflater.inflate(R.layout.fragment_list_header_footer_view,
                null, false);
        // The header is added as not selectable, but it still takes list position 0, so every data
        // row sits one position lower.
        historyListView.addHeaderView(headerView, null, false);
        historyListView.addFooterView(footerView);

        transactionsSpinner = (Spinner) view.findViewById(R.id.transactions_spinner);
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getContext(), R.layout.row_spn, spinnerData);
        spinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);
        transactionsSpinner.setAdapter(spinnerAdapter);

        transactionsSpinner.setOnItemClickListener(new Spinner.OnItemClickListener() {

            @Override
            public boolean onItemClick(Spinner parent, View view,
                                       int position, long id) {
                // Position 0 sends no type member, so the first entry lists every type. For
                // example, position 2 appends ,"type": followed by transactionIndex[2].
                transactionsSpinner.setSelection(position);

                type = "";
                if (position != 0) {
                    type = ",\"type\":"
                            + transactionIndex[position];
                }

                historyCall();

                return false;

            }

        });

        noHistoryData = (TextView) view.findViewById(R.id.no_data);
        viewController.setMainHistoryFragment(this);


        // The first request goes out as soon as the view is built, with the default range and no
        // filter.
        historyCall();

        return view;
    }

    /**
     * Requires the host activity to be a CashierTabsActivity, or the cast throws. The loader
     * started here is turned off in drawMainHistoryList.
     */
    public void historyCall() {

        ((CashierTabsActivity) getActivity()).startLoader();

        // The result is a run of JSON members without braces, for example
        // "from_date":A,"to_date":B,"type":C.
        String logRequestString = getHistoryCallString() + type;
        NetworkController
                .getNetworkController()
                .getTransactionHistoryCall(logRequestString);

    }

    /**
     * Builds the from_date and to_date members, both in whole seconds.
     */
    private String getHistoryCallString() {
        if (from == null || to == null) {
            // default range starts six days ago at midnight and ends now
            from = Calendar.getInstance();
            // Six days back plus today gives a seven-day window. The milliseconds are not cleared,
            // but they drop out when the value is cut to seconds.
            from.add(Calendar.DAY_OF_MONTH, -6);
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            to = Calendar.getInstance();
        }
        String logRequestString;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long timeStamp = to.getTimeInMillis();

        // Keeping the first ten digits of a 13-digit millisecond count turns it into seconds:
        // 1234567890123 becomes 1234567890. A value with fewer than ten digits makes substring
        // throw.
        logRequestString = "\"from_date\":" + (Long.toString(from.getTimeInMillis()).substring(0, 10));

        logRequestString += ",\"to_date\":" + (Long.toString(timeStamp).substring(0, 10));

        return logRequestString;
    }

    /**
     * Does nothing while DataController holds no list, and the loader then stays on. An empty list
     * shows the no-data text instead of rows.
     */
    public void drawMainHistoryList() {

        historyList = DataController.getInstance().getMainHistoryList();

        if (historyList != null) {


            // A new adapter is built on every call and replaces the previous one.
            historyListAdapter = new HistoryListAdapter(
                    historyList, context);
            System.out.println("historyList" + historyList);
            historyListView
                    .setAdapter(historyListAdapter);
            historyListAdapter.notifyDataSetChanged();

            if (historyList.size() == 0) {
                noHistoryData.setVisibility(View.VISIBLE);
            } else {
                noHistoryData.setVisibility(View.GONE);
            }

            FragmentActivity act = getActivity();
            // getActivity() returns null once the fragment is detached, so the loader is only
            // turned off while the fragment is attached.
            if (act != null) {
                ((CashierTabsActivity) act).disableLoader();
            }
        }
    }

    /**
     * Maps Integer type codes to localized names: 8 codes for the Spring server and 20 otherwise.
     * The keys are autoboxed ints, so lookups have to use Integer keys.
     */
    public HashMap initTransactionTypeMap() {
        HashMap transactionNameMap = new HashMap();

        if (DataController.getInstance().getAppConfig().getMain().isServerSpring()) {
            transactionNameMap.put(0, resource.getString(R.string.trans_type_0));
            transactionNameMap.put(1, resource.getString(R.string.trans_type_1));
            transactionNameMap.put(3, resource.getString(R.string.trans_type_3));
            transactionNameMap.put(9, resource.getString(R.string.trans_type_9));
            transactionNameMap.put(10, resource.getString(R.string.trans_type_10));
            transactionNameMap.put(12, resource.getString(R.string.trans_type_12));
            transactionNameMap.put(14, resource.getString(R.string.trans_type_14));
            transactionNameMap.put(15, resource.getString(R.string.trans_type_15));
        } else {
            transactionNameMap.put(0, resource.getString(R.string.trans_type_0));
            transactionNameMap.put(1, resource.getString(R.string.trans_type_1));
            transactionNameMap.put(2, resource.getString(R.string.trans_type_2));
            transactionNameMap.put(3, resource.getString(R.string.trans_type_3));
            transactionNameMap.put(5, resource.getString(R.string.trans_type_5));
            transactionNameMap.put(6, resource.getString(R.string.trans_type_6));
            transactionNameMap.put(7, resource.getString(R.string.trans_type_7));
            transactionNameMap.put(8, resource.getString(R.string.trans_type_8));
            transactionNameMap.put(9, resource.getString(R.string.trans_type_9));
            transactionNameMap.put(10, resource.getString(R.string.trans_type_10));
            transactionNameMap.put(12, resource.getString(R.string.trans_type_12));
            transactionNameMap.put(13, resource.getString(R.string.trans_type_13));
            transactionNameMap.put(14, resource.getString(R.string.trans_type_14));
            transactionNameMap.put(15, resource.getString(R.string.trans_type_15));
            transactionNameMap.put(16, resource.getString(R.string.trans_type_16));
            transactionNameMap.put(17, resource.getString(R.string.trans_type_17));
            transactionNameMap.put(31, resource.getString(R.string.trans_type_31));
            transactionNameMap.put(32, resource.getString(R.string.trans_type_32));
            transactionNameMap.put(37, resource.getString(R.string.trans_type_37));
            transactionNameMap.put(40, resource.getString(R.string.trans_type_40));
        }
        return transactionNameMap;

    }

}
