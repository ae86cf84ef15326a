/*
 * Keeps a row of checkboxes in step, with the box at index 0 acting as an "all" box for every box
 * after it. Each LinearLayout at the same index works as a larger tap area that toggles its box.
 * The constructor wires all listeners at once, so both lists must be complete beforehand, and
 * there must be at least as many boxes as layouts. Every change goes through callWhenBoxChanged,
 * which keeps box 0 consistent with the others. getFilters reads the resulting selection.
 */
package com.renbevia.jallalor.views;

import android.view.View;
import android.widget.LinearLayout;

import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class FilterCheckBoxLogic {
    private ArrayList<CheckBox> boxes;
    private ArrayList<LinearLayout> layouts;
    public FilterCheckBoxLogic(ArrayList<CheckBox> boxes, ArrayList<LinearLayout> layouts) {
        this.boxes = boxes;
        this.layouts = layouts;
        setClickListeners();
    }

    /**
     * A layout tap toggles its box by hand. A direct box tap is already toggled by the widget, so
     * only the sync step runs. finalI keeps each listener's own index.
     */
    private void setClickListeners() {
        for (int i = 0; i < layouts.size(); i++) {
            final int finalI = i;
            layouts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the pressed state on the box so a tap on the layout looks like a tap
                    // on the box.
                    boxes.get(finalI).setPressed(true);
                    boxes.get(finalI).setChecked(!boxes.get(finalI).isChecked());
                    callWhenBoxChanged(finalI);
                }
            });
            boxes.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callWhenBoxChanged(finalI);
                }
            });
        }
    }

    /**
     * Box 0 drives the rest: checking it checks boxes 1 and up, and unchecking it clears them.
     * Unchecking any other box clears box 0. Checking the last unchecked box checks box 0.
     */
    private void callWhenBoxChanged(int finalI) {
        if (finalI == 0) {
            if (boxes.get(0).isChecked()) {
                enableAllBoxes();
            } else {
                disableAllBoxes();
            }
        } else {
            if (!boxes.get(finalI).isChecked()) {
                if (boxes.get(0).isChecked()) {
                    boxes.get(0).setChecked(false);
                }
            } else if (boxes.get(finalI).isChecked()) {
                // when every individual box is checked, check the "all" box as well
                for (int i = 1; i < boxes.size(); i++) {
                    if (!boxes.get(i).isChecked()) {
                        break;
                    }
                    if (i == boxes.size() - 1) {
                        // performClick is used instead of setChecked so that box 0's own listener
                        // also runs the index-0 branch.
                        boxes.get(0).performClick();
                    }
                }
            }
        }
    }

    private void enableAllBoxes() {
        for (int i = 1; i < boxes.size(); i++) {
            boxes.get(i).setChecked(true);
        }
    }

    private void disableAllBoxes() {
        for (int i = 1; i < boxes.size(); i++) {
            boxes.get(i).setChecked(false);
        }
    }

    private ArrayList<CheckBox> chackedFilters;

    /**
     * With box 0 checked, this returns the constructor's list object itself, box 0 included.
     * Otherwise it returns a new list of the checked boxes. Example: with [all, A, B] and only A
     * checked, the result is [A]. With nothing checked, the result is empty.
     */
    public ArrayList<CheckBox> getFilters() {
        chackedFilters = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(0).isChecked()) {
                chackedFilters = boxes;
                break;
            } else {
                if (boxes.get(i).isChecked()) {
                    chackedFilters.add(boxes.get(i));
                }
            }
        }
        return chackedFilters;
    }
}
