/*
 * Turns the saved "color_style" and "card_style_deck" preference strings, of the form "v" plus a
 * number, into display titles and drawable ids. Every method falls back to a default when no
 * pattern matches, which includes the empty string returned when nothing is saved. Each call reads
 * the preference again through PrefUtils, so results follow the latest saved value.
 */
package com.renbevia.jallalor.activities.settings;

import android.content.Context;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.gameinside.gutils.GUtils;
import com.renbevia.jallalor.utils.PrefUtils;

public class SettingsIteractor implements ISettingsIteractor {

    @Override
    public String createTitles(Context context, String key) {
        // Any key other than "color_style" is treated as the card deck; a null key throws.
        if (key.equals("color_style")) {
            return setTitleToSelectedColor(context);
        } else {
            return setTitleToSelectedCardDeck(context);
        }
    }

    private String setTitleToSelectedCardDeck(Context context) {
        // Tries "v0" to "v10" and pads single digits, e.g. "v7" gives "07" and "v10" gives "10".
        // No match gives "01".
        for (int i = 0; i <= 10; i++) {
            if (PrefUtils.getString(context, "card_style_deck", "").equals("v" + i)) {
                if (i == 10) {
                    return String.valueOf(i);
                } else {
                    return "0" + i;
                }
            }
        }
        return "01";
    }

    private String setTitleToSelectedColor(Context context) {
        String title = context.getResources().getString(R.string.standard);

        // "v1" and any unmatched value, including an empty one, both give the standard title.
        switch (PrefUtils.getString(context, "color_style", "")) {
            case "v1":
                title = context.getResources().getString(R.string.standard);
                break;
            case "v2":
                title = context.getResources().getString(R.string.green);
                break;
            case "v3":
                title = context.getResources().getString(R.string.red);
                break;
        }
        return title;
    }

    @Override
    public int createSelectedCardDeckImage(Context context) {
        // Matches "v1" to "v10" and resolves the drawable by name, e.g. "v3" looks up "deck_v3".
        // Anything else gives deck_v1.
        for (int i = 1; i <= 10; i++) {
            if (PrefUtils.getString(context, "card_style_deck", "").equals("v" + i)) {
                return GUtils.getImageFromDrawableId(context, "deck_v" + i);
            }
        }
        return R.drawable.deck_v1;
    }

    @Override
    public int createSelectedColor(Context context) {
        int colorScheme = R.drawable.color_scheme_standard_portrait;

        // Unmatched or empty values fall back to the standard portrait scheme, the same as "v1".
        switch (PrefUtils.getString(context, "color_style", "")) {
            case "v1":
                colorScheme = R.drawable.color_scheme_standard_portrait;
                break;
            case "v2":
                colorScheme = R.drawable.color_scheme_green_portrait;
                break;
            case "v3":
                colorScheme = R.drawable.color_scheme_red_portrait;
                break;
        }
        return colorScheme;
    }
}
