package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GameSettings "isInRange": whether a new table starts with a bet interval (min/max) instead of a single bet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IsInRange {

    @JsonProperty("defaultValue")
    private Boolean defaultValue;

    public Boolean getDefaultValue() {
        return defaultValue;
    }
}
