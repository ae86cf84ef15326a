package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the platform's currency list; rounding is the number of decimals amounts keep.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrencyObject {

    @JsonProperty("rounding")
    private int rounding;

    public int getRounding() {
        return rounding;
    }
}
