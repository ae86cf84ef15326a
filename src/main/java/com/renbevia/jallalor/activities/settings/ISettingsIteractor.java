/*
 * Reads stored display settings and returns a label or drawable resource id for each.
 */
package com.renbevia.jallalor.activities.settings;

import android.content.Context;

public interface ISettingsIteractor {
    String createTitles(Context context, String key);

    int createSelectedCardDeckImage(Context context);

    int createSelectedColor(Context context);
}
