/*
 * Relays each presenter call to a SettingsIteractor it creates itself, and hands the result to the
 * ISettingsView given at construction. It keeps no state of its own, so repeated calls simply
 * re-read the preferences.
 */
package com.renbevia.jallalor.activities.settings;

import android.content.Context;

public class SettingsPresenter implements ISettingsPresenter {
    private ISettingsView iSettingsView;
    private SettingsIteractor iteractor;

    public SettingsPresenter(ISettingsView iSettingsView){
        this.iSettingsView = iSettingsView;
        this.iteractor = new SettingsIteractor();
    }

    @Override
    public void createSelectedTitles(Context context, String key) {
        // Key routing matches the iteractor: "color_style" fills the colour title, and any other
        // key fills the deck title.
        if (key.equals("color_style")) {
            iSettingsView.setTitleToSelectedColor(iteractor.createTitles(context, key));
        } else {
            iSettingsView.setTitleToSelectedCardDeck(iteractor.createTitles(context, key));
        }
    }

    @Override
    public void createSelectedCardDeckImage(Context context) {
        iSettingsView.setImageToSelectedCardDeck(iteractor.createSelectedCardDeckImage(context));
    }

    @Override
    public void createSelectedColor(Context context) {
        iSettingsView.setSelectedColor(iteractor.createSelectedColor(context));
    }
}
