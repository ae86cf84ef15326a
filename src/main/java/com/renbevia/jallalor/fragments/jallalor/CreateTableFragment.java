/*
 * Builds a table-creation form from the GameSettings held by DataController, fills it with server
 * defaults, checks the bet amounts when Done is tapped, and passes every value to
 * NetworkController.createTable. Control runs from onCreateView through init, which binds views,
 * hides parts for open jallalor, wires listeners and then loads defaults. The interval switch
 * decides which bet inputs are visible and which checks createTable applies. Spinner positions are
 * tied to list positions, so the combinations list and its adapter must keep the same order.
 * playTypeId must be set through newInstance before the view is created, because both view setup
 * and defaults read it.
 */
package com.renbevia.jallalor.fragments.jallalor;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.CardsCombinations;
import com.renbevia.jallalor.entities.jallalor.GameSettings;
import com.renbevia.jallalor.utils.LogUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen for creating a jallalor table: single bet or min/max interval, game count, time per move,
 * card combinations, and the private and is-boy switches. Values are sent through
 * NetworkController when Done is tapped.
 */
public class CreateTableFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Shared singleton; initView reads gameSettings from it, and its currency helpers format every
     * default and hint.
     */
    private DataController dataController = DataController.getInstance();
    /**
     * Taken from ViewController in initView rather than from the host activity.
     */
    private Context context;

    // toolBar views
    private TextView tvCreateTableDone;
    private ImageView ivCreateTableClose;

    /**
     * When checked, the min/max pair is shown and checked; otherwise the single bet field is.
     */
    private SwitchCompat useIntervalSwitch;
    private SwitchCompat isBoySwitcher;
    private SwitchCompat privateGameSwitcher;
    private EditText etBetAmount;
    private TextView tvBeetAmount;
    private Spinner setCountSpiner;
    private Spinner setWaitingSpiner;
    private Spinner setCombinationsSpinner;
    private TextInputLayout betAmountInputLayout;
    private LinearLayout linerBetAmount;
    private RelativeLayout privateGameCrateTabls1;

    private EditText etBetAmountMin;
    private TextView tvBetAmountMin;
    private EditText etBetAmountMax;
    private TextView tvBetAmountMax;
    private TextInputLayout betAmountMinInputLayout;
    private TextInputLayout betAmountMaxInputLayout;
    private LinearLayout liinerMaxMIn;
    /**
     * One field reused for all three spinners, so after initDefaultValue it holds the combinations
     * adapter.
     */
    private ArrayAdapter<String> adapter;
    private GameSettings gameSettings;
    private RelativeLayout privateGameCrateTabls;
    private LinearLayout llCombination;
    /**
     * Built lazily by getCombinationsList. createTable indexes it by the combinations spinner's
     * selected position, so its order must match that adapter's.
     */
    private List<String> arrsyCombinations;

    // 1 means open jallalor: no combinations, fixed game count list
    private int playTypeId = 0;


    /**
     * The type goes into a field rather than the arguments Bundle, so it only exists on the
     * instance made here.
     */
    public static CreateTableFragment newInstance(int gameType) {
        CreateTableFragment fragment = new CreateTableFragment();
        fragment.setGameType(gameType);
        return fragment;
    }

    public void setGameType(int gameType) {
        this.playTypeId = gameType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_create_table, container, false);
        init(view);
        return view;
    }

    /**
     * Order matters: initView binds the views and loads gameSettings that later steps use.
     * Listeners are attached before defaults, so setting the default interval state fires
     * onCheckedChanged whenever it differs from the switch's inflated state.
     */
    private void init(View view) {
        initView(view);
        initToolbar(view);
        initListeners();
        initDefaultValue();
    }

    private void initView(View view) {
        // Every default and limit later comes from this object, so initDefaultValue and
        // createTable depend on it being present.
        gameSettings = dataController.getGameSettingsList();
        context = ViewController.getViewController().getContext();
        etBetAmountMin = (EditText) view.findViewById(R.id.et_bet_amount_min);
        tvBetAmountMin = (TextView) view.findViewById(R.id.tv_bet_amount_min);
        etBetAmountMax = (EditText) view.findViewById(R.id.et_bet_amount_max);
        tvBetAmountMax = (TextView) view.findViewById(R.id.tv_bet_amount_max);
        useIntervalSwitch = (SwitchCompat) view.findViewById(R.id.use_interval_switch);
        setCountSpiner = (Spinner) view.findViewById(R.id.set_count_spinner);
        setWaitingSpiner = (Spinner) view.findViewById(R.id.time_per_move_spinner);
        setCombinationsSpinner = (Spinner) view.findViewById(R.id.table_combinations_spinner);
        privateGameSwitcher = (SwitchCompat) view.findViewById(R.id.private_game_switch);
        privateGameCrateTabls = (RelativeLayout) view.findViewById(R.id.private_game_create_table);
        isBoySwitcher = (SwitchCompat) view.findViewById(R.id.is_boy_switch);
        privateGameCrateTabls1 = (RelativeLayout) view.findViewById(R.id.private_game_create_table_1);
        liinerMaxMIn = (LinearLayout) view.findViewById(R.id.liner_max_min);
        linerBetAmount = (LinearLayout) view.findViewById(R.id.liner_bet_amount);
        etBetAmount = (EditText) view.findViewById(R.id.et_bet_amount);
        tvBeetAmount = (TextView) view.findViewById(R.id.tv_bet_amount);
        betAmountInputLayout = (TextInputLayout) view.findViewById(R.id.bet_amount_input_layout);
        betAmountMinInputLayout = (TextInputLayout) view.findViewById(R.id.bet_amount_min_input_layout);
        betAmountMaxInputLayout = (TextInputLayout) view.findViewById(R.id.bet_amount_max_input_layout);
        llCombination = (LinearLayout) view.findViewById(R.id.ll_combinations);
        // Runs last so the rows it hides are already bound.
        setCreateTableDataDependsGameType();
    }

    /**
     * Open jallalor (type 1) hides the second private-game row and the combinations block.
     */
    private void setCreateTableDataDependsGameType() {
        if (playTypeId == 1) {
            // Other types keep the visibility from the inflated layout.
            privateGameCrateTabls1.setVisibility(View.GONE);
            llCombination.setVisibility(View.GONE);
        }
    }


    private void initToolbar(View view) {
        ivCreateTableClose = (ImageView) view.findViewById(R.id.iv_create_table_close);
        tvCreateTableDone = (TextView) view.findViewById(R.id.tv_create_table_done);
    }

    private void initListeners() {
        useIntervalSwitch.setOnCheckedChangeListener(this);
        ivCreateTableClose.setOnClickListener(this);
        tvCreateTableDone.setOnClickListener(this);

        // The three watchers undo the error state that createTable sets, so a failed field clears
        // as soon as the user edits it.
        etBetAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (betAmountInputLayout.isErrorEnabled()) {
                    betAmountInputLayout.setError(null);
                }
            }
        });

        etBetAmountMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (betAmountMinInputLayout.isErrorEnabled()) {
                    betAmountMinInputLayout.setError(null);
                }
            }
        });

        etBetAmountMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (betAmountMaxInputLayout.isErrorEnabled()) {
                    betAmountMaxInputLayout.setError(null);
                }
            }
        });

    }

    /**
     * Normalises a typed amount. "00" becomes "0", a leading "." removes every dot (".5" becomes
     * "5", ".5.2" becomes "52"), and an integer string of three or more characters starting with
     * "0" loses one leading zero ("012" becomes "12", "0012" becomes "012"). Text containing "."
     * such as "0.5" is left alone. The result is always written back to etBetAmount, with the
     * cursor moved to the end. Empty input returns "" unchanged.
     */
    private String validateET(String str) {
        if (str.isEmpty()) {
            return "";
        } else {
            boolean replaceText = false;
            // True only when the string is exactly "00".
            if (str.startsWith("0") && str.length() == 2 && str.charAt(1) == '0') {
                str = "0";
                replaceText = true;
            }

            if (str.startsWith(".")) {
                str = str.replace(".", "");
                replaceText = true;
            }

            if (str.length() >= 3 && str.startsWith("0") && !str.contains(".")) {
                str = str.substring(1);
                replaceText = true;
            }

            if (replaceText) {
                etBetAmount.setText(str);
                etBetAmount.setSelection(etBetAmount.getText().length());
            }
            return str;
        }
    }

    private void initDefaultValue() {
        // The converted text is cut at its first space, keeping only the part before it. Text
        // without a space would make indexOf return -1 and substring throw.
        String text = dataController.currencyConverterForText(gameSettings.getBetAmount().getDefaultValue().intValue());
        text = text.substring(0, text.indexOf(" "));
        etBetAmount.setText(text);
        // Hint under the single bet field, in the form "min X max Y".
        String text1 = getResources().getString(R.string.min) + " " + dataController.currencyConverterForText(gameSettings.getBetAmount().getMinValue()) + " " + getResources().getString(R.string.max) + " " + dataController.currencyConverterForText(gameSettings.getBetAmount().getMaxValue().intValue());
        tvBeetAmount.setText(text1);

        // The editable min and max fields use currencyConvert, while their hints use the text
        // variant.
        etBetAmountMin.setText(dataController.currencyConvert(gameSettings.getMinRange().getDefaultValue().intValue()));
        String text2 = getResources().getString(R.string.min) + " " + dataController.currencyConverterForText(gameSettings.getMinRange().getMinValue().doubleValue());
        tvBetAmountMin.setText(text2);

        etBetAmountMax.setText(dataController.currencyConvert(gameSettings.getMaxRange().getDefaultValue().intValue()));
        String text3 = getResources().getString(R.string.max) + " " + dataController.currencyConverterForText(gameSettings.getMaxRange().getMaxValue().intValue());
        tvBetAmountMax.setText(text3);
        useIntervalSwitch.setChecked(gameSettings.getIsInRange().getDefaultValue());
        List<String> data;

        // Open jallalor uses a fixed game-count list from resources and starts on its first entry.
        // Other types use the server values and their default.
        if (playTypeId == 1) {
            // A fixed-size list backed by the resource array, which is enough for a read-only
            // adapter.
            data = Arrays.asList(getResources().getStringArray(R.array.open_jallalor_game_count));
        } else {
            data = gameSettings.getGamePoints().getValues();
        }
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.settings_spinner_custom_item, data);
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown_create_table);
        setCountSpiner.setAdapter(adapter);
        if (playTypeId == 1) {
            setCountSpiner.setSelection(0);
        } else {
            // If the server default is not among the values, indexOf yields -1 for this selection.
            setCountSpiner.setSelection(selectedSpinnerItem(gameSettings.getGamePoints().getValues(), gameSettings.getGamePoints().getDefaultValue()));
        }

        adapter = new ArrayAdapter<String>(getActivity(), R.layout.settings_spinner_custom_item, gameSettings.getWaitingTime().getValues());
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown_create_table);
        setWaitingSpiner.setAdapter(adapter);
        // Time-per-move is filled for every game type from the server values and their default.
        setWaitingSpiner.setSelection(selectedSpinnerItem(gameSettings.getWaitingTime().getValues(), gameSettings.getWaitingTime().getDefaultValue()));

        adapter = new ArrayAdapter<String>(getActivity(), R.layout.settings_spinner_custom_item, getCombinationsList());
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown_create_table);
        setCombinationsSpinner.setAdapter(adapter);
        // The default game type is mapped to its enum name, then to its position in the same list
        // the adapter holds.
        setCombinationsSpinner.setSelection(selectedSpinnerItem(getCombinationsList(), getCombinationsName(gameSettings.getGameTypes().getDefaultValue())));

        isBoySwitcher.setChecked(gameSettings.getIsBoy().getDefaultValue());
        privateGameSwitcher.setChecked(gameSettings.getIsPrivate().getDefaultValue());
    }

    /**
     * Position of the first entry equal to selectedValue, or -1 when there is none.
     */
    private int selectedSpinnerItem(List<String> list, String selectedValue) {
        return list.indexOf(selectedValue);
    }

    /**
     * Maps a numeric combination type to the matching CardsCombinations name. An unmatched type
     * returns null, which gives -1 through selectedSpinnerItem.
     */
    private String getCombinationsName(int combinationType) {
        String customString = null;
        if (CardsCombinations.WITH_ALL_COMBINATIONS.getValue() == combinationType) {
            customString = CardsCombinations.WITH_ALL_COMBINATIONS.toString();
        } else if (CardsCombinations.WITHOUT_4CARDS_100.getValue() == combinationType) {
            customString = CardsCombinations.WITHOUT_4CARDS_100.toString();
        } else if (CardsCombinations.WITHOUT_ANY_COMBINATION.getValue() == combinationType) {
            customString = CardsCombinations.WITHOUT_ANY_COMBINATION.toString();
        }
        return customString;
    }

    /**
     * Built once and then reused, so the adapter and createTable see the same list instance.
     * Positions 0, 1 and 2 follow the order of the add calls.
     */
    private List<String> getCombinationsList() {
        if (arrsyCombinations == null) {
            arrsyCombinations = new ArrayList<String>();
            arrsyCombinations.add(CardsCombinations.WITH_ALL_COMBINATIONS.toString());
            arrsyCombinations.add(CardsCombinations.WITHOUT_4CARDS_100.toString());
            arrsyCombinations.add(CardsCombinations.WITHOUT_ANY_COMBINATION.toString());
        }
        return arrsyCombinations;
    }

    /**
     * Reverse of getCombinationsName. An unknown name returns -1.
     */
    private int getCombinationsValue(String combinationName) {
        // Open jallalor always sends 1, whatever the spinner shows.
        if (playTypeId == 1) {
            return 1;
        }
        if (CardsCombinations.WITH_ALL_COMBINATIONS.toString().equals(combinationName)) {
            return CardsCombinations.WITH_ALL_COMBINATIONS.getValue();
        } else if (CardsCombinations.WITHOUT_4CARDS_100.toString().equals(combinationName)) {
            return CardsCombinations.WITHOUT_4CARDS_100.getValue();
        } else if (CardsCombinations.WITHOUT_ANY_COMBINATION.toString().equals(combinationName)) {
            return (CardsCombinations.WITHOUT_ANY_COMBINATION.getValue());
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the Done text are registered with this listener.
        int id = v.getId();
        if (id == R.id.iv_create_table_close) {
            getActivity().onBackPressed();
        } else if (id == R.id.tv_create_table_done) {
            createTable();
        }
    }

    /**
     * Starts the loader before checking anything. Each failed check marks the field's layout with
     * an empty error, stops the loader and returns without sending. After a successful send the
     * loader is left running here.
     */
    private void createTable() {
        ViewController.getViewController().getMainActivity().startLoader();
        if (useIntervalSwitch.isChecked()) {
            // A field that is blank after trimming, or only ".", counts as missing. Double.valueOf
            // ignores surrounding whitespace, so the untrimmed text parses the same.
            if (etBetAmountMin.getText().toString().trim().length() == 0 || etBetAmountMin.getText().toString().trim().equals(".")) {
                betAmountMinInputLayout.setError("");
                ViewController.getViewController().getMainActivity().disableLoader();
                return;
            }
            double minBet = Double.valueOf(etBetAmountMin.getText().toString());
            if (etBetAmountMax.getText().toString().trim().length() == 0 || etBetAmountMax.getText().toString().trim().equals(".")) {
                betAmountMaxInputLayout.setError("");
                ViewController.getViewController().getMainActivity().disableLoader();
                return;
            }
            double maxBet = Double.valueOf(etBetAmountMax.getText().toString());
            // The minimum is checked only against MinRange's lower limit and the maximum only
            // against MaxRange's upper limit.
            if (minBet < gameSettings.getMinRange().getMinValue()) {
                betAmountMinInputLayout.setError("");
                ViewController.getViewController().getMainActivity().disableLoader();
                return;
            }
            // The limit is truncated by intValue. With a limit of 1000.9, a max of 1000.5 is
            // rejected.
            if (maxBet > gameSettings.getMaxRange().getMaxValue().intValue()) {
                betAmountMaxInputLayout.setError("");
                ViewController.getViewController().getMainActivity().disableLoader();
                return;
            }
            // Equal min and max pass; only a min above the max is rejected.
            if (minBet > maxBet) {
                betAmountMinInputLayout.setError("");
                ViewController.getViewController().getMainActivity().disableLoader();
                return;
            }
        } else {
            // Single mode checks the raw text without trimming.
            if (etBetAmount.getText().toString().length() == 0 || etBetAmount.getText().toString().equals(".")) {
                betAmountInputLayout.setError("");
                ViewController.getViewController().getMainActivity().disableLoader();
                return;
            }
            // With limits of 10 and 500, "5" fails here, "600" fails below and "50" passes both.
            if (Double.valueOf(etBetAmount.getText().toString()) < gameSettings.getBetAmount().getMinValue()) {
                betAmountInputLayout.setError("");
                ViewController.getViewController().getMainActivity().disableLoader();
                return;
            }
            if (Double.valueOf(etBetAmount.getText().toString()) > gameSettings.getBetAmount().getMaxValue().intValue()) {
                betAmountInputLayout.setError("");
                ViewController.getViewController().getMainActivity().disableLoader();
                return;
            }
        }

        // All three amount fields are sent in either mode; a hidden one left empty or "." goes as
        // 0. The combination is looked up by spinner position in arrsyCombinations, which has the
        // same order as the adapter.
        NetworkController.getNetworkController().createTable(etBetAmount.getText().toString().replace(".", "").trim().isEmpty() ? 0 : Double.valueOf(etBetAmount.getText().toString()), etBetAmountMin.getText().toString().replace(".", "").trim().isEmpty() ? 0 : Double.valueOf(etBetAmountMin.getText().toString()), etBetAmountMax.getText().toString().replace(".", "").trim().isEmpty() ? 0 : Double.valueOf(etBetAmountMax.getText().toString()), isBoySwitcher.isChecked(), useIntervalSwitch.isChecked(), getCombinationsValue(arrsyCombinations.get(setCombinationsSpinner.getSelectedItemPosition())), privateGameSwitcher.isChecked(), setWaitingSpiner.getSelectedItem().toString(), setCountSpiner.getSelectedItem().toString());
        // Logs the same combination value that was sent, which is always 1 for open jallalor.
        LogUtils.i("Create_table_game_type", "" + getCombinationsValue(arrsyCombinations.get(setCombinationsSpinner.getSelectedItemPosition())));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on every resume, so ViewController holds the instance last shown.
        ViewController.getViewController().setCreateTableFragment(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // API 3 is below every level AndroidX runs on, so this check passes and the keyboard is
        // hidden on each detach.
        if (Build.VERSION.SDK_INT >= 3) {
            hideKeyboard();
        }
    }

    /**
     * Falls back to a new View when nothing has focus, so getWindowToken is never called on null.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        if (v == null) {
            v = new View(getActivity());
        }
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only the interval switch is registered here. The private and is-boy switches are read only
     * when createTable runs.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = compoundButton.getId();
        if (i == R.id.use_interval_switch) {
            // Shows exactly one of the two bet blocks, matching the checks createTable runs for
            // the same switch state.
            if (isChecked) {
                liinerMaxMIn.setVisibility(View.VISIBLE);
                linerBetAmount.setVisibility(View.GONE);
            } else {
                liinerMaxMIn.setVisibility(View.GONE);
                linerBetAmount.setVisibility(View.VISIBLE);
            }
        }
    }
}
