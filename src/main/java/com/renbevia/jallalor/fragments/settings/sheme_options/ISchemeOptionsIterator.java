/*
 * Data side of the scheme options screen: for an option type it supplies the page title, the
 * selectable items and the preference key of the saved position.
 */
package com.renbevia.jallalor.fragments.settings.sheme_options;

import com.renbevia.jallalor.fragments.settings.sheme_options.models.SchemeOptionsModel;

import java.util.ArrayList;

public interface ISchemeOptionsIterator {
    String createPageTitle(String schemeOptionsType);
    ArrayList<SchemeOptionsModel> getAdapterList(String schemeOptionsType);
    String createNameForPref(String schemeOptionsType);
}
