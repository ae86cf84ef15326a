/*
 * Shared base for the app's activities: it applies the stored app language on creation and again
 * on configuration changes, hides the soft keyboard when a touch lands outside the focused text
 * field, and puts the window in immersive fullscreen whenever it gains focus. Subclasses get this
 * behaviour by calling super.onCreate first.
 */
package com.renbevia.jallalor.activities;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.LanguageTypes;
import com.renbevia.jallalor.utils.UtilsDevice;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The null check skips the locale step when appSettings is not set yet, so the system
        // locale stays in effect.
        if (DataController.appSettings != null) {
            UtilsDevice.setLocale(this, LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType()));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View view = getCurrentFocus();
        // Only up and move events are tested, and only for EditText focus outside android.webkit
        // classes.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {

            if (view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {

                int scrcoords[] = new int[2];
                view.getLocationOnScreen(scrcoords);

                // rawX minus the view's screen x is the touch offset inside the view, and adding
                // getLeft turns it into parent coordinates for the bounds test: a view at left 100
                // whose screen x is 150, touched at raw x 140, gives 140 + 100 - 150 = 90, which
                // is below 100, so the keyboard is hidden.
                float x = ev.getRawX() + view.getLeft() - scrcoords[0];
                float y = ev.getRawY() + view.getTop() - scrcoords[1];

                if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())

                    hideKeyboard();
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // IMMERSIVE_STICKY needs API 19; the flags are set again on each focus gain, so the bars
        // are hidden again when focus returns to the window.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Same fallback as at launch: a NON language is replaced by the default_language resource
        // before the locale is reapplied.
        if (DataController.appSettings.getCurrentLanguageType() == LanguageTypes.NON) {
            DataController.appSettings.setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(getResources().getString(R.string.default_language)));
        }
        UtilsDevice.setLocale(this, LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType()));
    }

    private void hideKeyboard() {
        // Focus is read again here; if nothing holds focus or no input manager is available,
        // nothing happens.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)

                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
