/*
 * Lists the user's sent messages from DataController, or shows a no-data text when there are none.
 * onCreateView binds the views, fills the list through initInfo and registers the fragment with
 * ViewController. initInfo is public so the list can be reloaded, and each reload reuses the
 * adapter created the first time.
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
import com.renbevia.jallalor.adapters.MessagesListAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.loginregistration.entity.Message;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SentMessagesFragment extends Fragment {

    private MessagesListAdapter messagesListAdapter;
    private ListView messagesListView;
    private TextView noDataLayout;
    private List<Message> sentMessagesList;
    private ViewController viewController;
    private DataController dataController;

    public SentMessagesFragment() {
        // The DataController instance is cached when the fragment is constructed.
        dataController = DataController.getInstance();
    }

    public static Fragment newInstance() {
        return new SentMessagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        noDataLayout = (TextView) view.findViewById(R.id.no_data);
        messagesListView = (ListView) view.findViewById(R.id.messages_list);
        View footerView = inflater.inflate(R.layout.fragment_list_header_footer_view,
                null, false);
        // The spacer layout is added as a list header only when isMobile() is false.
        if (!DataController.getInstance().isMobile()) {
            messagesListView.addHeaderView(footerView);
        }

        viewController = ViewController.getViewController();

        initInfo();

        viewController.setSentMessageFragment(this);

        return view;
    }

    public void initInfo() {

        sentMessagesList = dataController.getSentMessages();
        // A null or empty list shows the no-data text and leaves the adapter as it is.
        if (sentMessagesList != null && sentMessagesList.size() > 0) {
            drawMessagesItemsList();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void drawMessagesItemsList() {
        // The adapter is created once and then handed each new list, but it is set on the ListView
        // again on every draw.
        if (messagesListAdapter == null) {
            messagesListAdapter = new MessagesListAdapter(sentMessagesList, getActivity(), false);
        } else {
            messagesListAdapter.setMessagesList(sentMessagesList);
        }
        // The fragment has to be attached here, because the result of getActivity() is used
        // without a null check.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messagesListView.setAdapter(messagesListAdapter);
                noDataLayout.setVisibility(View.GONE);
            }
        });
    }
}
