package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GameSettings "minRange": the default lower bet of an interval and the lowest bet allowed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MinRange {

    @JsonProperty("defaultValue")
    private Integer defaultValue;
    @JsonProperty("minValue")
    private Integer minValue;

    public Integer getDefaultValue() {
        return defaultValue;
    }

    public Integer getMinValue() {
        return minValue;
    }
}
