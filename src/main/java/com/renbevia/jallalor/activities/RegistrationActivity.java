/*
 * Runs a three-page sign-up form and submits the result. Page one takes name, birth date, gender,
 * user name, email and password; page two takes country, city, address, phone, currency, promo
 * code and an optional document number; page three shows terms loaded over the network. The flags
 * isFirstPage and isSecondPage record which page is shown. The next button validates the current
 * page, copies its inputs into instance fields and slides to the following page, while
 * onBackPressed slides back. registrationDone builds a RegistrationUserProfile from those fields
 * and passes it to NetworkController. onCreate and onResume hand this activity to ViewController,
 * and startLoader, disableLoader and showSuccessRegistration wrap their work in runOnUiThread so
 * callers need not be on the main thread.
 */
package com.renbevia.jallalor.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.atermenji.android.iconicdroid.IconicFontDrawable;
import com.renbevia.jallalor.R;
import com.renbevia.jallalor.contries.CountriesItem;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.controllers.containers.AppData;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;
import com.renbevia.jallalor.entities.LanguageTypes;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.DialogUtils;
import com.renbevia.jallalor.utils.IconsUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;
import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.SnackBar;
import com.rey.material.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The toolbar listener interface is registered only in initToolbar's fallback path, and its
 * callback does nothing.
 */
public class RegistrationActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {
    private ToolbarManager mToolbarManager;
    private Button nextButton;
    private Button backButton;
    private Button signInButton;
    private String defaultLanguage;
    private String[] dialingCodes;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText middleNameEditText;
    private EditText birthDateEditText;
    private EditText userNameEditText;
    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText passwordConfEditText;
    private Spinner genderSpinner;
    private ArrayAdapter<String> genderSpinnerAdapter;
    private ArrayAdapter<String> countrySpinnerAdapter;
    private ArrayAdapter<String> currencySpinnerAdapter;
    private Spinner countrySpinner;
    private EditText cityEditText;
    private EditText addressEditText;
    private EditText docNumberEditText;
    private LinearLayout docNumberLayout;
    private EditText contactNumberEditText;
    private EditText countryDialingCodeEditText;
    private Spinner currencySpinner;
    private EditText promoCodeEditText;
    private CheckBox infoSubcribeCheckBox;
    private CheckBox termsCheckBox;
    private Button registerButton;
    private TextView calendarIcon;

    /**
     * All three stay zero until a date is confirmed in the picker; once day and year are nonzero,
     * chooseBirthDate reopens the picker on the saved date.
     */
    private int day, month, year;

    private TextView showPass,showConfPass;

    private SnackBar snackBar;

    private ImageView firstPageIndicator;
    private ImageView secondPageIndicator;
    private ImageView thirdPageIndicator;

    private View firstPageLayout;
    private View secondPageLayout;
    private View thirdPageLayout;

    /**
     * Public and static, so other classes can read them without this instance; every press of the
     * next button overwrites them with the current field text, whichever page is shown.
     */
    public static String password, userName;

    /**
     * Page-one values are copied here by the next button and page-two values by isSecondPageFull;
     * registrationDone reads them, so both copies must have run before it.
     */
    private String  firstName, lastName, middleName, birthDate, gender, email, contactNumber, address, city, country,
            confPassword, promoCode, siteId, countryDialingCode, docNumber, currency, languageCode;

    private List<CountriesItem> countryList;
    private List<String> countryNamesList;

    private TextView birthDateDescription;

    private Resources resources;

    private Loader loader;
    /**
     * registrationDone clears this before the request and sets it back only when there is no
     * connection; it is static so it can be read without this instance, and this class never reads
     * it.
     */
    public static boolean sCanRegister = true;
    private RegistrationUserProfile rup;
    private Animation firstViewStartAnimation;
    private Animation firstViewEndAnimation;
    private Animation secondViewStartAnimation;
    private Animation secondViewEndAnimation;
    private String regExp;
    /**
     * Together with isSecondPage this encodes the page: isFirstPage true means page one,
     * isFirstPage false with isSecondPage true means page two, and both false means page three.
     */
    private boolean isFirstPage = true;
    private boolean isSecondPage = true;
    /**
     * The picker formats the chosen birth date with this pattern, so a pick of 7 March 1990 is
     * stored as "1990-03-07".
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private boolean isSubscribed = false;
    private boolean isTermsChecked = false;
    private LinearLayout linearLayout;
    private boolean needToClose = false;
    private WebView termsAndConditionsText;
    /**
     * These bounds only choose which warning to show after DataController has rejected a password:
     * a 5-character password gets the length message, an 8-character one gets the general message.
     */
    private int minPassLength = 6;
    private int maxPassLength = 14;
    private RelativeLayout regBottomView;
    private boolean isPassShow = false;
    private boolean isConfPassShow = false;
    private ViewController viewController;
    private IconicFontDrawable mIconicCalendar;
    /**
     * Lets the terms request run at most once per activity instance, on the first move from page
     * two to page three.
     */
    private boolean isFirstTime = true;

    public static final int SHOW_TOAST = 1;
    public static final int SHOW_MESSAGE = 2;

    /**
     * With isNewTask set, NEW_TASK plus CLEAR_TASK makes the registration screen the only activity
     * in a fresh task; NEW_TASK also lets a context that is not an Activity start it.
     */
    public static void startActivity(Context context, boolean isNewTask) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Null gives false. matches() requires the whole string to fit Android's email pattern, so a
     * trailing space fails, which is why callers trim first.
     */
    public static final boolean isValidEmail(CharSequence str) {
        if (str == null) {
            return false;
        }

        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        resources = getResources();

        // If resources were null, only the toolbar would be set up and every form field would stay
        // null.
        if (resources != null) {
            siteId = resources.getString(R.string.site_id);
            // The form depends on the network constants for its regular expression, currency list,
            // language and minimum age, so without them it restarts at the welcome screen in a new
            // task and returns before initToolbar.
            if (DataController.getInstance().getNetworkConstants() == null) {
                WelcomeViewActivity.startActivity(this, true);
                finish();
                return;
            }

            countryList = DataController.getInstance().getCountryManager().getCountyList();
            defaultLanguage = DataController.getInstance().getNetworkConstants().getLanguage();
            countryNamesList = DataController.getInstance().getCountryManager().getCountyNameList();
            languageCode = LanguageTypes.getLocaleByLanguageType(DataController.getInstance().getAppSettings().getCurrentLanguageType());

            loader = (Loader) findViewById(R.id.loading_view);
            linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
            snackBar = (SnackBar) findViewById(R.id.main_sn);

            viewController = ViewController.getViewController();
            viewController.setRegistrationActivity(this);

            dialingCodes = resources.getStringArray(R.array.dialing_codes);

            // Any exception while building the form sets needToClose, and onResume then calls
            // onBackPressed, which finishes because isFirstPage is still true.
            try {
                regExp = DataController.getInstance().getNetworkConstants().getRegExp();
               initView();
               setListeners();

               firstViewStartAnimation = AnimationUtils.loadAnimation(this, R.anim.start_from_left);
               firstViewEndAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_dialog);
               secondViewStartAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_dialog);
               secondViewEndAnimation = AnimationUtils.loadAnimation(this, R.anim.end_to_right);
            } catch (Exception e) {
                e.printStackTrace();
                needToClose = true;
            }
        }

        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so ViewController points at this instance again after another
        // screen has taken its place.
        ViewController.getViewController().setRegistrationActivity(this);
        ViewController.getViewController().setContext(this);
        // The flag is cleared before onBackPressed so that a later resume does not close the
        // screen a second time.
        if (needToClose) {
            needToClose = false;
            onBackPressed();
        }
    }

    private void initView() {
        firstPageIndicator = (ImageView) findViewById(R.id.indicate_1);
        secondPageIndicator = (ImageView) findViewById(R.id.indicate_2);
        thirdPageIndicator = (ImageView) findViewById(R.id.indicate_3);
        regBottomView = (RelativeLayout) findViewById(R.id.reb_bottom_view);

        firstPageLayout = findViewById(R.id.register_first_page);
        secondPageLayout = findViewById(R.id.register_second_page);
        thirdPageLayout = findViewById(R.id.register_third_page);

        firstNameEditText = (EditText) findViewById(R.id.reg_edit_first_name);
        lastNameEditText = (EditText) findViewById(R.id.reg_edit_last_name);
        middleNameEditText = (EditText) findViewById(R.id.middle_name);
        birthDateEditText = (EditText) findViewById(R.id.reg_edit_birth_date);
        birthDateDescription = (TextView) findViewById(R.id.select_birth_date_description);
        // The minimum allowed age from the network constants goes into the info string, which is
        // then appended to the select-date prompt.
        String description = String.format(resources.getString(R.string.info_birth_date_register_view), String.valueOf(DataController.getInstance().getNetworkConstants().getMinimumAllowedAge()));
        birthDateDescription.setText(resources.getString(R.string.select_birth_date_register_view).concat(description));

        userNameEditText = (EditText) findViewById(R.id.reg_edit_user_name);
        emailEditText = (EditText) findViewById(R.id.reg_edit_email);
        passwordEditText = (EditText) findViewById(R.id.reg_edit_password);
        passwordConfEditText = (EditText) findViewById(R.id.reg_edit_conf_password);

        passwordEditText.setSingleLine();
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());

        passwordConfEditText.setSingleLine();
        passwordConfEditText.setTransformationMethod(new PasswordTransformationMethod());

        genderSpinner = (Spinner) findViewById(R.id.reg_edit_gender);
        nextButton = (Button) findViewById(R.id.reg_btn_next);
        backButton = (Button) findViewById(R.id.reg_btn_back);

        // The back button is hidden on page one, where going back would finish the activity.
        backButton.setVisibility(View.GONE);

        calendarIcon = (TextView) findViewById(R.id.calendar_icon);

        IconsUtils.setIcon(calendarIcon, DataController.getInstance().iconsConteyner.icon_calendar, IconsTypeEnum.icon_calendar);

        calendarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBirthDate(v);
            }
        });

        countrySpinner = (Spinner) findViewById(R.id.reg_edit_country);
        cityEditText = (EditText) findViewById(R.id.reg_edit_city);
        addressEditText = (EditText) findViewById(R.id.reg_edit_address);
        docNumberEditText = (EditText) findViewById(R.id.reg_edit_doc_number);
        docNumberLayout = (LinearLayout) findViewById(R.id.reg_edit_doc_number_layout);

        // The same isRequireDocNumber flag decides in isSecondPageFull whether an empty document
        // number blocks page two.
        if (DataController.getInstance().getAppConfig().getMain().getRegistrationConfig().isRequireDocNumber()) {
            docNumberLayout.setVisibility(View.VISIBLE);
        } else {
            docNumberLayout.setVisibility(View.GONE);
        }

        contactNumberEditText = (EditText) findViewById(R.id.reg_edit_contact_number);
        contactNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only for site id 1: a leading '0' clears the field and text longer than 8
                // characters is cut to its first 8. setText fires this callback again, but the
                // corrected text no longer triggers either branch; for example, typing a ninth
                // digit into "12345678" leaves "12345678".
                if (DataController.getInstance().getAppConfig().getMain().getSiteId() == 1) {
                    if (contactNumberEditText.getText().length() > 0 && contactNumberEditText.getText().charAt(0) == '0') {
                        contactNumberEditText.setText("");
                    } else if (contactNumberEditText.getText().length() > 8){
                        contactNumberEditText.setText(contactNumberEditText.getText().subSequence(0, 8));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        countryDialingCodeEditText = (EditText) findViewById(R.id.reg_edit_country_code);
        // The initial code matches the country spinner's default position 0, so countryList must
        // not be empty or get(0) throws.
        countryDialingCodeEditText.setText("+" + countryList.get(0).getCallingCode());
        currencySpinner = (Spinner) findViewById(R.id.reg_edit_currency);
        promoCodeEditText = (EditText) findViewById(R.id.reg_edit_promo_code);
        infoSubcribeCheckBox = (CheckBox) findViewById(R.id.reg_edit_info_subscribe);
        termsCheckBox = (CheckBox) findViewById(R.id.reg_edit_check_terms);
        registerButton = (Button) findViewById(R.id.reg_btn_register);

        genderSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.row_spn, resources.getStringArray(R.array.gender));
        genderSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        genderSpinner.setAdapter(genderSpinnerAdapter);

        countrySpinnerAdapter = new ArrayAdapter<String>(this, R.layout.row_spn, countryNamesList);
        countrySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        countrySpinner.setAdapter(countrySpinnerAdapter);

        // The spinner shows countryNamesList, while the dialing code comes from countryList at the
        // same position, so the two lists must keep the same order and length.
        countrySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                countryDialingCodeEditText.setText("+" + countryList.get(position).getCallingCode());
            }
        });


        currencySpinnerAdapter = null;
        currencySpinnerAdapter = new ArrayAdapter<String>(this, R.layout.row_spn, DataController.getInstance().getNetworkConstants().getCurrency());
        currencySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        currencySpinner.setAdapter(currencySpinnerAdapter);

        // The field cannot be typed into, so the birth date can only come from the picker opened
        // through the calendar icon.
        birthDateEditText.setFocusableInTouchMode(false);
        birthDateEditText.setFocusable(false);
        birthDateEditText.setInputType(InputType.TYPE_NULL);
        birthDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    chooseBirthDate(v);
                }
            }
        });

        signInButton = (Button) findViewById(R.id.sign_in_from_reg);
        // Navigation goes through ViewController, then this activity finishes so the form is not
        // left on the back stack.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewController.getViewController().goToLogin();
                finish();
            }
        });

        showPass = (TextView) findViewById(R.id.pass_show_hide);
        showConfPass = (TextView) findViewById(R.id.conf_pass_show_hide);

        IconsUtils.setIcon(showPass, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
        IconsUtils.setIcon(showConfPass, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);

        // A null transformation shows the text in plain form and a new
        // PasswordTransformationMethod masks it again; the icon and the flag follow, and the
        // cursor is put back at the end of the text.
        showConfPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isConfPassShow) {
                    passwordConfEditText.setTransformationMethod(null);
                    IconsUtils.setIcon(showConfPass, DataController.getInstance().iconsConteyner.icon_visibility, IconsTypeEnum.icon_visibility);
                    isConfPassShow = true;
                } else {
                    passwordConfEditText.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showConfPass, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
                    isConfPassShow = false;
                }
                passwordConfEditText.setSelection(passwordConfEditText.length());
            }
        });

        showPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isPassShow) {
                    passwordEditText.setTransformationMethod(null);
                    IconsUtils.setIcon(showPass, DataController.getInstance().iconsConteyner.icon_visibility, IconsTypeEnum.icon_visibility);
                    isPassShow = true;
                } else {
                    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
                    IconsUtils.setIcon(showPass, DataController.getInstance().iconsConteyner.icon_visibility_off, IconsTypeEnum.icon_visibility_off);
                    isPassShow = false;
                }
                passwordEditText.setSelection(passwordEditText.length());
            }
        });

        // The WebView is looked up inside page three and stays empty until updateTermsInfo fills
        // it.
        termsAndConditionsText = (WebView) thirdPageLayout.findViewById(R.id.registration_terms_and_conditions_content_tv);

        // Page one's indicator starts out enlarged and highlighted.
        initPageIndicatorAnimation(0);
    }

    private void setListeners() {

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All page-one values are read on every click, even on later pages, so the static
                // password and userName always match the current input.
                firstName = firstNameEditText.getText().toString();
                lastName = lastNameEditText.getText().toString();
                middleName = middleNameEditText.getText().toString();
                birthDate = birthDateEditText.getText().toString();
                int genderItem = genderSpinner.getSelectedItemPosition();
                gender = genderSpinnerAdapter.getItem(genderItem);
                userName = userNameEditText.getText().toString();
                email = emailEditText.getText().toString().trim();
                password = passwordEditText.getText().toString();
                confPassword = passwordConfEditText.getText().toString();

                // Checks run in order (all fields filled, email format, DataController's password
                // rule, confirmation match), and the first one that fails shows its dialog and
                // stops the move.
                if (isFirstPage) {
                    if(isFirstPageFull()) {
                        if(isValidEmail(email)) {
                            if (DataController.getInstance().isValidPassword(password)) {
                                if(password.equals(confPassword)) {
                                    initPageIndicatorAnimation(1);

                                    firstPageLayout.setVisibility(View.GONE);
                                    firstPageLayout.startAnimation(firstViewEndAnimation);
                                    secondPageLayout.setVisibility(View.VISIBLE);
                                    secondPageLayout.startAnimation(secondViewStartAnimation);

                                    isFirstPage = false;
                                    nextButton.setText(DataController.getInstance().getResources().getString(R.string.next_register_view));
                                    backButton.setVisibility(View.VISIBLE);
                                }  else {
                                    DialogUtils.showErrorDialog(getSupportFragmentManager(), resources.getString(R.string.msg_change_password_not_match), false);
                                }
                            } else {
                                // Used only after the password rule has failed, to tell a length
                                // problem apart from a content problem.
                                if(password.length() < minPassLength || password.length() > maxPassLength) {
                                    DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_reg_password_length));
                                } else {
                                    DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_reg_password));
                                }
                            }
                        } else {
                            DialogUtils.showErrorDialog(getSupportFragmentManager(), resources.getString(R.string.msg_invalid_email_forgot_password_view), false);
                        }
                    } else {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(),resources.getString(R.string.reg_msg_check_all_fields));
                    }
                } else if (isSecondPage) {
                    // isSecondPageFull also copies the page-two values into fields; String.matches
                    // then requires the whole phone number to fit the server-supplied regExp.
                    if(isSecondPageFull()) {
                        if (contactNumber.matches(regExp)) {
                                initPageIndicatorAnimation(2);

                                secondPageLayout.setVisibility(View.GONE);
                                secondPageLayout.startAnimation(firstViewEndAnimation);
                                thirdPageLayout.setVisibility(View.VISIBLE);
                                thirdPageLayout.startAnimation(secondViewStartAnimation);

                                isSecondPage = false;
                                nextButton.setText(DataController.getInstance().getResources().getString(R.string.agree_and_done_register_view));
                            // The terms are requested only on the first arrival at page three;
                            // going back and forward again reuses what was already loaded.
                            if (isFirstTime) {
                                NetworkController.getNetworkController().getTermsInfo(getContext(), true);
                                isFirstTime = false;
                            }
                        } else {
                            DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_hone_number));
                        }
                    } else {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(),resources.getString(R.string.reg_msg_check_all_fields));
                    }
                } else if (!isSecondPage) {
                    // Page three reaches registration through this path as well as through
                    // registerButton, and both need the terms accepted.
                    if (termsCheckBox.isChecked()) {
                        registrationDone();
                    } else {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.reg_check_age_message));
                    }
                }
            }
        });

        // Reads page two again through isSecondPageFull, so the submit uses the current page-two
        // values even while page three is shown.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSecondPageFull()) {
                    if (contactNumber.matches(regExp)) {
                        if (termsCheckBox.isChecked()) {
                            registrationDone();
                        } else {
                            DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.reg_check_age_message));
                        }
                    } else {
                        DialogUtils.showWarningDialog(getSupportFragmentManager(), resources.getString(R.string.invalid_hone_number));
                    }
                } else {
                    DialogUtils.showWarningDialog(getSupportFragmentManager(),resources.getString(R.string.reg_msg_check_all_fields));
                }
            }
        });

        // The on-screen back button goes through onBackPressed, so it steps between pages exactly
        // like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the profile only from the copied fields, never from the views, so it depends on both
     * the page-one and the page-two copies having run.
     */
    private void registrationDone() {
        rup = new RegistrationUserProfile();
        rup.setUserName(userName);
        rup.setAddress(address);
        rup.setBirthDate(birthDate);
        rup.setLastName(lastName);
        rup.setMiddleName(middleName);
        rup.setEmail(email);

        // The gender array is looked up again each time: its first entry maps to "M" and any other
        // selection maps to "F".
        if (gender.equals(resources.getStringArray(R.array.gender)[0])) {
            rup.setGender("M");
        } else {
            rup.setGender("F");
        }

        rup.setPassword(password);

        // The country code comes from countryList at the spinner position, while the country name
        // came from the adapter at the same position.
        int selected_country = countrySpinner.getSelectedItemPosition();
        String countryCode = countryList.get(selected_country).getCountyCode();

        rup.setCountry(country);
        rup.setCountryCode(countryCode);
        rup.setCity(city);
        // The dialing-code text is joined directly to the local number, so "+12" and "34567890"
        // are sent as "+1234567890".
        rup.setContactNumber(countryDialingCode + contactNumber);
        rup.setFirstName(firstName);
        rup.setPromoCode(promoCode);
        rup.setCurrencyName(currency);
        rup.setDocNumber(docNumber);

        // The flag is cleared and the loader started before the connection check; without a
        // connection both are undone at once, and on the connected path neither is restored here.
        enableRegistrationButton(false);
        loader.start();
        if (NetworkController.getNetworkController().isConnected(true)) {
            NetworkController.getNetworkController().registration(rup, siteId, defaultLanguage, languageCode, getRegistrationKey(), false);
        } else {
            loader.end();
            enableRegistrationButton(true);
        }
    }

    /**
     * Besides checking, this copies every page-two input into its field. Whitespace-only text
     * counts as empty, and the document number is required only while isRequireDocNumber is true.
     */
    private boolean isSecondPageFull() {
        int selectedCountry = countrySpinner.getSelectedItemPosition();
        country = countrySpinnerAdapter.getItem(selectedCountry);
        city = cityEditText.getText().toString();
        address = addressEditText.getText().toString();
        docNumber = docNumberEditText.getText().toString();
        contactNumber = contactNumberEditText.getText().toString();
        countryDialingCode = countryDialingCodeEditText.getText().toString();
        int positionCurrency = currencySpinner.getSelectedItemPosition();
        currency = currencySpinnerAdapter.getItem(positionCurrency);
        promoCode = promoCodeEditText.getText().toString();

        return !country.trim().isEmpty()  && !city.trim().equals("")  &&
                !address.trim().isEmpty() && !contactNumber.trim().isEmpty() &&
                !currency.trim().isEmpty() && !countryDialingCode.trim().isEmpty() &&
                (!DataController.getInstance().getAppConfig().getMain().getRegistrationConfig().isRequireDocNumber() ||
                        (DataController.getInstance().getAppConfig().getMain().getRegistrationConfig().isRequireDocNumber() && !docNumber.trim().isEmpty()));
    }

    /**
     * Reads the fields set by the next-button listener, so it must run after that copy, or the
     * null fields throw; whitespace-only values count as missing.
     */
    public boolean isFirstPageFull() {
        return !birthDate.trim().isEmpty() && !firstName.trim().isEmpty() && !lastName.trim().isEmpty() &&
                !userName.trim().isEmpty() && !email.trim().isEmpty() && !password.trim().isEmpty()
                && !confPassword.trim().isEmpty() && !gender.trim().isEmpty();

    }

    /**
     * Only sets the static flag and changes no view.
     */
    public void enableRegistrationButton(boolean permission) {
        sCanRegister = permission;
    }

    public void chooseBirthDate(View view) {

        // The anonymous builder sets the allowed range and the starting date each time the dialog
        // is built, and its action callbacks store the result.
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder() {
            @Override
            protected Dialog onBuild(Context context, int style) {
                Calendar calendar = Calendar.getInstance();
                // The latest selectable birth date is today minus the minimum allowed age; with an
                // age of 18 it is the same calendar day 18 years earlier.
                calendar.add(Calendar.YEAR, - DataController.getInstance().getNetworkConstants().getMinimumAllowedAge());
                Date minDate = calendar.getTime();
                long minDateTimestamp = minDate.getTime();
                // This fixed constant is the first bound passed to dateRange, and the age-based
                // timestamp is the second.
                long maxDateTimestamp =-1420084800000L;
                dateRange(maxDateTimestamp, minDateTimestamp);
                // Nonzero day and year mean an earlier pick exists, and the picker reopens on it.
                // Otherwise it opens on the latest allowed date.
                if (day != 0 && year != 0) {
                    date(day, month, year);
                } else {
                    date(minDate.getTime());
                }

                return super.onBuild(context, R.style.DatePickerStyle);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                // The date is written to the field in yyyy-MM-dd form, and its parts are kept so
                // the next opening starts on it.
                String date = dialog.getFormattedDate(format);
                birthDateEditText.setText(date);

                day = dialog.getDay();
                month = dialog.getMonth();
                year = dialog.getYear();

                // After OK, as after cancel, focus moves to the gender spinner, the next input on
                // page one.
                genderSpinner.setFocusable(true);
                genderSpinner.requestFocus();

                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                genderSpinner.setFocusable(true);
                genderSpinner.requestFocus();
                super.onNegativeActionClicked(fragment);
            }
        };

        builder.positiveAction(resources.getString(R.string.ok))
                .negativeAction(resources.getString(R.string.cancel));

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onBackPressed() {
        // Checks run in order: on page one the activity finishes, on page three it slides back to
        // page two, and on page two it slides back to page one. Each step restores the button text
        // or the back-button visibility that the forward step changed.
        if (isFirstPage) {
            finish();
        } else if (!isSecondPage) {
            initPageIndicatorAnimation(1);
            isSecondPage = true;
            secondPageLayout.setVisibility(View.VISIBLE);
            secondPageLayout.startAnimation(firstViewStartAnimation);
            thirdPageLayout.setVisibility(View.GONE);
            thirdPageLayout.startAnimation(secondViewEndAnimation);
            nextButton.setText(DataController.getInstance().getResources().getString(R.string.next_register_view));
        } else if (!isFirstPage) {
            initPageIndicatorAnimation(0);
            isFirstPage = true;
            firstPageLayout.setVisibility(View.VISIBLE);
            firstPageLayout.startAnimation(firstViewStartAnimation);
            secondPageLayout.setVisibility(View.GONE);
            secondPageLayout.startAnimation(secondViewEndAnimation);
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Places the current session id between a fixed prefix and suffix; registrationDone passes the
     * result to the registration call.
     */
    public String getRegistrationKey(){
        return "SESSION" + AppData.getSessionId() + "KEY<REGISTRATION_KEY>";
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar, this));

        // The toolbar manager fades its groups in and out with the appcompat fade animations.
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in, R.anim.abc_fade_out);


        // isBackState always returns true, so the navigation icon always acts as back and sends
        // its clicks to onBackPressed.
        ToolbarManager.BaseNavigationManager toolbarManager = new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(),
                toolbar, null) {
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }

            @Override
            public boolean isBackState() {
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return false;
            }
        };
        mToolbarManager.setNavigationManager(toolbarManager);


        Button signIn = ((Button) findViewById(R.id.sign_in_from_toolbar));
        signIn.setVisibility(View.VISIBLE);
        // ViewController is asked to finish any sign-in screen, and a new SignInActivity is
        // started on top; unlike the form's own sign-in link, this one leaves this activity open.
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewController.finishSignInActivity();
                Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                startActivity(intent);
            }
        });


        ((TextView) findViewById(R.id.title)).setText(getBaseContext().getResources().getString(R.string.title_registration_view));
        findViewById(R.id.toolbar_content).setVisibility(View.VISIBLE);

        // If no action bar was set, the calls throw NullPointerException, and the catch registers
        // this activity as the toolbar group listener instead.
        ActionBar actionBar = getSupportActionBar();
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            mToolbarManager.registerOnToolbarGroupChangedListener(this);
        }
    }

    /**
     * Safe to call from any thread because the loader is stopped on the UI thread.
     */
    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }


    public void showSuccessRegistration(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showSuccessDialog(getSupportFragmentManager(), text, false);
            }
        });
    }

    @Override
    public void onToolbarGroupChanged(int i, int i2) {

    }

    /**
     * top is the page index, 0 to 2. Every other dot is reset to the dark colour at 6dp and
     * centred, and the current dot grows to 10dp and fades to the accent colour over 250 ms. With
     * top outside 0 to 2, no dot is enlarged, but the first dot's drawable is still animated,
     * because that is drawable's starting value.
     */
    public void initPageIndicatorAnimation(int top) {
        ImageView[] indicators = {firstPageIndicator, secondPageIndicator, thirdPageIndicator};
        final int colorFrom = getResources().getColor(R.color.myTextPrimaryColorDark);
        final int colorTo = getResources().getColor(R.color.myAccentColor);

        int dim = (int) UtilsDevice.dpToPx(getContext(), 10);
        int s = (int) UtilsDevice.dpToPx(getContext(), 6);
        GradientDrawable drawable = (GradientDrawable) firstPageIndicator.getBackground();
        for (int i = 0; i < 3; i++) {
            RelativeLayout.LayoutParams params;
            if (i == top) {
                drawable = (GradientDrawable) indicators[i].getBackground();
                params = new RelativeLayout.LayoutParams(dim, dim);
            } else {
                GradientDrawable back = (GradientDrawable) indicators[i].getBackground();
                back.setColor(colorFrom);
                params = new RelativeLayout.LayoutParams(s, s);
                // -1 is RelativeLayout.TRUE, which turns the centring rule on for the smaller
                // dots.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            }

            indicators[i].setLayoutParams(params);
        }

        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(250); // milliseconds

        // The anonymous listener can only capture a final variable, so the chosen drawable is
        // copied into one.
        final GradientDrawable finalDrawable = drawable;
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                finalDrawable.setColor((int) animator.getAnimatedValue());
            }
        });

        colorAnimation.start();
    }

    /**
     * Wraps the server content in a minimal HTML page whose body text takes the text_light colour,
     * with JavaScript enabled and a transparent background.
     */
    public void updateTermsInfo(String content) {
        termsAndConditionsText.getSettings().setJavaScriptEnabled(true);
        termsAndConditionsText.setBackgroundColor(getResources().getColor(R.color.transparent_color));

        // toHexString of an opaque colour gives eight digits, and substring(2) drops the alpha
        // pair; 0xFF333333 becomes "ff333333" and then "333333".
        String fontColor = Integer.toHexString(ContextCompat.getColor(this, R.color.text_light)).substring(2);

        String htmlContent = "<html><head>"
                + "<style type=\"text/css\">body{color:#" + fontColor + "}"
                + "</style></head>"
                + "<body>"
                + content
                + "</body></html>";

        // A null base URL and explicit UTF-8 let the inline HTML load without an outside origin.
        termsAndConditionsText.loadDataWithBaseURL(null, htmlContent, "text/html; charset=utf-8", "utf-8", null);

        // The loader is hidden two seconds after loading starts, without waiting for the page to
        // finish. new Handler() uses the calling thread's Looper, so this method must run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                disableLoader();
            }
        }, 2000);
    }

    /**
     * Returns the activity itself, so code inside the anonymous listeners can get a Context
     * without qualifying this.
     */
    public Context getContext() {
        return this;
    }
}
