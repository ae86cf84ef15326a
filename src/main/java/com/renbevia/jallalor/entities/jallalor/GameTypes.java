package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * GameSettings "gameTypes": the default combinations type of a new table (0 all, 10 without 100 and four of a kind, 11 none).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GameTypes {

    @JsonProperty("defaultValue")
    private Integer defaultValue;

    public Integer getDefaultValue() {
        return defaultValue;
    }
}
