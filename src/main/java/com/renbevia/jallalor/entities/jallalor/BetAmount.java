/*
 * Jackson maps the bet-amount settings object onto three boxed integers, skipping unknown members;
 * any missing member stays null, so callers must check it before unboxing.
 */
package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GameSettings "betAmount": the default single bet and its allowed bounds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BetAmount {

    @JsonProperty("defaultValue")
    private Integer defaultValue;
    @JsonProperty("minValue")
    private Integer minValue;
    @JsonProperty("maxValue")
    private Integer maxValue;

    public Integer getDefaultValue() {
        return defaultValue;
    }

    public Integer getMinValue() {
        return minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }
}
