/*
 * Names the two option screens, and each string is also the preference key that
 * SchemeOptionsPresenter.saveTags stores the chosen tag under.
 */
package com.renbevia.jallalor.fragments.settings.enums;

public @interface SchemeOptionsType {
    //----------------------Choose Scheme Options Type--------------------------------
    String COLOR_STYLE = "color_style";
    String CARD_DECK_STYLE = "card_style_deck";
}
