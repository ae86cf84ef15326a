/*
 * Callbacks the presenter makes into the options screen; setSelectedAdapterPosition receives the
 * preference key that holds the saved row index.
 */
package com.renbevia.jallalor.fragments.settings.sheme_options;

import com.renbevia.jallalor.fragments.settings.sheme_options.models.SchemeOptionsModel;

import java.util.ArrayList;

public interface SchemeOptionsView {
    void drawAdapter(ArrayList<SchemeOptionsModel> adapterList);
    void setPageTitle(String adapterTitle);
    void setSelectedAdapterPosition(String prefUtils);
}
