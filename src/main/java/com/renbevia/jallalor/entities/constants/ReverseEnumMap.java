/*
 * Indexes an enum's constants by their convert() value, so a numeric string maps back to its
 * constant.
 */
package com.renbevia.jallalor.entities.constants;

import java.util.HashMap;
import java.util.Map;

public class ReverseEnumMap<V extends Enum<GameError> & EnumConverter> {
    private Map<Integer, V> map = new HashMap<>();

    public ReverseEnumMap(Class<V> valueType) {
        for (V v : valueType.getEnumConstants()) {
            // Constants arrive in declaration order and put overwrites, so a shared id keeps the
            // last one. PLEASELOGINFORREAL and PLEASELOGIN share one resource id, so that id maps
            // to PLEASELOGIN.
            map.put(v.convert(), v);
        }

    }

    /**
     * Throws NumberFormatException for non-numeric or null text; an unknown number gives null.
     */
    public V get(String num) {
        return map.get(Integer.valueOf(num));
    }

}
