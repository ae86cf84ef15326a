/*
 * Describes one input of a payment method as Jackson reads it from the gateway's JSON, skipping
 * any key it does not map. The setters let code change key, title or type after parsing. The type
 * is compared as plain text, so its case must match exactly.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One input of a payment method. A type of "number" takes a numeric keyboard.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentField {
    @JsonProperty("key")
    private String key;
    @JsonProperty("title")
    private String title;
    @JsonProperty("type")
    private String type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
