/*
 * Lists a tournament's players in a RecyclerView whose data arrives asynchronously. Once the view
 * exists, the fragment registers itself with the ViewController, starts the TournamentActivity
 * loader, and requests the players of the intent's tournament through NetworkController.
 * updatePlayersList then stops the loader and loads DataController's stored player list into the
 * adapter.
 */
package com.renbevia.jallalor.fragments.jallalor.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.TournamentActivity;
import com.renbevia.jallalor.adapters.PlayersAdapter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.jallalor.Tournament;

public class PlayersFragment extends Fragment {
    private PlayersAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_players, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registration happens before the request is issued, so the instance is already set
        // on the ViewController when the request starts.
        ViewController.getViewController().setPlayersFragment(this);
        Tournament tournament = (Tournament) getActivity().getIntent().getSerializableExtra("tournament_info");
        ((TournamentActivity) getActivity()).startLoader();
        // Only the tournament id is sent; the fetched players are read back from DataController in
        // updatePlayersList.
        NetworkController.getNetworkController().getTournamentPlayersCall(tournament.getTournamentId());
    }

    private void initView(View view) {
        RecyclerView winningPlacesRV = view.findViewById(R.id.winning_places_rv);
        winningPlacesRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PlayersAdapter();
        winningPlacesRV.setAdapter(adapter);
    }

    /**
     * Needs initView to have run, since that is where adapter is created. It replaces the
     * adapter's whole list, and notifyDataSetChanged redraws every row.
     */
    public void updatePlayersList() {
        ((TournamentActivity) getActivity()).stopLoader();
        adapter.setPlayersList(DataController.getInstance().getTournamentPlayers());
        adapter.notifyDataSetChanged();
    }
}
