/*
 * Shows the user's main (sport) and casino balances and points, and lets the user move money
 * between the two. onCreateView binds the views, reads the profile from DataController and
 * registers the fragment with ViewController. drawDataView and clearTransferData are public entry
 * points for refreshing the figures and emptying the amount field. A spinner picks the direction:
 * position 0 is main-to-casino and 1 is casino-to-main. That choice drives both the "max
 * available" hint and the limit isValidTransfer checks. A transfer that passes validation shows
 * the host activity's loader and hands the amount and direction to NetworkController.
 */
package com.renbevia.jallalor.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import java.math.BigDecimal;

public class WalletFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Direction labels passed as the from and to arguments of
     * NetworkController.initBalanceTransfer.
     */
    private static String TRANSFER_MAIN = "Sport";
    private static String TRANSFER_CASINO = "Casino";

    /**
     * One instance is shared by both radio buttons and records the checked direction in
     * transferFrom and transferTo.
     */
    private RadioButtonCheckedListener radioButtonCheckedListener;
    private TextView totalValue;
    private TextView mainValue;
    private TextView casinoValue;

    private TextView totalPoints;
    private TextView mainPoints;
    private TextView casinoPoints;

    private TextView totalCurrency;
    private TextView mainCurrency;
    private TextView casinoCurrency;

    /**
     * drawDataView reassigns this, so the hints and validation read the profile it last fetched.
     */
    private UserProfileGlobal userProfile;
    /**
     * May be null; the spinner hint, isValidTransfer and the casino row click fall back to 0 or
     * skip the update in that case.
     */
    private UserCasinoBalance userCasinoBalance;
    private ViewController viewController;
    private TextView maxAvailable;
    private EditText amountTextView;

    private RadioButton mainToCasino;
    private TextView mainToCasinoText;
    private RadioButton casinoToMain;
    private TextView casinoToMainText;

    private com.rey.material.widget.TextView mainToCasinoRow;
    private com.rey.material.widget.TextView casinoToMainRow;
    /**
     * Set by the radio listener, but overwritten from the spinner position just before a transfer
     * is sent, so the spinner decides the direction actually requested.
     */
    private String transferFrom;
    private String transferTo;
    private LinearLayout infoLayout;
    private LinearLayout transferLayout;
    private Spinner transferOptionSpinner;
    private ArrayAdapter transferSpinnerAdapter;
    private Resources res;

    public static Fragment newInstance() {
        Fragment fragment = new WalletFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View wallet = inflater.inflate(R.layout.fragment_wallet, container, false);
        // Cached for formatting the max-available hint in the listeners, onClick and drawDataView.
        res = getContext().getResources();

        viewController = ViewController.getViewController();
        viewController.setWalletFragment(this);

        userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        userCasinoBalance = userProfile.getCasinoBalance();

        maxAvailable = (TextView)wallet.findViewById(R.id.hint_transfer);
        mainToCasinoRow = (com.rey.material.widget.TextView)wallet.findViewById(R.id.main_to_casino_row);
        casinoToMainRow = (com.rey.material.widget.TextView)wallet.findViewById(R.id.casino_to_main_row);
        mainToCasinoRow.setOnClickListener(this);
        casinoToMainRow.setOnClickListener(this);

        infoLayout = (LinearLayout) wallet.findViewById(R.id.info_layout);
        transferLayout = (LinearLayout) wallet.findViewById(R.id.transfer_layout);

        totalValue = (TextView) wallet.findViewById(R.id.balance_total);
        mainValue = (TextView) wallet.findViewById(R.id.balance_main);
        casinoValue = (TextView) wallet.findViewById(R.id.balance_casino);

        totalPoints = (TextView) wallet.findViewById(R.id.points_total);
        mainPoints = (TextView) wallet.findViewById(R.id.points_main);
        casinoPoints = (TextView) wallet.findViewById(R.id.points_casino);

        totalCurrency = (TextView) wallet.findViewById(R.id.total_currency);
        mainCurrency = (TextView) wallet.findViewById(R.id.main_currency);
        casinoCurrency = (TextView) wallet.findViewById(R.id.casino_currency);


        final Button transferFundsButton = (Button) wallet.findViewById(R.id.btn_transfer_funds);
        final Button transferButton = (Button) wallet.findViewById(R.id.btn_transfer);
        final Button cancelButton = (Button) wallet.findViewById(R.id.btn_cancel);

        amountTextView = (EditText) wallet.findViewById(R.id.et_transfer_amount);
        // Only text passing the UtilsDevice currency filter can be typed; isValidTransfer and the
        // transfer request still parse it with Float.parseFloat.
        amountTextView.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});

        radioButtonCheckedListener = new RadioButtonCheckedListener();
        mainToCasino = (RadioButton) wallet.findViewById(R.id.main_to_casino);
        casinoToMain = (RadioButton) wallet.findViewById(R.id.casino_to_main);
        mainToCasinoText = (TextView) wallet.findViewById(R.id.main_to_casino_text);
        casinoToMainText = (TextView) wallet.findViewById(R.id.casino_to_main_text);
        // Default direction is main to casino, matching spinner position 0 and the radio checked
        // below.
        transferFrom = TRANSFER_MAIN;
        transferTo = TRANSFER_CASINO;

        // The hint starts with the main balance, matching the main-to-casino default.
        if (userProfile!=null){
            maxAvailable.setText(String.format(
                    res.getString(R.string.max_available),
                    UtilsDevice.balanceWithFormat(userProfile.getBalance()),
                    userProfile.getCurrencyId()));
        }

        transferOptionSpinner = (Spinner) wallet.findViewById(R.id.transfer_option_spinner);
        // Entries come from the transfer_options array; their order must stay sport first, then
        // casino, because every position check here assumes 0 and 1 mean that.
        transferSpinnerAdapter = new ArrayAdapter<>(getContext(),
                R.layout.row_spn, getResources().getStringArray(R.array.transfer_options));
        transferSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);
        transferOptionSpinner.setAdapter(transferSpinnerAdapter);

        transferOptionSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                //spinner's position 0 element is sport, 1 is casino
                if (position==0) {
                    // Main-to-casino: the limit is the main balance, the same one isValidTransfer
                    // compares against.
                    maxAvailable.setText(String.format(
                            res.getString(R.string.max_available),
                            UtilsDevice.balanceWithFormat(userProfile.getBalance()),
                            userProfile.getCurrencyId()));
                }
                else {
                    // With no casino balance the hint shows 0, as isValidTransfer counts it.
                    maxAvailable.setText(String.format(
                            res.getString(R.string.max_available),
                            UtilsDevice.balanceWithFormat(userCasinoBalance != null ? userCasinoBalance.getBalance() : 0),
                            userProfile.getCurrencyId()));
                }
            }
        });

        // Both radios share one listener, which tells them apart by identity.
        mainToCasino.setOnCheckedChangeListener(radioButtonCheckedListener);
        casinoToMain.setOnCheckedChangeListener(radioButtonCheckedListener);

        // Switches from the info panel to the transfer form; cancel below switches back without
        // clearing the amount.
        transferFundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoLayout.setVisibility(View.GONE);
                transferLayout.setVisibility(View.VISIBLE);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoLayout.setVisibility(View.VISIBLE);
                transferLayout.setVisibility(View.GONE);
            }
        });

        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // isValidTransfer shows its own error dialog, so a failed check needs no further
                // handling here.
                if (isValidTransfer(amountTextView.getText().toString())){
                    // Direction is taken from the spinner, matching the balance isValidTransfer
                    // just checked.
                    if (transferOptionSpinner.getSelectedItemPosition() == 0){
                        transferFrom = TRANSFER_MAIN;
                        transferTo = TRANSFER_CASINO;
                    }else {
                        transferFrom = TRANSFER_CASINO;
                        transferTo = TRANSFER_MAIN;
                    }
                    ((CashierTabsActivity) getActivity()).startLoader();
                    // The loader started above needs the host to be a CashierTabsActivity; the
                    // field text is parsed again to get the float amount for the request.
                    NetworkController.getNetworkController().initBalanceTransfer(Float.parseFloat((amountTextView.getText().toString())), transferFrom, transferTo);

                }
            }
        });

        // Checked after the listener is attached, so the listener runs and reaffirms the
        // main-to-casino direction.
        mainToCasino.setChecked(true);

        // Called last, once every view it writes has been looked up.
        drawDataView();

        return wallet;
    }

    /**
     * Returns true only when the amount is at least 1 and no more than the balance of the source
     * side chosen in the spinner. Checks run in order; the first failure shows an error dialog and
     * returns false. Text Float.parseFloat cannot read throws NumberFormatException here.
     */
    private boolean isValidTransfer(String amountString) {

        // An empty field counts as 0, so it fails the minimum check below instead of throwing.
        float amount = amountString.equals("") ? 0 : Float.parseFloat(amountString);
        float mainBalance = userProfile.getBalance();
        // No casino balance means a casino limit of 0, so any casino-to-main amount fails.
        float casinoBalance = userCasinoBalance != null ? userCasinoBalance.getBalance() : 0;

        System.out.println("vvv amount" + amount);
        System.out.println("vvv mainBalance" + mainBalance);

        // For example, 0.5 fails here, while 1 passes on to the balance checks.
        if (amount<1) {
            DialogUtils.showErrorDialog(getFragmentManager(), getResources().getString(R.string.amount_min_value), false);
            return false;
        }
        // Only a strictly smaller balance fails: with a main balance of 20, an amount of 25 fails
        // and 20 passes.
        if (transferOptionSpinner.getSelectedItemPosition() == 0 && mainBalance < amount) {
            DialogUtils.showErrorDialog(getFragmentManager(), getResources().getString(R.string.amount_shortage), false);
            return false;
        }
        if (transferOptionSpinner.getSelectedItemPosition() == 1 && casinoBalance < amount) {
            DialogUtils.showErrorDialog(getFragmentManager(), getResources().getString(R.string.amount_shortage), false);
            return false;
        }

        return true;
    }

    /**
     * Re-reads the profile and redraws balances, points and the hint. It does nothing when the
     * profile or its casino balance is missing, leaving the old text shown.
     */
    public void drawDataView() {

        userProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        if (userProfile != null && userProfile.getCasinoBalance() != null) {
            userCasinoBalance = userProfile.getCasinoBalance();
            String currencyValue = userProfile.getCurrencyName();
            // Each float is turned into its shortest decimal text before adding, so 10.1 and 0.2
            // sum to exactly 10.3 instead of carrying float rounding; the result is converted back
            // to float for formatting.
            final BigDecimal total = new BigDecimal(Float.toString(userProfile.getBalance())).add(new BigDecimal(Float.toString(userCasinoBalance.getBalance())));
            // Summed the same way; the total is shown via BigDecimal.toString, so 2.5 plus 3 shows
            // as 5.5.
            final BigDecimal totalPoint = new BigDecimal(Float.toString(userCasinoBalance.getPointsBalance())).add(new BigDecimal(Float.toString(userProfile.getPointsBalance())));

            // Skipped when the fragment is detached or its activity is closing, since the views
            // could not be updated then.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // View writes go through runOnUiThread, so this method can be called from a non-UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        totalValue.setText(UtilsDevice.balanceWithFormat(total.floatValue()).concat(" " + currencyValue));
                        mainValue.setText(UtilsDevice.balanceWithFormat(userProfile.getBalance()).concat(" " + currencyValue));
                        casinoValue.setText(UtilsDevice.balanceWithFormat(userCasinoBalance.getBalance()).concat(" " + currencyValue));

                        // Keeps the hint in line with the direction currently selected in the
                        // spinner.
                        if (transferOptionSpinner.getSelectedItemPosition() == 0){
                            maxAvailable.setText(String.format(
                                    res.getString(R.string.max_available),
                                    UtilsDevice.balanceWithFormat(userProfile.getBalance()),
                                    userProfile.getCurrencyId()));
                        }else {
                            if (userCasinoBalance!=null){
                                maxAvailable.setText(String.format(
                                        res.getString(R.string.max_available),
                                        UtilsDevice.balanceWithFormat(userCasinoBalance.getBalance()),
                                        userProfile.getCurrencyId()));
                            }
                        }


                        // The BigDecimal sum from above, not a float addition.
                        totalPoints.setText(totalPoint.toString());
                        mainPoints.setText(Float.toString(userProfile.getPointsBalance()));
                        casinoPoints.setText(Float.toString(userCasinoBalance.getPointsBalance()));
                    }
                });
            }
        }
    }

    /**
     * Handles taps on the two direction rows, acting as a radio group by hand: it clears both
     * radios, then checks and highlights the tapped row and updates the hint for that row's source
     * balance.
     */
    @Override
    public void onClick(View v) {
        // Clearing first leaves exactly one radio checked and one text highlighted after the tap.
        setAllChildUnchecked();

        int id = v.getId();
        if (id == R.id.main_to_casino_row) {
            mainToCasino.setChecked(true);
            mainToCasinoText.setTextAppearance(getContext(), R.style.TextLimitSmallDark);
            maxAvailable.setText(String.format(
                    res.getString(R.string.max_available),
                    UtilsDevice.balanceWithFormat(userProfile.getBalance()),
                    userProfile.getCurrencyId()));
        } else if (id == R.id.casino_to_main_row) {
            casinoToMain.setChecked(true);
            casinoToMainText.setTextAppearance(getContext(), R.style.TextLimitSmallDark);
            // With no casino balance the hint keeps its previous text.
            if (userCasinoBalance != null) {
                maxAvailable.setText(String.format(
                        res.getString(R.string.max_available),
                        UtilsDevice.balanceWithFormat(userCasinoBalance.getBalance()),
                        userProfile.getCurrencyId()));
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Acts only on the button becoming checked; unchecking, such as from setAllChildUnchecked,
     * leaves the direction as it was.
     */
    private class RadioButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.equals(mainToCasino) && isChecked) {
                transferFrom = TRANSFER_MAIN;
                transferTo = TRANSFER_CASINO;

            } else if (buttonView.equals(casinoToMain) && isChecked) {
                transferFrom = TRANSFER_CASINO;
                transferTo = TRANSFER_MAIN;
            }

        }
    }
    /**
     * Unchecks both radios and restores the plain text style on both labels; onClick relies on
     * this before checking one row.
     */
    public void setAllChildUnchecked(){
        mainToCasino.setChecked(false);
        casinoToMain.setChecked(false);
        mainToCasinoText.setTextAppearance(getContext(), R.style.TextDarkForPersonalFragment);
        casinoToMainText.setTextAppearance(getContext(), R.style.TextDarkForPersonalFragment);
    }

    /**
     * Clears the amount field.
     */
    public void clearTransferData() {
        amountTextView.setText("");
    }
}
