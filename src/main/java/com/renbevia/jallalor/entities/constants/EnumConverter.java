package com.renbevia.jallalor.entities.constants;

/**
 * Converter from current {@code enum} to {@code int} <br/>
 */
interface EnumConverter {
    /**
     * Returns the int code of this constant; ReverseEnumMap uses it as the key.
     */
    public int convert();
}
