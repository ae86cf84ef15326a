/*
 * Holds one key/value pair from the gateway's deposit answer; Jackson fills both fields and skips
 * unknown keys, and PaymentGateway.getPaymentPageData URL-encodes each pair.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One key/value pair to send to the payment page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositFields {
    @JsonProperty("key")
    private String key;
    @JsonProperty("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
