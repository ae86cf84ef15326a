/*
 * Holds a minimum and maximum bet bound from JSON. The same key is annotated on each field and its
 * accessors, so each bound maps to one property. Absent keys leave null, and nothing checks that
 * minBet does not exceed maxBet.
 */
package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "minBet",
        "maxBet"
})
public class BetRange {

    @JsonProperty("minBet")
    private Integer minBet;
    @JsonProperty("maxBet")
    private Integer maxBet;

    @JsonProperty("minBet")
    public Integer getMinBet() {
        return minBet;
    }

    @JsonProperty("minBet")
    public void setMinBet(Integer minBet) {
        this.minBet = minBet;
    }

    @JsonProperty("maxBet")
    public Integer getMaxBet() {
        return maxBet;
    }

    @JsonProperty("maxBet")
    public void setMaxBet(Integer maxBet) {
        this.maxBet = maxBet;
    }

}
