/*
 * Requests casino transaction history for a date range and shows the results in a list.
 * historyCall starts the cashier activity's loader and sends a request built by
 * getHistoryCallString. drawCasinoHistoryList reads the list stored in DataController, binds it
 * and stops the loader. The range defaults to the last seven days, and callers can change it
 * through the from and to setters before the next historyCall.
 */
package com.renbevia.jallalor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.adapters.CasinoHistoryListAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.loginregistration.entity.History;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CasinoHistoryFragment extends Fragment {
    
    private ListView historyListView;
    private CasinoHistoryListAdapter historyListAdapter;
    private List<History> historyList;
    private TextView noData;
    /**
     * Range bounds. Both are null until the first request or a setter call.
     */
    private Calendar from;
    private Calendar to;
    private Context context;
    
    public static CasinoHistoryFragment newInstance() {
        CasinoHistoryFragment frag = new CasinoHistoryFragment();
        return frag;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         context = getContext();
        View view = inflater.inflate(R.layout.fragment_casino_history, container, false);
        historyListView = (ListView) view.findViewById(R.id.casino_history_listView);
        View footerView = inflater.inflate(R.layout.fragment_list_header_footer_view, null, false);
        // Spacer header and footer views are added only on non-mobile layouts.
        if(!DataController.getInstance().isMobile()) {
            historyListView.addFooterView(footerView);
            View headerView = inflater.inflate(R.layout.fragment_list_header_footer_view, null, false);
            historyListView.addHeaderView(headerView);
        }
  
        noData = (TextView) view.findViewById(R.id.no_data);
        ViewController.getViewController().setCasinoHistoryFragment(this);
        historyCall();
        return view;
    }
    
    public void historyCall() {
        ((CashierTabsActivity)getActivity()).startLoader();
        String historyCallString = getHistoryCallString();
        NetworkController.getNetworkController().getCasinoTransactionHistoryCall(historyCallString);
    }
    
    /**
     * Builds the body fragment "from_date":F,"to_date":T with both times in Unix seconds. If
     * either bound is missing, both are reset: from becomes six days ago at 00:00:00 and to
     * becomes now, so the range covers seven calendar days including today.
     */
    private String getHistoryCallString(){
        if(from == null || to == null) {
            from = Calendar.getInstance();
            from.add(Calendar.DAY_OF_MONTH, -6);
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
        
            to = Calendar.getInstance();
        }
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(to.getTime());
        // Hour 24 makes the lenient Calendar roll over to midnight at the start of the next day,
        // so the whole of the last day is included. For example, a to value at 15:30 becomes
        // 00:00:00 on the following day.
        toCalendar.set(Calendar.HOUR_OF_DAY, 24);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
        // The first ten digits of a thirteen-digit millisecond value are the whole seconds, so
        // 1700000000123 becomes 1700000000. This also drops the milliseconds, which were never
        // zeroed on from.
        String toTime = Long.toString(toCalendar.getTimeInMillis()).substring(0, 10);
        String fromTime = Long.toString(from.getTimeInMillis()).substring(0, 10);
        String historyCallString = "\"from_date\":" + fromTime + "," + "\"to_date\":" + toTime;
        return historyCallString;
    }
    
    
    /**
     * Creates a fresh adapter on every call and shows the no-data text only for an empty list. The
     * loader is stopped whenever the fragment is attached, even if the list is null.
     */
    public void drawCasinoHistoryList() {
        historyList = DataController.getInstance().getCasinoHistoryList();
    
        if (historyList != null && getActivity() != null) {
               historyListAdapter = new CasinoHistoryListAdapter(historyList, context);
               historyListView.setAdapter(historyListAdapter);
               historyListAdapter.notifyDataSetChanged();
                if(historyList.size() == 0){
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
        }
        if(getActivity() != null) {
             ((CashierTabsActivity)getActivity()).disableLoader();
         }
    }
    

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
}
