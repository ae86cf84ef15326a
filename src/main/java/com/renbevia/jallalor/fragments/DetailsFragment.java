/*
 * Fills a details panel with the settings of the current game from GameController once the view
 * exists. If there is no game info, the layout's default texts remain.
 */
package com.renbevia.jallalor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.GameController;
import com.renbevia.jallalor.entities.jallalor.GameInfo;

public class DetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final GameInfo gameInfo = GameController.getInstance().getGameData().getGameGlobal();
        TextView betAmount = view.findViewById(R.id.bet_amount_value);
        TextView till = view.findViewById(R.id.till_value);
        TextView timePerMove = view.findViewById(R.id.time_per_move_value);
        TextView combination = view.findViewById(R.id.combinations_value);
        TextView privateGame = view.findViewById(R.id.private_game_value);
        
        if (gameInfo != null) {
            // The bet amount goes through DataController's currency formatter. Table points and
            // waiting time are shown as plain numbers.
            betAmount.setText(DataController.getInstance().currencyConverterForText(gameInfo.getBetAmount().doubleValue()));
            till.setText(String.valueOf(gameInfo.getTablePoints()));
            timePerMove.setText(String.valueOf(gameInfo.getWaitingTime()));
            // Following the strings used, game type 0 shows all combinations, 11 shows none, and
            // 10 shows the variant without four cards and 100. Any other type leaves the
            // combinations text unchanged.
            switch (gameInfo.getGameType()) {
                case 0 : {
                    combination.setText(getString(R.string.with_all_the_combinations));
                    break;
                }
                case 11 : {
                    combination.setText(getString(R.string.without_combinations));
                    break;
                }
                case 10 : {
                    combination.setText(getString(R.string.without_4_cards_and_100));
                    break;
                }
            }
            // A null private flag is shown as no.
            privateGame.setText(getString(gameInfo.getIsPrivate() != null && gameInfo.getIsPrivate() ? R.string.yes : R.string.no));
        }
    }

}
