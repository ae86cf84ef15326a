/*
 * Shows the open Jallalor tables held by the DataController singleton in a RecyclerView through a
 * LobbyAdapter and acts on row taps. The tab_layout that the scroll listener slides is looked up
 * only when setParentView was called before onCreateView. The first list fill with a MainActivity
 * loader present stops that loader once. Callers outside push fresh data through updateLobbyItems
 * or notifyAdapter. A tap reads the controller's list at the tapped position and, by table status,
 * opens the table as a viewer, confirms and sits, asks the user to sign in, or reports that the
 * table is busy.
 */
package com.renbevia.jallalor.fragments.jallalor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.MainActivity;
import com.renbevia.jallalor.adapters.LobbyAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.jallalor.Lobby;
import com.renbevia.jallalor.interfaces.OnAgreeDialogListener;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * Lists open Jallalor lobby tables, slides the parent's tab bar out of view while scrolling down,
 * and routes row taps by table status.
 */
public class LobbyGameOpenJallalorFragment extends Fragment implements RecyclerViewOnItemClick  {
    private View view;
    private RecyclerView recyclerView;
    private LobbyAdapter lobbyAdapter;
    private TabLayout mTabLayout;
    private View parentView;
    /**
     * Each flag blocks a second animation in its own direction while one runs and is cleared in
     * that animation's end action; a call in the opposite direction meanwhile clears the other
     * flag instead of animating.
     */
    private boolean showTabAnimationRunning = false;
    private boolean hideTabAnimationRunning = false;
    private DataController dataController = DataController.getInstance();
    /**
     * Stays true until a fill finds a loader to stop, so a fill made while getLoader() is null
     * leaves the stop for a later fill.
     */
    private boolean isFirstUpdate = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lobby_game_open_jallalor, container, false);
        init();
        return view;
    }

    private void init() {

        // Without a parent view mTabLayout stays null, and hide() and show() then animate nothing
        // useful.
        if (parentView != null) {
            mTabLayout = (TabLayout) parentView.findViewById(R.id.tab_layout);
        }

        initAdapter();
    }

    private void initAdapter() {
        // Keeps an adapter that updateLobbyItems may have built before this view existed, together
        // with the items already set on it.
        if (lobbyAdapter == null) {
            System.out.println("initOpenJallalorAdapter: lobby " + lobbyAdapter);
            lobbyAdapter = new LobbyAdapter(getActivity());
        }
        recyclerView = view.findViewById(R.id.cash_game_recycle);
        // Activity.runOnUiThread runs the block at once when called on the UI thread, so setup
        // normally finishes before onCreateView returns.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(lobbyAdapter);
                lobbyAdapter.setOnLobbyItemClickListener(LobbyGameOpenJallalorFragment.this);
                // Filled only after the adapter and click listener are attached, so the first rows
                // are bound and clickable.
                setLobbyItemsFirst();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // A positive dy means the list moved toward its end; dy of 0, which
                        // RecyclerView reports after a layout pass, falls to show().
                        if (dy > 0) {
                            hide();
                        } else {
                            show();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                });
            }
        });
    }


    public void setLobbyItemsFirst() {
        if (lobbyAdapter != null) {
            lobbyAdapter.setLobbyItems(dataController.getLobbyTablesOpenJallalor());
            // The cast assumes the host is MainActivity; a detached fragment skips the loader step
            // but still sets the items.
            if (getActivity() != null && (((MainActivity) getActivity()).getLoader() != null)) {
                if (isFirstUpdate) {
                    ((MainActivity) getActivity()).stopLoader();
                    isFirstUpdate = false;
                }

            }

        }
    }

    /* Hiding the BottomTab */
    private void hide() {
        if (!hideTabAnimationRunning) {
            // Moves the tab bar down by its own measured height; the flag is set after start() and
            // cleared only when the end action runs.
            ViewCompat.animate(mTabLayout).translationY(mTabLayout.getHeight()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    hideTabAnimationRunning = false;
                }
            }).start();
            hideTabAnimationRunning = true;
        } else {
            showTabAnimationRunning = false;
        }
    }

    /* Showing the BottomTab */
    private void show() {
        if (!showTabAnimationRunning) {
            ViewCompat.animate(mTabLayout).translationY(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    showTabAnimationRunning = false;
                }
            }).start();
            showTabAnimationRunning = true;
        } else {
            hideTabAnimationRunning = false;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {

        // The range is checked against the controller's current list, not the adapter's copy, so a
        // tap on a row the data no longer has is ignored.
        if (position < dataController.getLobbyTablesOpenJallalor().size() && position >= 0) {
            Lobby lobbyItem = dataController.getLobbyTablesOpenJallalor().get(position);
            LogUtils.i("lobbyItem___", lobbyItem.toString());

            final int tableStatus = lobbyItem.getTableStatus();
            String sTableId = lobbyItem.getTableId();
            String sMinCoin = DataController.getInstance().currencyConverterForText(lobbyItem.getMinBet());
            String minutes = lobbyItem.getWaitingTime();
            String player = lobbyItem.getTablePoints();
            // Fills confirmation_txt with the table id, the converted minimum bet, the waiting
            // time and the table points, in that order.
            final String message = String.format(getResources().getString(R.string.confirmation_txt, sTableId, sMinCoin, minutes, player));

            // A private table (a null getIsPrivate counts as not private) only shows a warning;
            // otherwise the table is selected, its status is requested and the user is marked as a
            // viewer.
            if (tableStatus == 3) {
                String tableId;
                if (lobbyItem.getIsPrivate() != null && lobbyItem.getIsPrivate()) {
                    ViewController.getViewController().showWarningDialog(getResources().getString(R.string.game_is_private));
                } else {
                    tableId = lobbyItem.getTableId();
                    GameController.getInstance().setSelectedTableId(tableId);
                    NetworkController.getNetworkController().getTableStatus(tableId, true, 1, false);
                    GameController.getInstance().setViewer(true);
                }

            } else if (lobbyItem.getTableStatus() == 1 || lobbyItem.getTableStatus() == 0) {
                // Statuses 1 and 0 need a signed-in user; the seat request is sent only after the
                // confirmation dialog is agreed to.
                if (isSignedIn()) {

                    DialogUtils.showResultDialog(getActivity(), message, new OnAgreeDialogListener() {
                        @Override
                        public void onAgree() {
                            // Reads from the captured lobbyItem, so a list change while the dialog
                            // is open does not change which table is joined.
                            System.out.println("bgetTableStatus: " + lobbyItem.getTableStatus());
                            String tableId = lobbyItem.getTableId();
                            GameController.getInstance().setSelectedTableId(tableId);
                            NetworkController.getNetworkController().sitOnTable(tableId, lobbyItem.getGameType());
                            GameController.getInstance().setViewer(false);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                } else {
                    ViewController.getViewController().showSignInDialog(getResources().getString(R.string.menu_view_please_sign_in));
                }

            } else {
                // Every status other than 3, 1 or 0 ends here.
                ViewController.getViewController().showErrorDialog(getString(R.string.table_is_busy));
            }
        }
    }

    public void updateLobbyItems() {
        // before the tab is first shown, the updates go to the lobby's list, which the tab then shows
        if (lobbyAdapter == null) {
            // Uses parentView's context because the fragment may not be attached yet, so
            // setParentView must already have been called.
            lobbyAdapter = new LobbyAdapter(parentView.getContext());
            lobbyAdapter.setLobbyItems(dataController.getLobbyTablesOpenJallalor());
        }
        lobbyAdapter.updateItem(1);
    }

    private boolean isSignedIn() {
        if (dataController.isSignIn()) {
            return true;
        }
        return false;

    }

    public void setParentView(View v) {
        parentView = v;
    }

    /**
     * A full rebind of every row; a no-op until an adapter exists.
     */
    public void notifyAdapter() {
        if (lobbyAdapter != null) {
            lobbyAdapter.notifyDataSetChanged();
        }
    }

}
