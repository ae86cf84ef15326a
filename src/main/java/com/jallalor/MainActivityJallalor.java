/*
 * Launcher step that settles the app language, then hands off: onCreate touches DataController,
 * applies the locale through setLocal, starts WelcomeViewActivity and finishes itself.
 */
package com.jallalor;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.jallalor.activities.WelcomeViewActivity;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.entities.LanguageTypes;
import com.renbevia.jallalor.utils.UtilsDevice;

public class MainActivityJallalor extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Called before setLocal, which reads the static DataController.appSettings; the returned
        // instance is not kept.
        DataController.getInstance();
        setLocal();

        startActivity(new Intent(MainActivityJallalor.this, WelcomeViewActivity.class));

        finish();
    }

    private void setLocal() {
        // With no language chosen yet (NON), the default_language string resource picks one, and
        // it is saved before its locale is applied.
        if (DataController.appSettings.getCurrentLanguageType() == LanguageTypes.NON) {
            DataController.appSettings.setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(getResources().getString(R.string.default_language)));
        }
        UtilsDevice.setLocale(this, LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType()));
    }
}
