/*
 * Builds a cashier panel that lists deposit or withdrawal methods, shows the fields for the chosen
 * method and sends the entered values through PaymentGateway. paymentCall stores the user's
 * session values and requests the method list in the background. The gateway then calls back
 * drawPaymentMethods, which filters the list, draws it and preselects the first item.
 * choosePaymentMethods rebuilds the input rows and the submit button for each selection. The
 * submit request answers through drawPaymentMethodFields, paymentError or paymentFinish, each of
 * which stops the loader first. paymentCall must run first, because filtering and button texts
 * read the paymentType it sets.
 */
package com.renbevia.jallalor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.CashierTabsActivity;
import com.renbevia.jallalor.activities.GoToPaymentPageActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.DepositFields;
import com.renbevia.payment.entities.DepositPaymentFields;
import com.renbevia.payment.entities.PaymentField;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.entities.PaymentType;
import com.renbevia.payment.entities.WithdrawFields;
import com.renbevia.payment.entities.WithdrawSecondStepFields;
import com.renbevia.payment.utils.PaymentGateway;
import com.neovisionaries.i18n.CountryCode;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentView extends RelativeLayout implements IPaymentSystemHandler {
    private LinearLayout headerView;
    private LinearLayout fieldsContainer;
    private Button infoButton;
    private TextView infoTextView;
    private TextView infoIcon;
    private LinearLayout infoLayout;

    private TextView noPaymentMethod;
    private LinearLayout fields;
    private LinearLayout paymentItems;
    private LinearLayout paymentSubmitContainer;
    /**
     * These three maps are keyed by payment system id and filled by drawPaymentItem.
     * setGreenChooserOnRadioButton uses them to restyle the old and new selection without
     * searching the view tree.
     */
    private Map<Integer, ImageView> greenIcons = new HashMap<>();
    private Map<Integer,ImageView> darkCovers = new HashMap<>();
    private Map<Integer, FrameLayout> pmNamesContainer = new HashMap<>();

    /**
     * Holds the PaymentType name as a string and is compared against DEPOSIT and WITHDRAW names
     * throughout. It is null until paymentCall runs.
     */
    private String paymentType;
    private String lang;
    private int siteId;
    private String currency;
    /**
     * Taken from the profile's casino token and passed to the gateway with every submitted form.
     */
    private String passwordHash;
    private int uniqueId;
    private String paymentUrl;
    /**
     * The method currently shown. choosePaymentMethods passes it as the previous selection before
     * replacing it.
     */
    private PaymentMethod currentPaymentMethod;
    private Button paymentButton;
    private Button discardButton;
    private Button confirmButton;
    private List<PaymentMethod> paymentMethodList;
    /**
     * Built by depositFields for the external payment page. The confirm button launches it.
     */
    private Intent intent;
    private CashierTabsActivity activity;
    /**
     * Same as this, kept so the anonymous submit listener can hand the view to the gateway as its
     * callback handler.
     */
    private PaymentView paymentViewEx;
    /**
     * Holds the payment system id of the highlighted item, so that a tap on the item that is
     * already selected is ignored.
     */
    private int selectedId;

    public PaymentView(Context context) {
        super(context);
        init();
    }

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Gathers site, currency, country, user id, language, token and base URL, then starts a
     * GET_PAYMENT_LIST request on the thread pool. The result arrives in drawPaymentMethods. Any
     * exception while gathering, such as a unique id that is not numeric, is printed and no
     * request is sent.
     */
    public void paymentCall(PaymentType paymentType){
        this.paymentType = paymentType.toString();

        final UserProfileGlobal userProfileGlobal = DataController.getInstance().getProfileData().getUserProfileGlobal();
        try {
            siteId = DataController.getInstance().getNetworkConstants().getPartnerId();
            currency = userProfileGlobal.getCurrencyName();
            // The two-letter country code from the profile is turned into a country name, and that
            // name is what the gateway receives.
            String country = CountryCode.getByCode(userProfileGlobal.getCountryCode()).getName();
            uniqueId = Integer.parseInt(userProfileGlobal.getUniqueId());
            lang = DataController.getInstance().getNetworkConstants().getLanguage();
            passwordHash = userProfileGlobal.getCasinoToken();
            paymentUrl = DataController.getInstance().getAppConfig().getPayment().getPaymentSystemBaseUrl();

            PaymentGateway paymentGateway = new PaymentGateway(paymentUrl, this, uniqueId, siteId, currency, country,this.paymentType, ActionType.GET_PAYMENT_LIST, lang, getContext(),false, getResources().getString(R.string.shared_key));
            paymentGateway.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ActionType[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates payment_view into this layout and looks up the header parts once. Every later
     * method relies on these references.
     */
    private void init() {
        inflate(getContext(), R.layout.payment_view, this);
        // The cast requires the hosting context to be a CashierTabsActivity. That activity's
        // loader is started and stopped around submissions.
        activity = (CashierTabsActivity) getContext();
        paymentViewEx = this;
        noPaymentMethod = findViewById(R.id.no_payment_method);
        headerView = findViewById(R.id.payment_header_view);
        fieldsContainer = headerView.findViewById(R.id.fields_container);
        infoButton = headerView.findViewById(R.id.payment_info_button);
        infoTextView = headerView.findViewById(R.id.info_text);

        fields = fieldsContainer.findViewById(R.id.fields);
        paymentItems = headerView.findViewById(R.id.payments_methods_items);
        paymentSubmitContainer = headerView.findViewById(R.id.payment_submit);

        // The info button only toggles the info text's visibility. The text itself is filled in by
        // choosePaymentMethods.
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoTextView.getVisibility() == View.VISIBLE) {
                    infoTextView.setVisibility(View.GONE);
                } else {
                    infoTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Performs a linear scan that returns the first method with this system id, or null if none
     * matches. It needs paymentMethodList, which drawPaymentMethods sets.
     */
    public PaymentMethod getPaymentMethodById(int id){
        PaymentMethod paymentMethod = null;
        for (int i = 0; i < paymentMethodList.size() ; i++) {
            if (paymentMethodList.get(i).getPaymentSystem_id() == id) {
                paymentMethod = paymentMethodList.get(i);
                break;
            }
        }
        return paymentMethod;
    }

    /**
     * When a previous method exists, its item is restored first: the green mark is hidden and its
     * dark cover and footer colour come back. Then the new item is highlighted and its cover
     * removed. On mobile the green mark stays hidden; instead infoLayout and infoIcon are pointed
     * at the new item, which choosePaymentMethods relies on afterwards.
     */
    private void setGreenChooserOnRadioButton(PaymentMethod prevMethod, int id){
        if(prevMethod != null){
            greenIcons.get(prevMethod.getPaymentSystem_id()).setVisibility(GONE);
            darkCovers.get(prevMethod.getPaymentSystem_id()).setVisibility(VISIBLE);
            if (!DataController.getInstance().isMobile()){
                pmNamesContainer.get(prevMethod.getPaymentSystem_id()).setBackgroundColor(ContextCompat.getColor(getContext(),R.color.payment_method_footer_color));
            } else {
                infoLayout = pmNamesContainer.get(prevMethod.getPaymentSystem_id()).findViewById(R.id.item_name_info_view);
                infoLayout.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.payment_method_footer_color_mobile));
                // This infoIcon still refers to the previous item, because it is only reassigned
                // further down for the new one.
                infoIcon.setVisibility(GONE);

            }
        }

        if (!DataController.getInstance().isMobile()){
            greenIcons.get(id).setVisibility(VISIBLE);
            pmNamesContainer.get(id).setBackgroundColor(ContextCompat.getColor(getContext(),R.color.payment_methods_name_background_color_check));
        }else {
            infoLayout = pmNamesContainer.get(id).findViewById(R.id.item_name_info_view);
            // infoIcon is set here before choosePaymentMethods shows it and attaches its click
            // listener, so this call has to come first.
            infoIcon = pmNamesContainer.get(id).findViewById(R.id.item_info);
            IconsUtils.setIcon(infoIcon, DataController.getInstance().iconsConteyner.icon_info,IconsTypeEnum.icon_info);
            pmNamesContainer.get(id).setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));

            infoLayout.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.money_and_live_score_color));

        }

        // Recording the id lets the radio button listener skip re-selecting the same item.
        selectedId = id;
        darkCovers.get(id).setVisibility(GONE);
    }

    @Override
    public void resultHandlerPayment(String response) {
        final String finalInfo;
        int indexOfStatus = response.indexOf("status=");
        if (indexOfStatus == -1) {
            return;
        }
        int endOfStatus = response.indexOf('&', indexOfStatus);
        String infoFromServer = endOfStatus == -1 ? response.substring(indexOfStatus) : response.substring(indexOfStatus, endOfStatus);
        if (infoFromServer.contains("ok")) {
            finalInfo =  getContext().getString(R.string.transaction_success);
            // The dialog is posted through a Handler created on the calling thread's looper rather
            // than shown inline.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ViewController.getViewController().paymentSuccessDialog(finalInfo);
                }
            });
        } else if (infoFromServer.contains("cancelled")) {
            finalInfo =  getContext().getString(R.string.transaction_cancel);
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ViewController.getViewController().paymentErrorDialog(finalInfo);
                }
            });
        } else if (infoFromServer.contains("fail")) {
            finalInfo =  getContext().getString(R.string.transaction_failed);
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ViewController.getViewController().paymentErrorDialog(finalInfo);
                }
            });
        }
    }

    @Override
    public void drawPaymentMethods(List<PaymentMethod> paymentMethodList) {
        // Filtering runs before drawing, so the lookup map and the drawn items hold the same
        // methods. A null input gives an empty list and the "no payment method" message.
        this.paymentMethodList = filteredList(paymentMethodList);
        if (!this.paymentMethodList.isEmpty()) {
            headerView.setVisibility(VISIBLE);
            noPaymentMethod.setVisibility(GONE);
            for (int i = 0; i < this.paymentMethodList.size(); i++) {
                drawPaymentItem(this.paymentMethodList.get(i));
            }
        } else {
            noPaymentMethod.setVisibility(VISIBLE);
            headerView.setVisibility(GONE);
        }
        // The first item is preselected by walking the child hierarchy of payment_item_view. This
        // depends on that layout's order: the item root, then its first LinearLayout, then its
        // first RelativeLayout, then child 1, which must carry the payment system id as its view
        // id.
        if (paymentItems.getChildCount() > 0) {
            // select the radio button of the first payment item by default
            RelativeLayout rel = (RelativeLayout) paymentItems.getChildAt(0);
            LinearLayout lin = (LinearLayout) rel.getChildAt(0);
            RelativeLayout bgRel = (RelativeLayout) lin.getChildAt(0);
            View choose = bgRel.getChildAt(1);
            choosePaymentMethods(choose);
        }
    }

    /**
     * A method is kept when its product list for the current type is null, empty or contains
     * "casino". For example, a deposit method with products ["sport"] is dropped. If paymentType
     * is neither DEPOSIT nor WITHDRAW, nothing is kept.
     */
    private List<PaymentMethod> filteredList(List<PaymentMethod> paymentMethodList){
        List<PaymentMethod> paymentMethods = new ArrayList<>();

        if (paymentMethodList == null) return paymentMethods;

        for(PaymentMethod pm: paymentMethodList){
            if (paymentType.equals(PaymentType.DEPOSIT.toString())){
                if(pm.getDepositProducts() == null || pm.getDepositProducts().isEmpty() || pm.getDepositProducts().contains("casino")){
                    paymentMethods.add(pm);
                }
                continue;
            }

            if (paymentType.equals(PaymentType.WITHDRAW.toString())){
                if(pm.getWithdrawProducts() == null || pm.getWithdrawProducts().isEmpty() || pm.getWithdrawProducts().contains("casino")){
                    paymentMethods.add(pm);
                }
            }
        }
        return paymentMethods;
    }

    /**
     * Each item is inflated on its own. Its green mark, cover and name container are registered
     * under its system id, so a later method with the same id replaces the earlier entries. The
     * radio button takes that id as its view id, which is how clicks find their method.
     */
    private void drawPaymentItem(PaymentMethod pm){
        final RelativeLayout relativeLayout = (RelativeLayout) inflate(getContext(), R.layout.payment_item_view, null);
        final RadioButton paymentMethodItem = relativeLayout.findViewById(R.id.payment_item_radio);
        final LinearLayout linLayout = relativeLayout.findViewById(R.id.item_cont);
        final ImageView greenIcon = relativeLayout.findViewById(R.id.payment_methode_chooser);
        final ImageView paymentLogo = relativeLayout.findViewById(R.id.payment_icon);
        if (pm.getPaymentSystemIconUrl() != null) {
            Picasso.with(getContext())
                    .load(pm.getPaymentSystemIconUrl())
                    .into(paymentLogo);
        }
        greenIcons.put(pm.getPaymentSystem_id(), greenIcon);
        final ImageView darkCover = relativeLayout.findViewById(R.id.payment_dark_cover);
        darkCovers.put(pm.getPaymentSystem_id(), darkCover);

        FrameLayout pmNamesContainers = relativeLayout.findViewById(R.id.pm_name_container);
        pmNamesContainer.put(pm.getPaymentSystem_id(), pmNamesContainers);

        TextView paymentName = relativeLayout.findViewById(R.id.item_name);
        paymentName.setText(pm.getName());
        paymentMethodItem.setId(pm.getPaymentSystem_id());
        // A tap on the item's body is forwarded to the radio button, so both paths end in the same
        // selection logic.
        linLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentMethodItem.performClick();
                }
            });

        paymentMethodItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != selectedId) {
                    choosePaymentMethods(v);
                }
            }
        });
        paymentItems.addView(relativeLayout);
    }

    /**
     * The highlight is updated before currentPaymentMethod is replaced, so the old item can be
     * restored. The field list is copied so that appending the amount field leaves the method's
     * own list unchanged. The submit area is cleared on every selection and rebuilt only for
     * methods that have an amount.
     */
    private void choosePaymentMethods(View v){
        setGreenChooserOnRadioButton(currentPaymentMethod, v.getId());

        PaymentMethod pm = getPaymentMethodById(v.getId());
        this.currentPaymentMethod = pm;
        fields.removeAllViews();

        List<PaymentField> paymentFields  = new ArrayList<>(pm.getFields());
        paymentSubmitContainer.removeAllViews();
        if (pm.isHasAmount()) {
            setSubmitButton();
            // The synthetic amount row always goes last. Its key "amount" is what the submit step
            // sends, and type "number" gives it the decimal keyboard.
            PaymentField paymentAmountField = new PaymentField();
            paymentAmountField.setTitle(pm.getAmountFieldTitle());
            paymentAmountField.setKey("amount");
            paymentAmountField.setType("number");
            paymentFields.add(paymentAmountField);
        }
        // On desktop the info text goes into the toggleable text view, rendered from HTML. On
        // mobile the inline text is hidden and the item's info icon opens the text in a separate
        // layout instead. A method without info text hides the desktop controls.
        if(pm.getInfoText() != null && !pm.getInfoText().isEmpty()) {
            if (!DataController.getInstance().isMobile()) {
                infoButton.setVisibility(VISIBLE);
                try {
                    infoTextView.setText(Html.fromHtml(new String(pm.getInfoText().getBytes(), "UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else {
                infoTextView.setVisibility(GONE);
                infoButton.setVisibility(GONE);
                infoIcon.setVisibility(VISIBLE);

                infoIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This reads currentPaymentMethod when tapped, not when attached, so it
                        // always shows the method selected at that moment.
                        ViewController.getViewController().showInfoLayout(currentPaymentMethod.getInfoText());
                    }
                });
            }
        } else if (!DataController.getInstance().isMobile()) {
            infoButton.setVisibility(GONE);
            infoTextView.setVisibility(GONE);
        }


        // Each field becomes one child of fields. The submit step later reads these children back
        // by position.
        if (paymentFields.size() > 0) {
            fieldsContainer.setVisibility(VISIBLE);
            for (int i = 0; i < paymentFields.size(); i++) {
                View view = drawDataField(paymentFields.get(i));
                fields.addView(view);
            }

        } else {
            fieldsContainer.setVisibility(GONE);
        }
    }

    /**
     * The submit, discard and confirm buttons come from one inflated layout. The button label
     * follows paymentType, and an unknown type leaves the layout's default text.
     */
    private void setSubmitButton(){
        View view = inflate(getContext(), R.layout.payment_submit_button, null);
        paymentSubmitContainer.addView(view);
        paymentButton = view.findViewById(R.id.payment_submit_button);
        discardButton = view.findViewById(R.id.payment_discard_button);
        confirmButton = view.findViewById(R.id.payment_confirm_button);

        if (paymentType.equals(PaymentType.DEPOSIT.toString())){
            paymentButton.setText(getResources().getString(R.string.btn_deposit));
        } else if(paymentType.equals(PaymentType.WITHDRAW.toString())){
            paymentButton.setText(getResources().getString(R.string.btn_withdraw));
        }

        paymentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);

                // Each child is read either as an EditText or as a spinner, keyed by the view tag
                // that holds the field key. Spaces are removed from typed values, so "1 000" is
                // sent as "1000". A spinner with no selected item is left out.
                Map<String, String> fieldsValueToSend = new HashMap<>();
                for (int i = 0; i < fields.getChildCount(); i++) {
                    View view = fields.getChildAt(i);
                    EditText field = view.findViewById(R.id.editText);
                    if (field == null) {
                        Spinner spinner = view.findViewById(R.id.payment_spinner);
                        if (spinner != null && spinner.getSelectedItem() != null) {
                            fieldsValueToSend.put(spinner.getTag().toString(), spinner.getSelectedItem().toString());
                        }
                        continue;
                    }
                    fieldsValueToSend.put(field.getTag().toString(), field.getText().toString().replace(" ", ""));
                }

                // The loader started here is stopped by drawPaymentMethodFields, paymentError or
                // paymentFinish, whichever the gateway calls back.
                activity.startLoader();
                PaymentGateway paymentGateway =
                        new PaymentGateway(paymentUrl,paymentViewEx, uniqueId , siteId, currency, fieldsValueToSend, lang,
                                currentPaymentMethod.getPaymentSystem_id(), DataController.getInstance().getNetworkConstants().getReturnUrl(), paymentType, passwordHash,
                                getContext(), false, getResources().getString(R.string.shared_key));
                paymentGateway.execute(ActionType.SEND_PAYMENT_FIELDS);
            }
        });

        // Discard and confirm both restore the single submit button. Only confirm then opens the
        // payment page with the intent that depositFields built, using request code 1.
        discardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentButton.setVisibility(VISIBLE);
                discardButton.setVisibility(GONE);
                confirmButton.setVisibility(GONE);
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentButton.setVisibility(VISIBLE);
                discardButton.setVisibility(GONE);
                confirmButton.setVisibility(GONE);
                Activity activity = ((Activity) getContext());
                activity.startActivityForResult(PaymentView.this.intent, 1);
            }
        });
    }

    /**
     * The key is stored as the view tag so the submit step can read it back as the map key. Number
     * fields get a decimal keyboard plus the app's currency input filter; every other type gets
     * plain text input.
     */
    private View drawDataField(PaymentField pf) {
        View view = inflate(getContext(), R.layout.payment_edit_text, null);
        EditText field = view.findViewById(R.id.editText);
        field.setBackgroundColor(0);
        field.setTag(pf.getKey());
        field.setHint(pf.getTitle());
        field.requestFocusFromTouch();
        if (pf.getType().equals("number")) {
            field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            field.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
        }
        else {
            field.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        field.setTag(pf.getKey());
        return view;
    }

    @Override
    public void drawPaymentMethodFields(Object object) {
        activity.disableLoader();

        if (paymentType.equals(PaymentType.DEPOSIT.toString())){
            depositFields(object);

        } else if(paymentType.equals(PaymentType.WITHDRAW.toString())){
            withdrawFields(object);
        }
    }

    /**
     * A non-null status means an error, whose message is shown. Otherwise the first-step rows are
     * replaced by the second-step fields, and a later submit tap reads these new rows. With no
     * fields at all, the field area is hidden.
     */
    private void withdrawFields(Object object){
        WithdrawSecondStepFields secondStepFields = (WithdrawSecondStepFields) object;

        if (secondStepFields.getStatus() != null){
            ViewController.getViewController().paymentErrorDialog(secondStepFields.getMessage());
        }else if(secondStepFields.getFields().size() > 0){
            List<WithdrawFields> fieldsList = secondStepFields.getFields();
            fieldsContainer.setVisibility(VISIBLE);
            fields.removeAllViews();

            for (int i = 0; i < secondStepFields.getFields().size(); i++) {
                // A "country" field becomes a spinner filled from the countries array and tagged
                // with the field key, so the submit step sends the selected country name.
                if (fieldsList.get(i).getType().equals("country")){
                    View view = inflate(getContext(), R.layout.payment_spinner, null);
                    Spinner countrySpn = view.findViewById(R.id.payment_spinner);
                    ArrayAdapter<String> spnAdapter = new ArrayAdapter<>(getContext(), R.layout.row_spn, getContext().getResources().getStringArray(R.array.countries));
                    spnAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                    countrySpn.setTag(fieldsList.get(i).getKey());
                    countrySpn.setAdapter(spnAdapter);
                    fields.addView(view);
                }else{

                    View view = inflate(getContext(), R.layout.payment_edit_text, null);
                    EditText field = view.findViewById(R.id.editText);
                    field.setBackgroundColor(0);
                    field.setTag(fieldsList.get(i).getKey());
                    field.setHint(fieldsList.get(i).getLabel());
                    field.requestFocusFromTouch();
                    if (fieldsList.get(i).getType().equals("number")) {
                        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        field.setFilters(new InputFilter[]{UtilsDevice.CURRENCY_FORMAT_INPUT_FILTER});
                    }
                    else {
                        field.setInputType(InputType.TYPE_CLASS_TEXT);
                    }

                    // The last row's keyboard shows a Done action instead of moving to a next
                    // field.
                    if (i == fieldsList.size() - 1) {
                        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }
                    field.setTag(fieldsList.get(i).getKey());

                    // A hidden field is pre-filled with the server's value and made invisible. It
                    // stays among the children, so the submit step still sends it.
                    if (fieldsList.get(i).getType().equals("hidden")){
                        field.setText(fieldsList.get(i).getValue());
                        field.setVisibility(GONE);
                    }

                    fields.addView(view);
                }
            }
        } else {
            fieldsContainer.setVisibility(GONE);
        }
    }

    /**
     * With no status and a non-null field list, this prepares the payment page intent and swaps
     * the submit button for discard and confirm. The page only opens after confirm. A status shows
     * its message as an error, and any other case shows an error dialog with an empty message.
     */
    private void depositFields(Object object){
        DepositPaymentFields secondStepFields = (DepositPaymentFields) object;
        if (secondStepFields.getStatus() == null && secondStepFields.getFields() != null) {
            intent = new Intent(getContext(), GoToPaymentPageActivity.class);
            intent.putExtra("method", secondStepFields.getMethod());

            // For "post" the fields are encoded into a data extra and the action is passed
            // unchanged. For any other method the fields are appended to the action as query
            // parameters, so fields (a, 1) and (b, 2) add "?a=1&b=2".
            if (secondStepFields.getMethod().equals("post")) {
                String data = PaymentGateway.getPaymentPageData(secondStepFields.getFields(), secondStepFields.getMethod());
                intent.putExtra("data", data);
                intent.putExtra("action", secondStepFields.getAction());
            } else{
                Uri.Builder uri = Uri.parse(secondStepFields.getAction()).buildUpon();
                for (DepositFields item : secondStepFields.getFields()) {
                    uri.appendQueryParameter(item.getKey(), item.getValue());
                }
                intent.putExtra("action", uri.build().toString());
            }
            // The deposit tab's ordinal is passed along with the intent for the payment page.
            intent.putExtra("fragment", CashierTabsActivity.Tab.DEPOSIT.ordinal());
            paymentButton.setVisibility(GONE);
            discardButton.setVisibility(VISIBLE);
            confirmButton.setVisibility(VISIBLE);

        }else if (secondStepFields.getStatus() != null){
            ViewController.getViewController().paymentErrorDialog(secondStepFields.getMessage());

        } else{
            ViewController.getViewController().paymentErrorDialog("");
        }

    }

    @Override
    public void paymentError(String error) {
        activity.disableLoader();
        ViewController.getViewController().paymentErrorDialog(error);
    }

    @Override
    public void paymentFinish(String info) {
        activity.disableLoader();
        ViewController.getViewController().paymentSuccessDialog(info);
    }
}
