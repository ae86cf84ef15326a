/*
 * Shows four table-rule check boxes and stores each in its own FilterController flag. initView
 * looks up rows and boxes, copies the flags into the boxes, attaches listeners to both boxes and
 * rows, and hides three rows for game type 1. A press on a box, or a tap on its row, stores that
 * box's new state; no box here controls the others. reset() copies the flags back into the boxes.
 */
package com.renbevia.jallalor.fragments.jallalor.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.FilterActivity;
import com.renbevia.jallalor.controllers.FilterController;
import com.rey.material.widget.CheckBox;

public class TablesFragment extends BaseFilterTabFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private View view;
    private LinearLayout withAllLayout, withoutAllLayout, withoutFourCardsLayout, withoutTrumpsLayout;
    private CheckBox withAllCheckBox, withoutFourCardsCheckBox, withoutAllCheckBox, withoutTrumpsCheckBox;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_table, container, false);
        initView();
        return view;
    }

    private void initView() {

        withAllLayout = (LinearLayout) view.findViewById(R.id.layout_with_all);
        withoutAllLayout = (LinearLayout) view.findViewById(R.id.layout_without_all);
        withoutFourCardsLayout = (LinearLayout) view.findViewById(R.id.layout_without_four_cards);
        withoutTrumpsLayout = (LinearLayout) view.findViewById(R.id.layout_without_trumps);

        withAllCheckBox = (CheckBox) view.findViewById(R.id.cb_with_all);
        withoutFourCardsCheckBox = (CheckBox) view.findViewById(R.id.cb_without_four_cards);
        withoutAllCheckBox = (CheckBox) view.findViewById(R.id.cb_without_all);
        withoutTrumpsCheckBox = (CheckBox) view.findViewById(R.id.cb_without_trumps);


        // Boxes are filled before listeners are attached, so these setChecked calls reach no
        // handler.
        getValuesFromPrefs();
        initListeners();
        setFilterDependsGameType();
    }

    private void setFilterDependsGameType() {
        if (getActivity() instanceof FilterActivity) {
            // Rows are hidden only when hosted by FilterActivity; otherwise all four rows stay
            // visible.
            int gameType = ((FilterActivity) getActivity()).getGameType();
            // game type 1 only offers the trumps option
            if (gameType == 1) {
                // Hiding the rows does not change their flags, so values set under another game
                // type stay in the controller.
                withAllLayout.setVisibility(View.GONE);
                withoutAllLayout.setVisibility(View.GONE);
                withoutFourCardsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void getValuesFromPrefs() {

        FilterController filterController = FilterController.getFilterController();
        // Each box maps to exactly one flag; the same four pairs are used in onCheckedChanged and
        // reset.
        withAllCheckBox.setChecked(filterController.isWithAllTheCombinations());
        withoutFourCardsCheckBox.setChecked(filterController.isWithout4CardsAnd100());
        withoutAllCheckBox.setChecked(filterController.isWithoutCombinations());
        withoutTrumpsCheckBox.setChecked(filterController.isWithoutTrumps());
    }

    /**
     * Both the box and its row are listened to, so touching either toggles the same flag.
     */
    private void initListeners() {
        withAllCheckBox.setOnCheckedChangeListener(this);
        withoutAllCheckBox.setOnCheckedChangeListener(this);
        withoutFourCardsCheckBox.setOnCheckedChangeListener(this);
        withoutTrumpsCheckBox.setOnCheckedChangeListener(this);

        withAllLayout.setOnClickListener(this);
        withoutFourCardsLayout.setOnClickListener(this);
        withoutAllLayout.setOnClickListener(this);
        withoutTrumpsLayout.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Programmatic setChecked from getValuesFromPrefs and reset is filtered out here unless
        // the box is still in pressed state.
        if (buttonView.isPressed()) {
            int id = buttonView.getId();
            if (id == R.id.cb_with_all) {
                FilterController.getFilterController().setWithAllTheCombinations(isChecked);
            } else if (id == R.id.cb_without_four_cards) {
                FilterController.getFilterController().setWithout4CardsAnd100(isChecked);
            } else if (id == R.id.cb_without_all) {
                FilterController.getFilterController().setWithoutCombinations(isChecked);
            } else if (id == R.id.cb_without_trumps) {
                FilterController.getFilterController().setWithoutTrumps(isChecked);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // mark the box as pressed so onCheckedChanged treats the toggle as a user action
        int id = view.getId();
        // Each row tap flips its box; e.g. a checked trumps box becomes unchecked and
        // setWithoutTrumps(false) is stored through onCheckedChanged.
        if (id == R.id.layout_with_all) {
            withAllCheckBox.setPressed(true);
            withAllCheckBox.setChecked(!withAllCheckBox.isChecked());
        } else if (id == R.id.layout_without_four_cards) {
            withoutFourCardsCheckBox.setPressed(true);
            withoutFourCardsCheckBox.setChecked(!withoutFourCardsCheckBox.isChecked());
        } else if (id == R.id.layout_without_all) {
            withoutAllCheckBox.setPressed(true);
            withoutAllCheckBox.setChecked(!withoutAllCheckBox.isChecked());
        } else if (id == R.id.layout_without_trumps) {
            withoutTrumpsCheckBox.setPressed(true);
            withoutTrumpsCheckBox.setChecked(!withoutTrumpsCheckBox.isChecked());
        }
    }

    @Override
    public void reset() {
        FilterController filterController = FilterController.getFilterController();
        // Refills the boxes from the controller flags, with the same mapping as
        // getValuesFromPrefs.
        withAllCheckBox.setChecked(filterController.isWithAllTheCombinations());
        withoutFourCardsCheckBox.setChecked(filterController.isWithout4CardsAnd100());
        withoutAllCheckBox.setChecked(filterController.isWithoutCombinations());
        withoutTrumpsCheckBox.setChecked(filterController.isWithoutTrumps());
    }
}
