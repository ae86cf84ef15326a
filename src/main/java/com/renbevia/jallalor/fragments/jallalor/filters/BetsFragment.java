/*
 * Edits the minimum and maximum bet filter values held in the shared FilterController singleton.
 * onCreateView inflates the layout, fills both fields from the controller, and only then attaches
 * the text watchers, so the initial fill does not write back. Each keystroke parses the field,
 * divides it by the currency coefficient when the main currency is chosen, and stores both the
 * converted float and the raw typed text. reset() refills the fields from that stored text.
 */
package com.renbevia.jallalor.fragments.jallalor.filters;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.FilterController;

public class BetsFragment extends BaseFilterTabFragment {

    private View view;
    private EditText minimumBet;
    private EditText maximumBet;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_bets, container, false);
        // initView must run first: it looks up the fields that initListeners attaches watchers to,
        // and setting their text before any watcher exists keeps the stored values from being
        // rewritten.
        initView();
        initListeners();
        return view;
    }

    private void initListeners() {

        minimumBet.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // An empty field stores 0f and the text "0.0" rather than keeping the previous
                // value.
                if (s.length() > 0) {

                    double chageBet;
                    try {
                        chageBet = Double.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        // Text that is not a number, such as a lone "." or "-", leaves the
                        // controller unchanged.
                        return;
                    }
                    // convert the entered amount back when the main currency is shown
                    if (DataController.getInstance().getCurrencySettings() != null && DataController.getInstance().getCurrencySettings().getMainCurrencyChoosen())
                        chageBet = chageBet / DataController.getInstance().getCurrencySettings().getKoeff();

                    // The float holds the converted amount while minBetStr keeps what was typed;
                    // e.g. typing 50 with coefficient 2 and the main currency chosen stores 25.0f
                    // but keeps "50" for redisplay.
                    FilterController.getFilterController().setMinBet((float) chageBet);
                    FilterController.getFilterController().minBetStr=s.toString();

                } else {
                    FilterController.getFilterController().minBetStr="0.0";
                    FilterController.getFilterController().setMinBet(0f);
                }
            }
        });

        maximumBet.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (s.length() > 0) {

                    double chageBet;
                    try {
                        chageBet = Double.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Same conversion as the minimum field, so the shown text and the stored float
                    // can differ in the same way.
                    if (DataController.getInstance().getCurrencySettings() != null && DataController.getInstance().getCurrencySettings().getMainCurrencyChoosen())
                        chageBet = chageBet / DataController.getInstance().getCurrencySettings().getKoeff();

                    FilterController.getFilterController().maxBetStr=s.toString();
                    FilterController.getFilterController().setMaxBet((float) chageBet);
                } else {
                    FilterController.getFilterController().maxBetStr="0.0";
                    FilterController.getFilterController().setMaxBet(0f);
                }
            }
        });
    }

    private void initView() {

        minimumBet = (EditText) view.findViewById(R.id.minimum_bet);
        maximumBet = (EditText) view.findViewById(R.id.maximum_bet);

        setMinimumBet();
        setMaximumBet();

    }

    private void setMinimumBet() {

        // Shows the stored typed text only when the controller has a minimum bet at all; otherwise
        // the field is blanked.
        String minBet = FilterController.getFilterController().getMinBet() != null ?
                FilterController.getFilterController().minBetStr : "";

        minimumBet.setText(minBet);
    }

    private void setMaximumBet() {

        String maxBet = FilterController.getFilterController().getMaxBet() != null ?
                FilterController.getFilterController().maxBetStr : "";

        maximumBet.setText(maxBet);
    }

    @Override
    public void reset() {
        // Runs after the listeners exist, so each setText fires its watcher: the shown text is
        // parsed again and written back, and a blanked field stores 0f.
        setMinimumBet();
        setMaximumBet();
    }
}
