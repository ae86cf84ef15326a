/*
 * Shows the winning places of the tournament from the activity intent's "tournament_info" extra as
 * a vertical list. initView is called from onCreateView; it builds a WinningPlacesAdapter from the
 * tournament's percents and attaches it to the RecyclerView, so the list is set once, when the
 * view is created.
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
import com.renbevia.jallalor.adapters.WinningPlacesAdapter;
import com.renbevia.jallalor.entities.jallalor.Tournament;

public class WinningPlacesFragment extends Fragment {

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_winning_places, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        Tournament tournament = (Tournament) getActivity().getIntent().getSerializableExtra("tournament_info");

        RecyclerView winningPlacesRV = view.findViewById(R.id.winning_places_rv);
        // LinearLayoutManager defaults to vertical orientation, giving one row per entry, stacked
        // top to bottom.
        winningPlacesRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        WinningPlacesAdapter adapter = new WinningPlacesAdapter(tournament.getPercents());
        winningPlacesRV.setAdapter(adapter);
    }
}
