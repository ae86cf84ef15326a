/*
 * Holds the ten tag strings "v1" to "v10", the same values SchemeOptionsIterator builds as item
 * tags and the options screen saves.
 */
package com.renbevia.jallalor.fragments.settings.enums;

public @interface SchemeChakedStyle {
    String VERSION_1 = "v1";
    String VERSION_2 = "v2";
    String VERSION_3 = "v3";
    String VERSION_4 = "v4";
    String VERSION_5 = "v5";
    String VERSION_6 = "v6";
    String VERSION_7 = "v7";
    String VERSION_8 = "v8";
    String VERSION_9 = "v9";
    String VERSION_10 = "v10";
}
