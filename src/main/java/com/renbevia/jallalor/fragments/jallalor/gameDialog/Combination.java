/*
 * Inflates the popup_show_cards layout as a full-screen fragment view, and holds an
 * OnCombinationListener handed in through the setter; onClick has no body.
 */
package com.renbevia.jallalor.fragments.jallalor.gameDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.interfaces.OnCombinationListener;

public class Combination extends Fragment implements View.OnClickListener {

    private OnCombinationListener onCombinationListener;

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setOnCombinationListener(OnCombinationListener onCombinationListener) {
        this.onCombinationListener = onCombinationListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // Inflated with no parent, so the caller owns attaching the returned view.
      return inflater.inflate(R.layout.popup_show_cards, null);
    }

    @Override
    public void onClick(View view) {
    }

}
