/*
 * Inflates the declare-combination popup as a full-screen fragment view, with fields for the terz,
 * fifty and four-card checkbox groups and their labels, plus hundred, discards and say.
 * isSayClicked gives say the selected shape and popup_background text, and sets isSay, when
 * checkBoxTerz, checkBoxFifty, checkBoxFourCards or hundred is checked; otherwise it gives say the
 * regular shape and white text.
 */
package com.renbevia.jallalor.fragments.jallalor.gameDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.entities.jallalor.DeclareCombinationData;

public class DeclareCombination extends Fragment implements View.OnClickListener {

    /**
     * Starts false; isSayClicked only ever raises it to true.
     */
    private boolean isSay = false;
    private CheckBox checkBoxTerz;
    private CheckBox checkBoxTerz1;
    private CheckBox checkBoxTerz2;
    private CheckBox checkBoxTerz3;
    private TextView terzTV;
    private CheckBox checkBoxFifty;
    private CheckBox checkBoxFifty1;
    private CheckBox checkBoxFifty2;
    private TextView fiftyTV;
    private CheckBox checkBoxFourCards;
    private CheckBox checkBoxFourCards1;
    private CheckBox checkBoxFourCards2;
    private TextView fourCardsTV;
    private CheckBox discards;
    private CheckBox say;
    private CheckBox hundred;

    private DeclareCombinationData dcd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      return inflater.inflate(R.layout.popup_declare_combination, null);
    }

    /**
     * Only the unnumbered box of each group and hundred are tested here. For example, checking
     * only checkBoxTerz2 leaves say in the regular style.
     */
    private void isSayClicked() {
        if (checkBoxTerz.isChecked() || checkBoxFifty.isChecked() || checkBoxFourCards.isChecked() || hundred.isChecked()) {
            say.setBackgroundResource(R.drawable.radio_button_selected_shape);
            say.setTextColor(getResources().getColor(R.color.popup_background));
            isSay = true;
        } else {
            say.setBackgroundResource(R.drawable.radio_button_regular_shape);
            say.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onClick(View v) {
    }
}
