/*
 * Builds a full-screen dialog view in which six high-card checkboxes (nine, ten, valet, dama,
 * karol, tuz) behave as a single-choice group, with the chosen box's code string kept in highCard.
 * Each box's change listener unchecks the other five, then stores its own code, "3" through "8" in
 * that box order, and finally calls isSayClicked to restyle the say checkbox. Unchecking a box
 * stores a single space instead. The views and listeners are created in onCreateView, so
 * isSayClicked and the listeners depend on the layout having been inflated first.
 */
package com.renbevia.jallalor.fragments.jallalor.gameDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.interfaces.OnCombinationListener;

public class ChooseHighCard extends Fragment implements View.OnClickListener {

    private OnCombinationListener onCombinationListener;

    /**
     * Code of the checked high-card box, or a single space once a box is unchecked; it stays null
     * until some box changes state.
     */
    private String highCard;
    /**
     * Starts null and is set to true by isSayClicked whenever valet, dama, karol or tuz is the
     * checked box.
     */
    private Boolean isSay;

    private CheckBox nine;
    private CheckBox ten;
    private CheckBox valet;
    private CheckBox dama;
    private CheckBox karol;
    private CheckBox tuz;
    private CheckBox discard;
    private CheckBox say;
    private SwitchCompat combinationSwitch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getActivity() must be non-null here, so the fragment has to be attached when its view is
        // created.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // No parent is passed, so the root element's layout_ attributes produce no layout params,
        // and the returned view is not attached to any parent.
        View view = inflater.inflate(R.layout.popup_choose_high_card, null);

        // only one high card can be checked at a time
        nine = view.findViewById(R.id.nineCB);
        ten = view.findViewById(R.id.tenCB);
        valet = view.findViewById(R.id.valetCB);
        dama = view.findViewById(R.id.damaCB);
        karol = view.findViewById(R.id.karolCB);
        tuz = view.findViewById(R.id.tuzCB);
        say = view.findViewById(R.id.sayCB);
        nine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ten.setChecked(false);
                    valet.setChecked(false);
                    dama.setChecked(false);
                    karol.setChecked(false);
                    tuz.setChecked(false);
                    // This assignment comes after the other boxes are cleared. Unchecking the
                    // previously checked box fires its own listener, which writes a space into
                    // highCard first. Example: with ten checked, checking nine sets highCard to "
                    // " through ten's listener, then to "3" here. A listener fires only when a
                    // box's state really changes, so the boxes that were already unchecked write
                    // nothing.
                    highCard = "3";
                    isSayClicked();
                } else {
                    // Reached either when the user unchecks this box or when another box's
                    // listener clears it. In the second case, that listener overwrites the space
                    // straight afterwards.
                    highCard = " ";
                }
            }
        });
        ten.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nine.setChecked(false);
                    valet.setChecked(false);
                    dama.setChecked(false);
                    karol.setChecked(false);
                    tuz.setChecked(false);
                    // Same order as in nine's listener, so the cascaded uncheck cannot overwrite
                    // "4".
                    highCard = "4";
                    isSayClicked();
                } else {
                    highCard = " ";
                }

            }
        });
        valet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nine.setChecked(false);
                    ten.setChecked(false);
                    dama.setChecked(false);
                    karol.setChecked(false);
                    tuz.setChecked(false);
                    highCard = "5";
                    isSayClicked();
                } else {
                    highCard = " ";
                }

            }
        });
        dama.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nine.setChecked(false);
                    ten.setChecked(false);
                    valet.setChecked(false);
                    karol.setChecked(false);
                    tuz.setChecked(false);
                    highCard = "6";
                    isSayClicked();
                } else {
                    highCard = " ";
                }
            }
        });
        karol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nine.setChecked(false);
                    ten.setChecked(false);
                    valet.setChecked(false);
                    dama.setChecked(false);
                    tuz.setChecked(false);
                    highCard = "7";
                    isSayClicked();
                } else {
                    highCard = " ";
                }
            }
        });
        tuz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    nine.setChecked(false);
                    ten.setChecked(false);
                    valet.setChecked(false);
                    dama.setChecked(false);
                    karol.setChecked(false);
                    highCard = "8";
                    isSayClicked();
                } else {
                    highCard = " ";
                }
            }
        });

        return view;
    }

    /**
     * When this is called from a listener, the newly checked box has already cleared the others,
     * so exactly one box is checked. A checked nine or ten gives say the regular shape and white
     * text. Any of the other four gives it the selected shape and popup_background text, and sets
     * isSay.
     */
    private void isSayClicked() {
        if (valet.isChecked() || dama.isChecked() || karol.isChecked() || tuz.isChecked()) {
            say.setBackgroundResource(R.drawable.radio_button_selected_shape);
            say.setTextColor(getResources().getColor(R.color.popup_background));
            isSay = true;
        } else {
            say.setBackgroundResource(R.drawable.radio_button_regular_shape);
            say.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onClick(View view) {
    }

}
