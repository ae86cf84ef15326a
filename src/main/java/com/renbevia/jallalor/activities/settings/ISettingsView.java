/*
 * Callbacks through which the view receives titles and int image values for settings.
 */
package com.renbevia.jallalor.activities.settings;

public interface ISettingsView {
    void setTitleToSelectedColor(String title);

    void setTitleToSelectedCardDeck(String title);

    void setImageToSelectedCardDeck(int url);

    void setSelectedColor(int url);
}
