/*
 * Shows one tournament's details, read from the host activity intent's "tournament_info" extra:
 * status, start date, round progress, active games, entry fee, prize, rebuys, combination rules
 * and time per move. onCreateView inflates the layout and hands it to getTournamentData. That
 * method either finishes the activity when the extra is absent or fills the text views through
 * initView. Money amounts are formatted by DataController's currencyConverterForText, and labels
 * come from string resources through getStringResource.
 */
package com.renbevia.jallalor.fragments.jallalor.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.jallalor.Tournament;

public class GameDetailsMainFragment extends Fragment {
    private View view;
    private Tournament tournament;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tournament_details_main, container, false);
        getTournamentData(view);
        return view;
    }


    private void initView(View view) {
        TextView status = view.findViewById(R.id.status_value);
        String statusText;
        // Status codes are tested in a fixed order: 2, then 3, then 1. The registration flag
        // matters only for any other code. For example, status 1 with tour 3 shows the round label
        // followed by " 3", even for a registered user.
        if (tournament.getstatus() == 2) {
            statusText = getStringResource(R.string.table_status_finished);
        } else if (tournament.getstatus() == 3) {
            statusText = getStringResource(R.string.table_status_canceled);
        } else if (tournament.getstatus() == 1) {
            statusText = getStringResource(R.string.table_status_round) + " " + tournament.gettour();
        } else if (tournament.isRegistered() != null && tournament.isRegistered()) {
            statusText = getStringResource(R.string.table_status_joined);
        } else {
            statusText = getStringResource(R.string.table_status_registration);
        }
        status.setText(statusText);

        TextView startDateValue = view.findViewById(R.id.start_date_value);
        startDateValue.setText(tournament.getstartTime());

        TextView round = view.findViewById(R.id.round_value);
        // Example: tour 2 with toursCount 5 gives "2/5".
        String t = tournament.gettour() + "/" + tournament.gettoursCount();
        round.setText(t);

        TextView activeGameValue = view.findViewById(R.id.active_game_value);
        activeGameValue.setText(String.valueOf(tournament.getActiveGames()));

        TextView entryFee = view.findViewById(R.id.entry_fee_value);
        // The entry fee and the prize are both reduced to a double with doubleValue() before
        // DataController formats them.
        entryFee.setText(DataController.getInstance().currencyConverterForText(tournament.getentryFee().doubleValue()));

        TextView prize = view.findViewById(R.id.prize_value);
        prize.setText(DataController.getInstance().currencyConverterForText(tournament.getPrizeFound().doubleValue()));

        // Example: rebuyTourCount 2 gives "2 round (", then the formatted rebuy amount, then ")".
        // The word "round" is a literal here, not a string resource.
        String rebuysValue = tournament.getrebuyTourCount() + " round" + " (" + DataController.getInstance().currencyConverterForText(tournament.getrebuy()) + ")";
        TextView rebuys = view.findViewById(R.id.rebuys_value);
        rebuys.setText(rebuysValue);
        String combValue;
        // gameType 0 selects the all-combinations text and 10 the without-four-cards-and-100 text.
        // Both 11 and any unlisted value get the without-combinations text.
        switch (tournament.getgameType()) {
            case 0:
                combValue = getStringResource(R.string.with_all_the_combinations);
                break;
            case 10:
                combValue = getStringResource(R.string.without_4_cards_and_100);
                break;
            case 11:
                combValue = getStringResource(R.string.without_combinations);
                break;
            default:
                combValue = getStringResource(R.string.without_combinations);
                break;
        }

        TextView combinations = view.findViewById(R.id.combinations_value);
        combinations.setText(combValue);

        TextView timePerMove = view.findViewById(R.id.time_per_move_value);
        timePerMove.setText(tournament.getWaitingTime());
    }

    private void getTournamentData(View view) {
        // Casts the extra to Tournament; a missing extra comes back null.
        tournament = (Tournament) getActivity().getIntent().getSerializableExtra("tournament_info");

        if (tournament == null) {
            // initView is skipped, so no getter is called on a null tournament, and onCreateView
            // still returns the inflated view.
            getActivity().finish();
        } else {
            initView(view);
        }
    }

    /**
     * getContext() is used from initView during onCreateView, while the fragment is attached.
     */
    private String getStringResource(int stringId) {
        return getContext().getString(stringId);
    }
}
