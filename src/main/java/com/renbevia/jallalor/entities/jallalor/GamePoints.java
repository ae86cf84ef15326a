package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * GameSettings "gamePoints": the points a game can be played to, as text, and the preselected one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GamePoints {

    @JsonProperty("values")
    private List<String> values;
    @JsonProperty("defaultValue")
    private String defaultValue;

    public List<String> getValues() {
        return values;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
