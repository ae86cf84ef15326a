/*
 * Builds the settings screen from the DataController singleton: a language spinner, a currency
 * spinner with a rate line, a sound-effects switch, and pickers for the color scheme and card
 * deck. If the language list or app config is missing, it sends the user back to
 * WelcomeViewActivity and finishes instead. A language change is saved and applied right away, and
 * it restarts the welcome flow and reconnects the socket. The sound flag is saved on every toggle,
 * while the currency position is saved only by Save. The pickers open SchemeOptionsFragment, and
 * on its result the SettingsPresenter refreshes the shown titles and images through the
 * ISettingsView setters.
 */
package com.renbevia.jallalor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.activities.settings.ISettingsView;
import com.renbevia.jallalor.activities.settings.SettingsPresenter;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.MyApplication;
import com.renbevia.jallalor.controllers.NetworkController;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.entities.LanguageTypes;
import com.renbevia.jallalor.entities.settings.CurrencySettings;
import com.renbevia.jallalor.entities.settings.SaveAppSettings;
import com.renbevia.jallalor.fragments.settings.listeners.OnFragmentResultListener;
import com.renbevia.jallalor.fragments.settings.sheme_options.SchemeOptionsFragment;
import com.renbevia.jallalor.thirdview.Loader;
import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.jallalor.utils.PrefUtils;
import com.renbevia.jallalor.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Spinner;
import com.rey.material.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class SettingsActivity extends BaseActivity implements ToolbarManager.OnToolbarGroupChangedListener, View.OnClickListener, OnFragmentResultListener, ISettingsView {

    private Button save, reset;
    private TextView soundEffectRowView;
    private SwitchCompat soundEffectsSwitch;
    private Spinner currencySpinner;
    private ArrayAdapter<String> langSpinnerAdapter;
    private String[] languageTypes;
    private Spinner langTypeSpinner;
    private String[] localeArray;
    private LinearLayout chooseColorSchemeLayout;
    private LinearLayout chooseCardStyleLayout;
    private LinearLayout chooseCardDeckLayout;
    private LinearLayout currencyLl;
    private ImageView colorScheme, cardsDeck;
    private android.widget.TextView txtColorScheme;
    private android.widget.TextView txtCrdsDeck;
    private SettingsPresenter presenter;

    private ToolbarManager mToolbarManager;
    private DrawerLayout mDrawerLayout;
    private android.widget.TextView title;
    private Loader loader;
    ArrayAdapter<String> spinnerArrayAdapter;
    private CurrencySettings currencySettings;
    private ViewController viewController;

    private int mainCurrencyChoosedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        languageTypes = DataController.getInstance().getLanguageTypes();
        // Falls back to the welcome screen when the data the spinners need is absent; the return
        // stops the rest of onCreate from dereferencing those nulls.
        if (getResources() == null || languageTypes == null || DataController.getInstance().getAppConfig() == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }

        // The language listener uses the spinner position to index this array while the adapter
        // shows languageTypes, so both arrays must list languages in the same order.
        localeArray = DataController.getInstance().getAppConfig().getMain().getAvailableLanguagesArray();

        langTypeSpinner = (Spinner) findViewById(R.id.sett_league_spinner);
        langSpinnerAdapter = new ArrayAdapter<>(this, R.layout.settings_spinner_custom_item, languageTypes);
        langSpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        langTypeSpinner.setAdapter(langSpinnerAdapter);

        presenter = new SettingsPresenter(this);
        // Must run before the presenter calls at the end of onCreate, because the setters they
        // trigger write to the views this method looks up.
        initSchemeOptions();

        String coinTitle = getString(R.string.coin) + "(C)";
        currencySettings = DataController.getInstance().getCurrencySettings();
        // Position 0 is always the coin entry and position 1 the configured currency name; the
        // stored main_currency_choosed_position and the Save handler index into this order.
        String[] currencyArray = {
                coinTitle,
                currencySettings != null ? currencySettings.getCurrencyName() : "",

        };
        currencySpinner = (Spinner) findViewById(R.id.sett_currency_spinner);
        ArrayAdapter<String> currencySpinnerAdapter = new ArrayAdapter<>(this, R.layout.settings_spinner_custom_item, currencyArray);
        currencySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        currencySpinner.setAdapter(currencySpinnerAdapter);

        LogUtils.i("SettAct", "================================");
        LogUtils.i("SettAct", "locale = " + Locale.getDefault().getLanguage());
        LogUtils.i("SettAct", "datacontroller locale = " + DataController.getInstance().getAppSettings().getCurrentLanguageType());
        String currentLanguage = "";
        if (MyApplication.locale != null) {
            currentLanguage = MyApplication.locale.getLanguage();
        }

        // ends at localeArray.length when the current language is not available
        int indexForLang = 0;
        // Linear search for the current language code, e.g. localeArray {"en","ru"} with current
        // language "ru" stops at 1.
        while (indexForLang < localeArray.length && !localeArray[indexForLang].equals(currentLanguage)) {
            indexForLang++;
        }

        langTypeSpinner.setSelection(indexForLang);

        // Registered after the initial setSelection above, so that programmatic selection cannot
        // reach this listener and only a user choice triggers the relaunch.
        langTypeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {

                // Persists the chosen language in app settings and applies the locale before
                // anything is restarted.
                DataController.getInstance().getAppSettings().setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(localeArray[position]));
                SaveAppSettings.saveAppSettingsInfo(DataController.getInstance().getAppSettings(), getApplicationContext());
                UtilsDevice.setLocale(SettingsActivity.this, localeArray[position]);
                ViewController.loginFromSetting = true;
                // Runs 100 ms later on the current thread's looper; the welcome screen is started
                // first, then the socket is dropped and reopened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WelcomeViewActivity.startActivity(getApplicationContext(), SettingsActivity.this, true);
                        NetworkController.getNetworkController().disconnectToSocket();
                        NetworkController.getNetworkController().reconnectToSocket();
                    }
                }, 100);

            }
        });

        // Stays false when no currency settings exist.
        boolean mainCurrencyChoosen = false;
        if (currencySettings != null) {
            mainCurrencyChoosen = currencySettings.getMainCurrencyChoosen();
        }

        final android.widget.TextView txtCurrencyRate = (android.widget.TextView) findViewById(R.id.txt_current_currency_rate);
        txtCurrencyRate.setText(getCurrencyText(mainCurrencyChoosen));

        // Restores the last saved currency position, defaulting to 0 (the coin entry); only the
        // Save handler writes this key.
        mainCurrencyChoosedPosition = PrefUtils.getInt(this, "main_currency_choosed_position", 0);

        currencySpinner.setSelection(mainCurrencyChoosedPosition);
        currencySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                // Held only in the field; leaving the screen without Save discards the choice.
                mainCurrencyChoosedPosition = position;
                txtCurrencyRate.setText(getCurrencyText(currencySettings != null && currencySettings.getMainCurrencyChoosen()));

            }
        });

        soundEffectsSwitch = (SwitchCompat) findViewById(R.id.sound_effects_switch);
        // Defaults to on when the preference has never been written.
        soundEffectsSwitch.setChecked(PrefUtils.getBoolean(this, "sound_effects", true));
        loader = (Loader) findViewById(R.id.loading_view);

        viewController = ViewController.getViewController();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.video_quality_array));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        initToolbar();

        soundEffectRowView = (TextView) findViewById(R.id.sound_effects_item_view);

        soundEffectRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row toggles the switch, which fires the listener below, so the
                // preference is written there.
                soundEffectsSwitch.setChecked(!soundEffectsSwitch.isChecked());
            }
        });

        soundEffectsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves on every toggle, so the sound setting persists without Save; Save writes
                // the same value again.
                PrefUtils.putBoolean(SettingsActivity.this, "sound_effects", soundEffectsSwitch.isChecked());
            }
        });

        // Initial fill of the color and deck titles and images through the ISettingsView
        // callbacks; the same four calls repeat in onFragmentResult.
        presenter.createSelectedTitles(this, "color_style");
        presenter.createSelectedTitles(this, "card_style_deck");
        presenter.createSelectedCardDeckImage(this);
        presenter.createSelectedColor(this);
    }

    private void initSchemeOptions() {
        chooseColorSchemeLayout = (LinearLayout) findViewById(R.id.choose_color_scheme_layout);
        chooseCardDeckLayout = (LinearLayout) findViewById(R.id.choose_card_deck_layout);

        chooseColorSchemeLayout.setOnClickListener(this);
        chooseCardDeckLayout.setOnClickListener(this);


        colorScheme = (ImageView) findViewById(R.id.colorScheme);
        txtColorScheme = (android.widget.TextView) findViewById(R.id.txtColorScheme);

        cardsDeck = (ImageView) findViewById(R.id.cards_deck);
        txtCrdsDeck = (android.widget.TextView) findViewById(R.id.txt_cards_deck);
        currencyLl = (LinearLayout) findViewById(R.id.currency_ll);
        // The currency row is shown only to signed-in users.
        if (!DataController.getInstance().isSignIn()) {
            currencyLl.setVisibility(View.GONE);
        } else {
            currencyLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the rate line from the current coefficient, defaulting to 1.0 when no currency
     * settings exist, e.g. a coefficient of 385.456 gives "... 1 Coin = 385.46 AMD".
     */
    private String getCurrencyText(boolean isMainCurrName) {
        Double entryCurrency = 1.0d;
        if (DataController.getInstance().getCurrencySettings() != null) {
            entryCurrency = DataController.getInstance().getCurrencySettings().getKoeff();

        }

        // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.675 rounds
        // HALF_UP to 2.68 rather than to 2.67 as the exact binary value would.
        Double value = BigDecimal.valueOf(entryCurrency).setScale(2, RoundingMode.HALF_UP).doubleValue();
        return getString(R.string.currency_conversion_info) + " 1" + " Coin = " + value + " AMD";
    }

    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar, this));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // The third argument is the toolbar menu id, here 0.
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);


        // Makes the navigation icon act as a back button that closes this screen; isBackState true
        // keeps the arrow and no drawer progress is synced.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, null) {
            @Override
            public void onNavigationClick() {
                SettingsActivity.this.finish();
            }


            @Override
            public boolean isBackState() {
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return false;
            }
        });

        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; the catch lets setup continue to the listener and
        // button wiring below.
        try {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mToolbarManager.registerOnToolbarGroupChangedListener(this);

        title = (android.widget.TextView) findViewById(R.id.title);
        title.setText(R.string.title_settings_view);
        save = (Button) findViewById(R.id.save);

        // Save is shown only for signed-in users; otherwise it keeps the visibility set in the
        // layout.
        if (DataController.getInstance().isSignIn()) {
            save.setVisibility(View.VISIBLE);
        }

        reset = (Button) findViewById(R.id.reset);
        reset.setVisibility(View.GONE);
        save.setOnClickListener(this);
        reset.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.setContext(this);
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int newGroupId) {

    }

    /**
     * Posts to the UI thread so the loader can be started or stopped from any thread.
     */
    public void startLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.start();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void disableLoader() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.end();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Save persists the sound flag and currency position, records whether the main currency
        // was chosen, sends the position to the network controller, and closes the screen.
        if (view.getId() == R.id.save) {
            PrefUtils.putBoolean(getBaseContext(), "sound_effects", soundEffectsSwitch.isChecked());
            PrefUtils.putInt(getBaseContext(), "main_currency_choosed_position", mainCurrencyChoosedPosition);
            String currencyChoosed = currencySpinner.getSelectedItem().toString();
            if (currencySettings != null) {
                // True only when the selected text equals the currency name, e.g. position 1 gives
                // true and the coin entry at position 0 gives false.
                currencySettings.setMainCurrencyChoosen(currencySettings.getCurrencyName().equals(currencyChoosed));
            }
            NetworkController.getNetworkController().viewCurrency(mainCurrencyChoosedPosition);
            finish();

        } else if (view.getId() == R.id.choose_color_scheme_layout) {
            // The key passed here is the same one the presenter uses to build the matching title.
            Fragment fragment = SchemeOptionsFragment.newInstance("color_style", this);
            addFragment(fragment);
        } else if (view.getId() == R.id.choose_card_deck_layout) {
            Fragment fragment = SchemeOptionsFragment.newInstance("card_style_deck", this);
            addFragment(fragment);
        }
    }

    private void addFragment(Fragment fragment) {
        // Adds the picker over the settings container instead of replacing it and puts it on the
        // back stack, so Back pops it and shows the settings again.
        getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName())
                .add(R.id.settings_container, fragment)
                .commit();
    }

    @Override
    public void onFragmentResult() {
        presenter.createSelectedTitles(this, "color_style");
        presenter.createSelectedTitles(this, "card_style_deck");
        presenter.createSelectedCardDeckImage(this);
        presenter.createSelectedColor(this);
    }

    @Override
    public void setTitleToSelectedColor(String titleSelected) {
        txtColorScheme.setText(titleSelected);
    }

    @Override
    public void setTitleToSelectedCardDeck(String titleSelected) {
        txtCrdsDeck.setText(titleSelected);
    }

    @Override
    public void setImageToSelectedCardDeck(int drawableResId) {
        cardsDeck.setBackgroundResource(drawableResId);
    }

    @Override
    public void setSelectedColor(int drawableResId) {
        colorScheme.setBackgroundResource(drawableResId);
    }
}
