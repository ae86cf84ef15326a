package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GameSettings "withoutBoy": the default of the table's without-boy option.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IsBoy {

    @JsonProperty("defaultValue")
    private Boolean defaultValue;

    public Boolean getDefaultValue() {
        return defaultValue;
    }
}
