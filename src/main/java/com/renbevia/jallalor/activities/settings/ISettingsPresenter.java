/*
 * Presenter contract for settings; each void call takes a Context to build one selected value.
 */
package com.renbevia.jallalor.activities.settings;

import android.content.Context;

public interface ISettingsPresenter {
    void createSelectedTitles(Context context, String key);

    void createSelectedCardDeckImage(Context context);

    void createSelectedColor(Context context);
}
