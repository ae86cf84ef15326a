/*
 * Shows an icon glyph in a text view or radio button. It first sets the typeface that holds the
 * glyph, looked up by enum in the IconsContainer maps, and then sets the spanned text.
 */
package com.renbevia.jallalor.utils;

import android.text.Spanned;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renbevia.jallalor.controllers.containers.IconMastEnum;
import com.renbevia.jallalor.controllers.containers.IconsContainer;
import com.renbevia.jallalor.controllers.containers.IconsTypeEnum;

public class IconsUtils {
    public static void setIcon(TextView textView, Spanned icon, IconsTypeEnum iconType) {

        textView.setTypeface(IconsContainer.mapper.get(iconType));
        textView.setText(icon);
    }

    public static void setIcon(RadioButton radioButton, Spanned icon, IconsTypeEnum iconsTypeEnum) {
        radioButton.setTypeface(IconsContainer.mapper.get(iconsTypeEnum));
        radioButton.setText(icon);
    }

    public static void setCardMastIcon(TextView textView, Spanned icon, IconMastEnum iconMastEnum) {
            // Card-mast icons use a separate map keyed by IconMastEnum, not the general one.
            textView.setTypeface(IconsContainer.cardMastMapper.get(iconMastEnum));
            textView.setText(icon);
        }


}
