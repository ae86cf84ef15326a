/*
 * Passes each request from SchemeOptionsFragment to SchemeOptionsIterator and sends the result
 * back to the view, or writes it to PrefUtils. The tag and the row index are stored under
 * different keys: the tag under the option type string itself, and the row index under the key
 * from createNameForPref.
 */
package com.renbevia.jallalor.fragments.settings.sheme_options;

import android.content.Context;

import com.renbevia.jallalor.fragments.settings.enums.SchemeOptionsType;
import com.renbevia.jallalor.utils.PrefUtils;

public class SchemeOptionsPresenter implements ISchemeOptionsPresenter {

    private SchemeOptionsView schemeOptionsView;
    private SchemeOptionsIterator iterator;


    public SchemeOptionsPresenter(SchemeOptionsView schemeOptionsView) {
        this.schemeOptionsView = schemeOptionsView;
        iterator = new SchemeOptionsIterator();
    }

    @Override
    public void createPageTitle(String schemeOptionsType) {
        schemeOptionsView.setPageTitle(iterator.createPageTitle(schemeOptionsType));
    }

    @Override
    public void drawAdapter(String schemeOptionsType) {
        schemeOptionsView.drawAdapter(iterator.getAdapterList(schemeOptionsType));
    }

    @Override
    public void saveAdapterPosition(Context context, String schemeOptionsType, int position) {
        PrefUtils.putInt(context, iterator.createNameForPref(schemeOptionsType), position);
    }

    @Override
    public void setSelectedAdapterPosition(String schemeOptionsType) {
        // The view receives the preference key rather than the position, and reads the stored
        // index itself.
        schemeOptionsView.setSelectedAdapterPosition(iterator.createNameForPref(schemeOptionsType));
    }

    @Override
    public void saveTags(String schemeOptionsType, Context context, String saveTag) {
        // A switch on a null String throws NullPointerException, and unknown types save nothing.
        switch (schemeOptionsType) {
            case SchemeOptionsType.COLOR_STYLE: {
                PrefUtils.putString(context, "color_style", saveTag);
                break;
            }
            case SchemeOptionsType.CARD_DECK_STYLE: {
                PrefUtils.putString(context, "card_style_deck", saveTag);
            }
        }
    }
}
