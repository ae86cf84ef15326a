/*
 * Shows the cash-game table list and turns taps on its rows into watch, sit or error actions.
 * LobbyAdapter fills the RecyclerView from DataController's lobby tables when setLobbyItemsFirst()
 * is called. Scrolling slides the parent's tab bar away on downward scrolls and back on upward
 * ones. A tap looks up the row's Lobby entry by position: status 3 opens the table as a viewer
 * unless it is private, status 0 or 1 asks a signed-in user to confirm and then sits them down,
 * and any other status shows a busy error.
 */
package com.renbevia.jallalor.fragments.jallalor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.adapters.LobbyAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.jallalor.Lobby;
import com.renbevia.jallalor.interfaces.OnAgreeDialogListener;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;
import com.renbevia.jallalor.utils.DialogUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements RecyclerViewOnItemClick so LobbyAdapter can route row taps to onItemClick.
 */
public class LobbyGameFragment extends Fragment implements RecyclerViewOnItemClick {

    private TabLayout mTabLayout;
    private View view;
    /**
     * Set by LobbyFragment before this view exists; if the system recreates the fragment, init()
     * falls back to the parent fragment's view.
     */
    private View parentView;
    private RecyclerView recyclerView;
    private LobbyAdapter lobbyAdapter;
    /**
     * These flags stop a new tab animation from starting on every onScrolled callback; each one is
     * cleared by its animation's end action.
     */
    private boolean showTabAnimationRunning = false, hideTabAnimationRunning = false;
    /**
     * The singleton is taken once, when the fragment is constructed.
     */
    private DataController dataController = DataController.getInstance();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lobby_game, container, false);
        init();
        return view;
    }

    /**
     * setParentView() is called before this view is created; a fragment that the system recreates
     * takes its parent fragment's view instead.
     */
    private void init() {
        if (parentView == null) {
            parentView = getParentFragment().getView();
        }
        mTabLayout = parentView.findViewById(R.id.tab_layout);
        initAdapter();
    }

    private void initAdapter() {
        // The adapter outlives view rebuilds of this instance, because LobbyFragment swaps the
        // same child object back in, so items set earlier are kept.
        if (lobbyAdapter == null) {
            lobbyAdapter = new LobbyAdapter(getActivity());
        }

        recyclerView = view.findViewById(R.id.cash_game_recycle);
        // onCreateView runs on the main thread, so Activity.runOnUiThread runs this block
        // immediately, before the scroll listener below is added.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(lobbyAdapter);
                // Turning off motion-event splitting keeps a multi-touch gesture from being
                // delivered to two rows at once.
                recyclerView.setMotionEventSplittingEnabled(false);
                lobbyAdapter.setOnLobbyItemClickListener(LobbyGameFragment.this);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Example: dy 12 (content scrolled down) hides the tab bar; dy -5 or 0 shows it
                // again.
                if (dy > 0) {
                    hide();
                } else {
                    show();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void setLobbyItemsFirst() {
        lobbyAdapter.setLobbyItems(dataController.getLobbyTables());
    }

    private void hide() {
        if (!hideTabAnimationRunning) {
            // Shifts the tab bar by its own height, moving it out of its normal place; show()
            // animates it back to 0.
            ViewCompat.animate(mTabLayout)
                    .translationY(mTabLayout.getHeight())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            hideTabAnimationRunning = false;
                        }
                    })
                    .start();
            hideTabAnimationRunning = true;
        } else {
            // A hide is already running, so the show flag is cleared and the next upward scroll
            // can start a show animation.
            showTabAnimationRunning = false;
        }
    }

    private void show() {
        if (!showTabAnimationRunning) {
            ViewCompat.animate(mTabLayout)
                    .translationY(0)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            showTabAnimationRunning = false;
                        }
                    })
                    .start();
            showTabAnimationRunning = true;
        } else {
            hideTabAnimationRunning = false;
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        // The position indexes DataController's list directly, so the adapter must show that list
        // in the same order; rows whose status is null ignore the tap.
        final Lobby lobbyItem = dataController.getLobbyTables().get(position);
        if (lobbyItem.getTableStatus() == null) {
            return;
        }
        int status = lobbyItem.getTableStatus();
        String tableID = lobbyItem.getTableId();
        String betMin = DataController.getInstance().currencyConverterForText(lobbyItem.getMinBet());
        String waitingTime = lobbyItem.getWaitingTime();
        String tablePoints = lobbyItem.getTablePoints();
        // The confirmation text (table id, converted minimum bet, waiting time, points) is built
        // before the branch, but only the status 0 and 1 dialog uses it.
        String message = String.format(getResources().
                getString(R.string.confirmation_txt, tableID, betMin, waitingTime, tablePoints));

        // Status 3: a private table only shows a warning; otherwise the table is selected, its
        // status is requested and the user is marked as a viewer.
        if (status == 3) {
            if (lobbyItem.getIsPrivate() != null && lobbyItem.getIsPrivate()) {
                ViewController.getViewController().showWarningDialog(getResources().
                        getString(R.string.game_is_private));
            } else {
                String tableId = lobbyItem.getTableId();
                GameController.getInstance().setSelectedTableId(tableId);
                NetworkController.getNetworkController().getTableStatus(tableId, true, 0, false);
                GameController.getInstance().setViewer(true);
            }
        } else if (lobbyItem.getTableStatus() == 1 || lobbyItem.getTableStatus() == 0) {

            // Sitting requires sign-in; signed-out users get the sign-in dialog, and nothing is
            // sent.
            if (dataController.isSignIn()) {
                DialogUtils.showResultDialog(getActivity(), message, new OnAgreeDialogListener() {
                    @Override
                    public void onAgree() {
                        System.out.println("bgetTableStatus: " + lobbyItem.getTableStatus());
                        String tableId = lobbyItem.getTableId();
                        // The selected id is stored before sitOnTable is sent, and the user is
                        // marked as a player, not a viewer.
                        GameController.getInstance().setSelectedTableId(tableId);

                        NetworkController.getNetworkController().sitOnTable(tableId);
                        GameController.getInstance().setViewer(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                ViewController.getViewController().showSignInDialog(getResources().
                        getString(R.string.menu_view_please_sign_in));
            }

        } else {
            // Every other status, for example 2, is reported as a busy table.
            ViewController.getViewController().showErrorDialog(getString(R.string.table_is_busy));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is null if this fragment's view was never created.
        if (lobbyAdapter != null) {
            lobbyAdapter.notifyDataSetChanged();
        }
    }

    public void updateLobbyItems() {
        // Passes position 0 to the adapter; requires onCreateView to have run, since the adapter
        // is created there.
        lobbyAdapter.updateItem(0);
    }

    private boolean isSignedIn() {
        if (dataController.isSignIn()) {
            return true;
        }
        return false;
    }


    /**
     * Takes effect only when it is called before onCreateView, because init() reads parentView
     * there.
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void notifyAdapter() {
        // Same precondition as updateLobbyItems: the adapter exists only after the view has been
        // created.
        lobbyAdapter.notifyDataSetChanged();
    }
}
