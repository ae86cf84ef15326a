/*
 * Declaration control made of a root CheckBox and a RadioGroup of count options, reporting the
 * choice as a string through getValue. Both listeners act only on pressed buttons, so the checks
 * they set from code do not feed back into each other. Checking the root selects the first option
 * and gives "1", and unchecking it clears the group and gives "0". Choosing an option checks the
 * root and takes the option's tag as the value.
 */
package com.renbevia.jallalor.views.game_isnide;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.utils.LogUtils;

public class DeclareCombinationView extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Mode values from XML; THREE also serves as the index of the third radio button.
     */
    private static final int EMPTY = 0;
    private static final int TWO = 1;
    private static final int THREE = 2;

    private RadioGroup rg;
    private CheckBox cbRoot;
    private int mode;
    private String title;
    /**
     * Starts at "0", the same value an unchecked root gives.
     */
    private String value = "0";

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (buttonView.isPressed()) {
                if (isChecked) {
                    if (!cbRoot.isChecked()) {
                        cbRoot.setChecked(true);
                    }
                    // The tag set on each radio button in the layout becomes the value.
                    value = (String) buttonView.getTag();
                    LogUtils.i("HK_LOG_onCheckedChangeListener", value);
                }else {
                    // Unchecking an option clears the whole group but leaves the root checked and
                    // the value unchanged.
                    rg.clearCheck();
                }
            }

        }
    };

    public DeclareCombinationView(Context context) {
        super(context);
        init();
    }

    public DeclareCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeclareCombinationView);
        initAttributes(typedArray);
        typedArray.recycle();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.declare_combination_view, null);
        rg = (RadioGroup) view.findViewById(R.id.rg);
        cbRoot = (CheckBox) view.findViewById(R.id.cb_root);
        cbRoot.setOnCheckedChangeListener(this);
        setRadioButtonsListener();
        addView(view);
    }

    private void initAttributes(TypedArray typedArray) {
        // A missing attribute gives 0, EMPTY, which hides the radio group.
        mode = typedArray.getInt(R.styleable.DeclareCombinationView_declare_combination_mode, 0);
        title = typedArray.getString(R.styleable.DeclareCombinationView_text);
        setMode(mode);
        setText(title);
    }

    private void setRadioButtonsListener() {
        if (rg.getChildCount() > 0) {
            // Every group child is cast to RadioButton, so the layout must hold only radio
            // buttons.
            for (int i = 0; i < rg.getChildCount(); i++) {
                ((RadioButton) rg.getChildAt(i)).setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }
    }

    public void disableCombinationCheck(){
        // Only the root is locked; the radio buttons stay enabled.
        cbRoot.setEnabled(false);
        cbRoot.setClickable(false);
    }

    public void setMode(int mode) {
        // TWO hides the third option, THREE shows all of them, EMPTY hides the whole group, and
        // other values change nothing.
        switch (mode) {
            case TWO:
                if (rg.getChildCount() > 1) {
                    rg.getChildAt(THREE).setVisibility(View.GONE);
                }
                break;
            case THREE:
                break;
            case EMPTY:
                rg.setVisibility(View.GONE);
                break;
        }
    }

    public void setText(String text) {
        if (text != null) {
            cbRoot.setText(text);
        }
    }

    public void setSingleCountMode(boolean singleCount){
        // Uses the mode read from XML, because the public setMode does not store its argument.
        rg.setVisibility(singleCount || mode == EMPTY ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (buttonView.isPressed()) {
            if (isChecked) {
                // Pressing the root selects the first option, whose own listener ignores the
                // change because that button is not pressed.
                if (rg.getChildCount() > 0) {
                    ((RadioButton) rg.getChildAt(0)).setChecked(true);
                    value = "1";
                }
            } else {
                if (rg.getChildCount() > 0) {
                    rg.clearCheck();
                    value = "0";
                }
            }
        }
    }


    public String getValue(){
        LogUtils.i("HK_LOG_getValue()", value);
       return value;
    }

}
