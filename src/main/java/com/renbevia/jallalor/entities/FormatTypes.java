/*
 * Names the two clock formats, 12-hour and 24-hour.
 */
package com.renbevia.jallalor.entities;

public enum FormatTypes {
    HOURS12,
    HOURS24
}
