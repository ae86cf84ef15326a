/*
 * Lists the inbox messages held by DataController. onCreateView builds the list, calls initInfo
 * and registers the fragment with ViewController. initInfo either draws the messages or shows the
 * no-data text, then ends the messages activity's loader on the UI thread. changeState marks a
 * message as checked and redraws it through the same adapter.
 */
package com.renbevia.jallalor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.MessagesTabsActivity;
import com.renbevia.jallalor.adapters.MessagesListAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.loginregistration.entity.Message;

import java.util.List;

public class InboxMessagesFragment extends Fragment {
    
    private ListView messagesListView;
    private DataController dataController = DataController.getInstance();
    private List<Message> inboxMessagesList;
    private TextView noDataLayout;
    private MessagesListAdapter messagesListAdapter;
    private ViewController viewController;
    /**
     * Value written into a message's checked flag by changeState.
     */
    private String checked = "1";
    
    public static Fragment newInstance() {
        return new InboxMessagesFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_messages, container, false);
        noDataLayout = (TextView) v.findViewById(R.id.no_data);
        noDataLayout.setText(getString(R.string.no_inbox_messages));
        
        messagesListView = (ListView) v.findViewById(R.id.messages_list);
        View footerView = inflater.inflate(R.layout.fragment_list_header_footer_view, null, false);
        if(!DataController.getInstance().isMobile()) {
            // Spacer views are added on non-mobile layouts. The false flags make them
            // non-selectable, so they are not treated as list items.
            messagesListView.addFooterView(footerView, null, false);
            messagesListView.addHeaderView(inflater.inflate(R.layout.fragment_list_header_footer_view, null, false), null, false);
        }
        viewController = ViewController.getViewController();
        initInfo();
        viewController.setInboxMessagesFragment(this);
        return v;
    }
    
    /**
     * Reads the current inbox list, and a null or empty list shows the no-data text. The loader is
     * ended in both cases. This method needs an attached activity because it calls getActivity
     * directly.
     */
    public void initInfo() {
        inboxMessagesList = dataController.getInboxMessages();
        if (inboxMessagesList != null && inboxMessagesList.size() > 0) {
            drawMessagesItemsList();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                ((MessagesTabsActivity)getActivity()).getLoader().end();
            }
        });
    }
    
    /**
     * Creates the adapter once and afterwards only swaps its list. It then rebinds the adapter on
     * the UI thread, refreshes the rows and hides the no-data text.
     */
    private void drawMessagesItemsList() {
        if (messagesListAdapter == null) {
            messagesListAdapter = new MessagesListAdapter(inboxMessagesList, getActivity(), true);
        } else {
            messagesListAdapter.setMessagesList(inboxMessagesList);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messagesListView.setAdapter(messagesListAdapter);
                messagesListAdapter.notifyDataSetChanged();
                noDataLayout.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * Writes the checked value into the message at position unless that message is an info
     * message, then redraws the list.
     */
    public void changeState(int position){
        for (int i = 0; i < inboxMessagesList.size(); i++) {
            if(!inboxMessagesList.get(position).isInfo()){
                inboxMessagesList.get(position).setChecked(checked);
            }
        }
        drawMessagesItemsList();
    }
}
