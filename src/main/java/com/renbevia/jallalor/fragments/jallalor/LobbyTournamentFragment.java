/*
 * Shows the tournament tables held by DataController in a RecyclerView through a
 * TournamentAdapter. As the list scrolls it slides the parent's tab bar down and back. init runs
 * in a fixed order: find the parent view, find the tab layout in it, attach the adapter, then
 * refresh, and fill from the controller when the adapter is still empty. A signed-in user's tap
 * starts TournamentActivity with the Tournament at that position in the controller's filtered
 * list; anyone else gets a sign-in prompt.
 */
package com.renbevia.jallalor.fragments.jallalor;

import android.content.Intent;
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
import com.renbevia.jallalor.activities.TournamentActivity;
import com.renbevia.jallalor.adapters.TournamentAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.jallalor.Tournament;
import com.renbevia.jallalor.entities.jallalor.TournamentContainer;
import com.renbevia.jallalor.interfaces.RecyclerViewOnItemClick;
import com.google.android.material.tabs.TabLayout;

public class LobbyTournamentFragment extends Fragment implements RecyclerViewOnItemClick {

    private View view;
    private View parentView;
    private RecyclerView recyclerView;
    private TournamentAdapter tournamentAdapter;
    private TabLayout mTabLayout;
    /**
     * Guards against restarting a hide or show animation mid-run; each is cleared by its own end
     * action or by a call in the opposite direction.
     */
    private boolean showTabAnimationRunning = false;
    private boolean hideTabAnimationRunning = false;
    private DataController dataController = DataController.getInstance();


    /**
     * parentView is kept in a field, not in the arguments bundle, so only instances built here
     * have it. One that the system recreates takes its parent fragment's view in init().
     */
    public static LobbyTournamentFragment newInstance(View parentView){
        LobbyTournamentFragment lobbyTournamentFragment = new LobbyTournamentFragment();
        lobbyTournamentFragment.parentView = parentView;
        return lobbyTournamentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_lobby_tournament, container, false);
        init();
        return view;
    }

    private void init() {
        if (parentView == null) {
            // A recreated instance has no parentView, so the parent fragment must already have its
            // view when this child's view is built.
            parentView = getParentFragment().getView();
        }
        mTabLayout = (TabLayout) parentView.findViewById(R.id.tab_layout);
        initAdapter();
        // initAdapter always leaves an adapter, so this runs every time: updateItem refreshes
        // first, and an empty adapter, as on first creation, is filled from getTournamentTables.
        if (tournamentAdapter != null) {
            updateLobbyItems();
            if (tournamentAdapter.getItemCount() == 0) {
                setLobbyItemsFirst();
            }
        }
    }

    private void initAdapter() {
        if (tournamentAdapter == null) {
            tournamentAdapter = new TournamentAdapter(getActivity());
        }
        // A new RecyclerView is found on every onCreateView, so the layout manager, adapter and
        // scroll listener are attached again each time.
        recyclerView = view.findViewById(R.id.cash_game_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(tournamentAdapter);
        tournamentAdapter.setOnTournamentItemClickListener(LobbyTournamentFragment.this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy hides the tab bar; zero or negative dy shows it.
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

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row after a configuration change without rebuilding the adapter.
        if (tournamentAdapter != null) {
            tournamentAdapter.notifyDataSetChanged();
        }
    }


    public void setLobbyItemsFirst() {
        if (tournamentAdapter == null) {
            // May run before the view exists, so it takes its context from parentView rather than
            // the activity.
            tournamentAdapter = new TournamentAdapter(parentView.getContext());
        }
        tournamentAdapter.setTournamentItems(dataController.getTournamentTables());
    }

    /* Hiding the BottomTab */
    private void hide() {
        if (!hideTabAnimationRunning) {
            // Translates the tab bar down by its own height; the flag set below is cleared only
            // when the animation ends.
            ViewCompat.animate(mTabLayout).translationY(mTabLayout.getHeight()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    hideTabAnimationRunning = false;
                }
            }).start();
            hideTabAnimationRunning = true;
        }else {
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
        }else {
            hideTabAnimationRunning = false;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (!DataController.getInstance().isSignIn()) {
            ViewController.getViewController().showSignInDialog(getResources().getString(R.string.menu_view_please_sign_in));
        } else {
            // Indexes the filtered list, not the list that setLobbyItemsFirst loads, so the
            // position must match what the adapter shows.
            TournamentContainer tournamentContainer = dataController.getFilteredTournamentsTables().get(position);
            Tournament tournament = (Tournament) tournamentContainer.getInnerObject();
            // The Tournament goes into the Intent as the "tournament_info" extra, so it must be
            // storable in an Intent.
            startActivity(new Intent(getActivity(), TournamentActivity.class).putExtra("tournament_info", tournament));
        }
    }


    public void updateLobbyItems() {
        if (tournamentAdapter != null) {
            // Skipped until an adapter exists; init calls it again once the view is built.
            tournamentAdapter.updateItem();
        }


    }

    public void notifyAdapter() {
         if (tournamentAdapter != null){
            tournamentAdapter.notifyDataSetChanged();
        }
    }


}
