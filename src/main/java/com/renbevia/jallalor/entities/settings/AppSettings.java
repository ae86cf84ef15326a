/*
 * Holds user-interface preferences as a lazily created singleton. SaveAppSettings Java-serializes
 * its language type, format type and video mode. The switch methods read no fields: each reads a
 * boolean preference through PrefUtils using context, so context must be set before any switch is
 * called.
 */
package com.renbevia.jallalor.entities.settings;

import android.content.Context;

import com.renbevia.jallalor.entities.FormatTypes;
import com.renbevia.jallalor.entities.LanguageTypes;
import com.renbevia.jallalor.utils.PrefUtils;

import java.io.Serializable;

public class AppSettings implements Serializable {

    /**
     * Transient, so a deserialized instance has a null context until readAppSettingsInfo assigns
     * one.
     */
    transient Context context;
    /**
     * The defaults NON and HOURS12 stand until a saved instance replaces this object or the setter
     * is called.
     */
    private LanguageTypes currentLanguageType = LanguageTypes.NON;
    private FormatTypes currentFormatType = FormatTypes.HOURS12;
    private static AppSettings instance;
    private int videoMode;

    public boolean chatIsSwitch (){
        return PrefUtils.getBoolean(context, "chat", true);
    }
    public boolean playerChatIsSwitch (){
        return PrefUtils.getBoolean(context, "player_chat", true);
    }
    public boolean soundEffectsIsSwitch (){
        return PrefUtils.getBoolean(context, "sound_effects", true);
    }

    public boolean combinationOfTrumpsIsSwitch (){
        return PrefUtils.getBoolean(context, "combination_of_trumps", true);
    }
    public boolean backgroundMusicIsSwitch (){
        return PrefUtils.getBoolean(context, "background_music", true);
    }
    public boolean liveRouletteVideoEnlargeIsSwitch (){
        return PrefUtils.getBoolean(context, "live_roulette_video_enlarge", true);
    }
    public boolean baccaratBonusIsSwitch (){
        return PrefUtils.getBoolean(context, "live_baccarat_bonus_bets", true);
    }


    public FormatTypes getCurrentFormatType() {
        return currentFormatType;
    }



    public LanguageTypes getCurrentLanguageType() {
        System.out.println("get_language: " + currentLanguageType);
        return currentLanguageType;
    }

    public void setCurrentLanguageType(LanguageTypes currentLanguageType) {
        System.out.println("set_language: " + currentLanguageType);
        this.currentLanguageType = currentLanguageType;
    }

    /**
     * The object that readAppSettingsInfo deserializes into DataController is a separate instance
     * from this one, so the two can hold different languages.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

}
