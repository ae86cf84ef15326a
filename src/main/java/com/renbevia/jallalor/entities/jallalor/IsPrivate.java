/*
 * Holds the private-table default read by Jackson; the Boolean is null when the member is absent,
 * so unboxing it directly would throw.
 */
package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GameSettings "isPrivate": whether a new table starts private.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IsPrivate {

    @JsonProperty("defaultValue")
    private Boolean defaultValue;

    public Boolean getDefaultValue() {
        return defaultValue;
    }
}
