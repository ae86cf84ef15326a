/*
 * Shows two score lists from the current game: player 1's point history in one RecyclerView and
 * player 2's in the other. onCreateView inflates the layout, then initAdapters binds both lists.
 * When GameController holds no game, both lists stay empty.
 */
package com.renbevia.jallalor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.adapters.MyScoreAdapter;
import com.renbevia.jallalor.adapters.TotalScoreAdapter;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.entities.jallalor.GameInfo;

/*Score fragment*/
public class ScoreFragment extends Fragment {
    /**
     * Kept so initAdapters can find the RecyclerViews, which means the layout must be inflated
     * first.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_score, container, false);

        initAdapters();

        return view;
    }

    private void initAdapters() {
        RecyclerView meScoreView = view.findViewById(R.id.me_score_recycle_view);
        RecyclerView totalScoreView = view.findViewById(R.id.total_score_recycle_view);

        MyScoreAdapter meScoreAdapter = new MyScoreAdapter(getActivity());
        TotalScoreAdapter totalScoreAdapter = new TotalScoreAdapter(getActivity());

        meScoreView.setLayoutManager(new LinearLayoutManager(getActivity()));
        totalScoreView.setLayoutManager(new LinearLayoutManager(getActivity()));
        meScoreView.setAdapter(meScoreAdapter);
        totalScoreView.setAdapter(totalScoreAdapter);

        // The score histories are read once, when the view is built.
        GameInfo game = GameController.getInstance().getGameData().getGameGlobal();
        if (game != null) {
            meScoreAdapter.addScore(game.getPlayer1PointsHistory());
            totalScoreAdapter.addScore(game.getPlayer2PointsHistory());
        }
    }


}
