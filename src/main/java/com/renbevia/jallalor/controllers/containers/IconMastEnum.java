/*
 * Ties each of the id strings "5" through "8" to one constant; findById scans values() in order,
 * compares with equals, and returns null for any other id, null included.
 */
package com.renbevia.jallalor.controllers.containers;

public enum IconMastEnum {
    icon_mast_5("5"),
    icon_mast_6("6"),
    icon_mast_7("7"),
    icon_mast_8("8");

    private String id;

    IconMastEnum(String id) {
        this.id = id;
    }

    public static IconMastEnum findById(String id) {
        for (IconMastEnum ime : IconMastEnum.values()) {
            if (ime.id().equals(id)) {
                return ime;
            }
        }
        return null;
    }

    private String id() {
        return this.id;
    }
}
