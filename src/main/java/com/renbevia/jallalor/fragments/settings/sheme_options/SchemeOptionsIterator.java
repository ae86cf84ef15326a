/*
 * Builds the content of the options page from the option type. COLOR_STYLE gives the color scheme
 * title and three color items, and any other value gives the card deck title and ten deck items.
 * Each item gets an image, a title and a "vN" tag that is later saved as the user's choice.
 * createNameForPref maps the type to the preference key that holds the selected row index.
 */
package com.renbevia.jallalor.fragments.settings.sheme_options;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.fragments.settings.enums.SchemeOptionsType;
import com.renbevia.jallalor.fragments.settings.sheme_options.models.SchemeOptionsModel;

import java.util.ArrayList;

public class SchemeOptionsIterator implements ISchemeOptionsIterator {
    @Override
    public String createPageTitle(String schemeOptionsType) {
        // Any type except COLOR_STYLE, unknown strings included, gets the card decks title.
        if (schemeOptionsType.equals(SchemeOptionsType.COLOR_STYLE)) {
            return DataController.getInstance().getResources().getString(R.string.color_schemes);

        } else {
            return DataController.getInstance().getResources().getString(R.string.card_decks);
        }
    }

    @Override
    public ArrayList<SchemeOptionsModel> getAdapterList(String schemeOptionsType) {
        ArrayList<SchemeOptionsModel> adapterList = new ArrayList<>();
        if (schemeOptionsType.equals(SchemeOptionsType.COLOR_STYLE)) {
            // The titles come from scheme_options_colors by the same index, so that array needs at
            // least three entries or indexing throws ArrayIndexOutOfBoundsException.
            int[] colorSchemePortrait = {R.drawable.color_scheme_standard_portrait, R.drawable.color_scheme_green_portrait, R.drawable.color_scheme_red_portrait};
            for (int i = 0; i < colorSchemePortrait.length; i++) {
                SchemeOptionsModel schemeOptionsModel = new SchemeOptionsModel();
                schemeOptionsModel.setImage(colorSchemePortrait[i]);
                schemeOptionsModel.setTitle
                        (DataController.getInstance().getResources().getStringArray(R.array.scheme_options_colors)[i]);
                // Tags start at "v1", so row 0 is "v1" and row 2 is "v3".
                schemeOptionsModel.setTag("v" + (i + 1));
                adapterList.add(schemeOptionsModel);
            }


        } else {
            int[] deckStyle = {R.drawable.deck_v1, R.drawable.deck_v2, R.drawable.deck_v3, R.drawable.deck_v4, R.drawable.deck_v5, R.drawable.deck_v6, R.drawable.deck_v7, R.drawable.deck_v8, R.drawable.deck_v9, R.drawable.deck_v10};
            // Counts from 1, so the image index is i - 1 and the tag is "v" + i.
            for (int i = 1; i <= 10; i++) {
                SchemeOptionsModel schemeOptionsModel = new SchemeOptionsModel();
                // Titles are padded to two digits, so i = 3 gives "03", and i = 10 is reset to
                // "10" instead of "010".
                schemeOptionsModel.setTitle("0" + (i));
                if (i == 10) {
                    schemeOptionsModel.setTitle(String.valueOf(i));
                }
                schemeOptionsModel.setImage(deckStyle[i - 1]);
                schemeOptionsModel.setTag("v" + i);
                adapterList.add(schemeOptionsModel);
            }
        }

        return adapterList;
    }

    @Override
    public String createNameForPref(String schemeOptionsType) {
        // A type that matches neither constant yields "" as the key.
        String name = "";
        if (schemeOptionsType.equals(SchemeOptionsType.COLOR_STYLE)) {
            name = "selected_adapter_position_color_style";
        } else if (schemeOptionsType.equals(SchemeOptionsType.CARD_DECK_STYLE)) {
            name = "selected_adapter_position_card_deck";
        }

        return name;
    }

}
