/*
 * Shows the table-status filter as five check boxes, each paired with a row layout, and keeps
 * their flags in the FilterController singleton. initView copies the controller flags into the
 * boxes, builds the parallel box and layout lists, attaches this class as listener, and hides the
 * private row for game type 1. A user press on one status box stores that flag and recomputes the
 * "all" flag from the other four; a press on the "all" box writes its state to every flag. reset()
 * copies the flags back into the boxes and logs the controller state.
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
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.jallalor.views.FilterCheckBoxLogic;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class StatusFragment extends BaseFilterTabFragment implements CompoundButton.OnCheckedChangeListener {

    private View view;
    private LinearLayout layoutAll, layoutFreeTables, layoutStarted, layoutPrivate, layoutBusyTables;
    private CheckBox cbAll, cbFreeTables, cbStarted, cbPrivate, cbBusyTables;
    private ArrayList<CheckBox> boxes;
    private FilterCheckBoxLogic filterLogic;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_status, container, false);
        initView();
        return view;
    }

    private void initView() {

        layoutAll = (LinearLayout) view.findViewById(R.id.layout_status_all);
        layoutFreeTables = (LinearLayout) view.findViewById(R.id.layout_status_free_tables);
        layoutStarted = (LinearLayout) view.findViewById(R.id.layout_status_started);
        layoutPrivate = (LinearLayout) view.findViewById(R.id.layout_status_private);
        layoutBusyTables = (LinearLayout) view.findViewById(R.id.layout_status_busy_tables);

        cbAll = (CheckBox) view.findViewById(R.id.cb_status_all);
        cbFreeTables = (CheckBox) view.findViewById(R.id.cb_status_free_tables);
        cbStarted = (CheckBox) view.findViewById(R.id.cb_status_started);
        cbPrivate = (CheckBox) view.findViewById(R.id.cb_status_private);
        cbBusyTables = (CheckBox) view.findViewById(R.id.cb_status_busy_tables);

        // Filling the boxes before listeners are attached means these setChecked calls reach no
        // handler; the boxes list must exist before any press, because checkForAllBtn scans it.
        getValuesFromPrefs();
        createFilterLogicForViews();
        initListeners();
        setFilterDependsGameType();
    }

    private void setFilterDependsGameType() {
        if (getActivity() instanceof FilterActivity) {
            int gameType = ((FilterActivity) getActivity()).getGameType();
            // game type 1 has no private tables
            if (gameType == 1) {
                layoutPrivate.setVisibility(View.GONE);
            }
        }
    }

    private void getValuesFromPrefs() {

        FilterController filterController = FilterController.getFilterController();

        cbAll.setChecked(filterController.isAllStatus());
        cbFreeTables.setChecked(filterController.isFreeTables());
        cbStarted.setChecked(filterController.isStarted());
        cbPrivate.setChecked(filterController.isPrivate());
        cbBusyTables.setChecked(filterController.isBusyTables());

        // Passes the controller's full toString to LogUtils.e each time the values are loaded.
        LogUtils.e("getValuesFromPrefs", filterController.toString());
    }

    private void initListeners() {
        cbAll.setOnCheckedChangeListener(this);
        cbFreeTables.setOnCheckedChangeListener(this);
        cbStarted.setOnCheckedChangeListener(this);
        cbPrivate.setOnCheckedChangeListener(this);
        cbBusyTables.setOnCheckedChangeListener(this);
    }

    private void createFilterLogicForViews() {
        ArrayList<LinearLayout> layouts = new ArrayList<>();
        layouts.add(layoutAll);
        layouts.add(layoutFreeTables);
        layouts.add(layoutStarted);
        layouts.add(layoutPrivate);
        layouts.add(layoutBusyTables);
        boxes = new ArrayList<>();
        // Box order matches layout order, and index 0 must stay the "all" box for checkForAllBtn.
        boxes.add(cbAll);
        boxes.add(cbFreeTables);
        boxes.add(cbStarted);
        boxes.add(cbPrivate);
        boxes.add(cbBusyTables);

        filterLogic = new FilterCheckBoxLogic(boxes, layouts);
    }

    /**
     * Calls getFilters on the helper built in createFilterLogicForViews; this method itself
     * returns nothing, and it needs initView to have run first or filterLogic is still null.
     */
    public void getBoxes() {
        filterLogic.getFilters();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only presses are handled, so programmatic setChecked calls in getValuesFromPrefs and
        // reset do not feed back into the controller.
        if (buttonView.isPressed()) {
            int id = buttonView.getId();
            if (id == R.id.cb_status_all) {
                setAllChecked(isChecked);
            } else {
                if (id == R.id.cb_status_free_tables) {
                    FilterController.getFilterController().setFreeTables(isChecked);
                } else if (id == R.id.cb_status_started) {
                    FilterController.getFilterController().setStarted(isChecked);
                } else if (id == R.id.cb_status_private) {
                    FilterController.getFilterController().setPrivate(isChecked);
                } else if (id == R.id.cb_status_busy_tables) {
                    FilterController.getFilterController().setBusyTables(isChecked);
                }
                // Runs after the flag is stored, so the new state of the pressed box is already
                // counted.
                checkForAllBtn();
            }
        }
    }

    /**
     * Writes one value to the "all" flag and the four status flags, including private even when
     * its row is hidden.
     */
    private void setAllChecked(boolean isChecked) {
        FilterController.getFilterController().setAllStatus(isChecked);
        FilterController.getFilterController().setFreeTables(isChecked);
        FilterController.getFilterController().setStarted(isChecked);
        FilterController.getFilterController().setPrivate(isChecked);
        FilterController.getFilterController().setBusyTables(isChecked);
    }

    private void checkForAllBtn() {
        // index 0 is the "all" box itself
        boolean checkedAllButtons = true;
        // The private box counts even when hidden for game type 1, so it must be checked for "all"
        // to turn on.
        for (int i = 1; i < boxes.size(); i++) {
            if (!boxes.get(i).isChecked()) {
                checkedAllButtons = false;
                break;
            }
        }
        // All four checked turns every flag on; otherwise only the "all" flag is cleared.
        if (checkedAllButtons)
            setAllChecked(true);
        else
            FilterController.getFilterController().setAllStatus(false);
    }

    @Override
    public void reset() {
        // Same copy and log as getValuesFromPrefs.
        FilterController filterController = FilterController.getFilterController();

        cbAll.setChecked(filterController.isAllStatus());
        cbFreeTables.setChecked(filterController.isFreeTables());
        cbStarted.setChecked(filterController.isStarted());
        cbPrivate.setChecked(filterController.isPrivate());
        cbBusyTables.setChecked(filterController.isBusyTables());

        LogUtils.e("getValuesFromPrefs", filterController.toString());
    }
}
