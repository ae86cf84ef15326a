/*
 * Saves the AppSettings object with Java serialization to a file in the app's private files
 * directory. At startup it restores that object into DataController and attaches the Android
 * context that the preference switches need. Failures in either direction are printed and
 * swallowed. A separate helper turns a string into an AES key by padding its ASCII bytes.
 */
package com.renbevia.jallalor.entities.settings;

import android.content.Context;

import com.renbevia.jallalor.controllers.DataController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SaveAppSettings {


    private static final String KEY_PREFS = "prefs";
    private static final String KEY_LOCALE = "locale";

    /**
     * Overwrites SettingsFileJallalor in the app files directory; any I/O failure is only printed,
     * so callers get no sign the save failed.
     */
    public static void saveAppSettingsInfo(AppSettings appSettings, Context context) {
        String filename = "SettingsFileJallalor";
        ObjectOutput outputUser;

        // new File(dir, "/") plus the separator yields a doubled slash, which File normalizes
        // away, so this writes the same file that readAppSettingsInfo checks. Closing outputUser
        // flushes the object stream before try-with-resources closes fos.
        try (FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(), "/") + File.separator + filename)) {
            outputUser = new ObjectOutputStream(fos);
            outputUser.writeObject(appSettings);
            outputUser.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void readAppSettingsInfo(Context context) {
        ObjectInputStream inputQuest;
        String filename = "SettingsFileJallalor";
        // The switches read the preferences through this context; it is not saved with them.
        AppSettings.getInstance().context = context;

        try {
            File file = new File(context.getFilesDir() + "/" + File.separator + filename);
            // With no saved file, the singleton keeps its defaults and DataController's settings
            // are left as they were.
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    inputQuest = new ObjectInputStream(fis);
                    // AppSettings declares no serialVersionUID, so changing its fields can make
                    // this throw InvalidClassException; the catch below then leaves the previous
                    // settings in place.
                    AppSettings appSettings = (AppSettings) inputQuest.readObject();
                    appSettings.context = context;
                    DataController.getInstance().setAppSettings(appSettings);
                    System.out.println("DataController.appSettings: "+DataController.getInstance().getAppSettings().getCurrentLanguageType());
                    inputQuest.close();
                }

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Copies the ASCII bytes into a zeroed 32-byte array. A 10-character string fills bytes 0 to 9
     * and leaves 22 zero bytes, giving a 256-bit key. Over 32 bytes, arraycopy throws
     * IndexOutOfBoundsException, which is not caught here.
     */
    public static SecretKey fromStringToAESkey(String string) {
        byte[] keyArray = new byte[32];
        try {
            byte[] sourceByte = string.getBytes("ASCII");
            System.arraycopy(sourceByte, 0, keyArray, 0, sourceByte.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new SecretKeySpec(keyArray, "AES");
    }
}
