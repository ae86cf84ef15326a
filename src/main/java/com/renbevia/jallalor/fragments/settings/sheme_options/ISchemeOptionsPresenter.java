/*
 * Presenter contract between the options fragment and its data source; each method takes the
 * option type and pushes data to the view or to preferences.
 */
package com.renbevia.jallalor.fragments.settings.sheme_options;

import android.content.Context;

interface ISchemeOptionsPresenter {
    void createPageTitle(String schemeOptionsType);
    void drawAdapter(String schemeOptionsType);
    void saveAdapterPosition(Context context, String schemeOptionsType, int position);
    void setSelectedAdapterPosition(String schemeOptionsType);
    void saveTags(String schemeOptionsType, Context context, String saveTag);
}
