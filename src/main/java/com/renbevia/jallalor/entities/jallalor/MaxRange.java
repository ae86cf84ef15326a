package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GameSettings "maxRange": the default upper bet of an interval and the highest bet allowed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MaxRange {

    @JsonProperty("defaultValue")
    private Integer defaultValue;
    @JsonProperty("maxValue")
    private Integer maxValue;

    public Integer getDefaultValue() {
        return defaultValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }
}
