/*
 * Shows the count filter as eight check boxes, each paired with a row layout, and mirrors every
 * change into the FilterController singleton. initView looks up the views, builds the parallel box
 * and layout lists, copies the controller flags into the boxes, attaches this class as listener,
 * and hides the rows that do not apply to the activity's game type. A user press on a single box
 * updates one flag and then recomputes the combined "all" flag from every other box; a press on
 * the "all" box writes its state to every flag. reset() re-reads the flags into the boxes.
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
import com.renbevia.jallalor.views.FilterCheckBoxLogic;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class CountFragment extends BaseFilterTabFragment implements CompoundButton.OnCheckedChangeListener {

    private View view;
    private LinearLayout layoutAll, layoutTill51, layoutTill101, layoutTill201, layoutTill301, layoutTill1, layoutTill3, layoutTill5;
    private CheckBox cbAll, cbTill51, cbTill101, cbTill201, cbTill301, cbTill1, cbTill3, cbTill5;
    private ArrayList<CheckBox> boxes;
    private FilterCheckBoxLogic filterLogic;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_count, container, false);
        initView();
        return view;
    }

    private void initView() {

        layoutAll = (LinearLayout) view.findViewById(R.id.layout_count_all);
        layoutTill51 = (LinearLayout) view.findViewById(R.id.layout_count_till_51);
        layoutTill101 = (LinearLayout) view.findViewById(R.id.layout_count_till_101);
        layoutTill201 = (LinearLayout) view.findViewById(R.id.layout_count_till_201);
        layoutTill301 = (LinearLayout) view.findViewById(R.id.layout_count_till_301);
        layoutTill1 = (LinearLayout) view.findViewById(R.id.layout_count_till_1);
        layoutTill3 = (LinearLayout) view.findViewById(R.id.layout_count_till_3);
        layoutTill5 = (LinearLayout) view.findViewById(R.id.layout_count_till_5);

        cbAll = (CheckBox) view.findViewById(R.id.cb_count_all);
        cbTill51 = (CheckBox) view.findViewById(R.id.cb_count_till_51);
        cbTill101 = (CheckBox) view.findViewById(R.id.cb_count_till_101);
        cbTill201 = (CheckBox) view.findViewById(R.id.cb_count_till_201);
        cbTill301 = (CheckBox) view.findViewById(R.id.cb_count_till_301);
        cbTill1 = (CheckBox) view.findViewById(R.id.cb_count_till_1);
        cbTill3 = (CheckBox) view.findViewById(R.id.cb_count_till_3);
        cbTill5 = (CheckBox) view.findViewById(R.id.cb_count_till_5);

        // createFilterLogicForViews must come first because checkForAllBtn reads the boxes list it
        // builds; listeners are attached after the boxes are filled, so those initial setChecked
        // calls reach no handler.
        createFilterLogicForViews();
        getValuesFromPrefs();
        initListeners();
        setFilterDependsGameType();
    }

    private void setFilterDependsGameType() {
        // Rows are hidden only when hosted by FilterActivity; in any other host all eight rows
        // stay visible.
        if (getActivity() instanceof FilterActivity) {

            int gameType = ((FilterActivity) getActivity()).getGameType();
            // game type 1 plays to points, the others to a number of wins
            if (gameType == 1) {
                layoutTill1.setVisibility(View.GONE);
                layoutTill3.setVisibility(View.GONE);
                layoutTill5.setVisibility(View.GONE);
            } else {
                layoutTill201.setVisibility(View.GONE);
                layoutTill301.setVisibility(View.GONE);
            }
        }
    }

    private void getValuesFromPrefs() {

        FilterController filterController = FilterController.getFilterController();

        cbAll.setChecked(filterController.isAllCount());
        cbTill51.setChecked(filterController.isPlayTill51());
        cbTill101.setChecked(filterController.isPlayTill101());
        cbTill201.setChecked(filterController.isPlayTill201());
        cbTill301.setChecked(filterController.isPlayTill301());
        cbTill1.setChecked(filterController.isPlatTill1());
        cbTill3.setChecked(filterController.isPlayTill3());
        cbTill5.setChecked(filterController.isPlayTill5());
    }

    private void initListeners() {
        cbAll.setOnCheckedChangeListener(this);
        cbTill51.setOnCheckedChangeListener(this);
        cbTill101.setOnCheckedChangeListener(this);
        cbTill201.setOnCheckedChangeListener(this);
        cbTill301.setOnCheckedChangeListener(this);
        cbTill1.setOnCheckedChangeListener(this);
        cbTill3.setOnCheckedChangeListener(this);
        cbTill5.setOnCheckedChangeListener(this);
    }

    private void createFilterLogicForViews() {
        // Both lists are filled in the same order, so index i of one belongs with index i of the
        // other; this order differs from the field order, with the 201 and 301 rows last.
        ArrayList<LinearLayout> layouts = new ArrayList<>();
        layouts.add(layoutAll);
        layouts.add(layoutTill51);
        layouts.add(layoutTill101);
        layouts.add(layoutTill1);
        layouts.add(layoutTill3);
        layouts.add(layoutTill5);
        layouts.add(layoutTill201);
        layouts.add(layoutTill301);
        // Index 0 must stay the "all" box, because checkForAllBtn starts its scan at 1 and would
        // otherwise skip a range box.
        boxes = new ArrayList<>();
        boxes.add(cbAll);
        boxes.add(cbTill51);
        boxes.add(cbTill101);
        boxes.add(cbTill1);
        boxes.add(cbTill3);
        boxes.add(cbTill5);
        boxes.add(cbTill201);
        boxes.add(cbTill301);
        filterLogic = new FilterCheckBoxLogic(boxes, layouts);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user presses are handled, so setChecked calls from getValuesFromPrefs and reset do
        // not write back into the controller.
        if (buttonView.isPressed()) {
            int id = buttonView.getId();
            if (id == R.id.cb_count_all) {
                // Writes the flags only; the boxes themselves are not changed here.
                setAllChecked(isChecked);
            } else {
                if (id == R.id.cb_count_till_51) {
                    FilterController.getFilterController().setPlayTill51(isChecked);
                } else if (id == R.id.cb_count_till_101) {
                    FilterController.getFilterController().setPlayTill101(isChecked);
                } else if (id == R.id.cb_count_till_1) {
                    FilterController.getFilterController().setPlatTill1(isChecked);
                } else if (id == R.id.cb_count_till_3) {
                    FilterController.getFilterController().setPlayTill3(isChecked);
                } else if (id == R.id.cb_count_till_5) {
                    FilterController.getFilterController().setPlayTill5(isChecked);
                } else if (id == R.id.cb_count_till_201) {
                    FilterController.getFilterController().setPlayTill201(isChecked);
                } else if (id == R.id.cb_count_till_301) {
                    FilterController.getFilterController().setPlayTill301(isChecked);
                }
                // Runs after the flag is stored; the pressed box already shows its new state when
                // the scan reads it.
                checkForAllBtn();
            }
        }
    }

    /**
     * Sets the "all" flag and all seven range flags to the same value, whether or not their rows
     * are visible for the current game type.
     */
    private void setAllChecked(boolean isChecked) {
        FilterController.getFilterController().setAllCount(isChecked);
        FilterController.getFilterController().setPlayTill51(isChecked);
        FilterController.getFilterController().setPlayTill101(isChecked);
        FilterController.getFilterController().setPlayTill201(isChecked);
        FilterController.getFilterController().setPlayTill301(isChecked);
        FilterController.getFilterController().setPlatTill1(isChecked);
        FilterController.getFilterController().setPlayTill3(isChecked);
        FilterController.getFilterController().setPlayTill5(isChecked);
    }

    private void checkForAllBtn() {
        // index 0 is the "all" box itself
        boolean checkedAllButtons = true;
        // Hidden rows still take part: with game type 1 the till-1, till-3 and till-5 boxes are
        // hidden but must be checked too for "all" to turn on.
        for (int i = 1; i < boxes.size(); i++) {
            if (!boxes.get(i).isChecked()) {
                checkedAllButtons = false;
                break;
            }
        }
        // All seven checked sets every flag true, including the "all" flag; any unchecked box
        // clears only the "all" flag and leaves the range flags as they are.
        if (checkedAllButtons)
            setAllChecked(true);
        else
            FilterController.getFilterController().setAllCount(false);
    }

    @Override
    public void reset() {
        // Same copy as getValuesFromPrefs; since these changes are not presses, the listener
        // ignores them.
        FilterController filterController = FilterController.getFilterController();
        cbAll.setChecked(filterController.isAllCount());
        cbTill51.setChecked(filterController.isPlayTill51());
        cbTill101.setChecked(filterController.isPlayTill101());
        cbTill201.setChecked(filterController.isPlayTill201());
        cbTill301.setChecked(filterController.isPlayTill301());
        cbTill1.setChecked(filterController.isPlatTill1());
        cbTill3.setChecked(filterController.isPlayTill3());
        cbTill5.setChecked(filterController.isPlayTill5());
    }
}
