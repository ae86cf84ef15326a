package com.renbevia.jallalor.controllers;

import android.app.Application;

import com.renbevia.jallalor.entities.settings.SaveAppSettings;
import com.sjl.foreground.Foreground;

import java.util.Locale;

/**
 * The application: it starts the foreground tracking the screens rely on (the welcome screen
 * closes without it), reads the settings saved last (the language the start applies) and
 * remembers the locale last applied with UtilsDevice.setLocale, which the settings screen shows
 * as the current language.
 */
public class MyApplication extends Application {

    public static Locale locale;

    @Override
    public void onCreate() {
        super.onCreate();
        Foreground.init(this);
        SaveAppSettings.readAppSettingsInfo(this);
    }

    public static void setLocale(Locale locale) {
        MyApplication.locale = locale;
    }
}
