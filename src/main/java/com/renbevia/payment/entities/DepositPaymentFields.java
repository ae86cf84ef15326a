package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The gateway's answer to a deposit: the payment page to open ("action"), how to open it
 * ("method", "post" or a GET) and the fields to send there. A non-null status is an error
 * described by "message".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositPaymentFields {
    @JsonProperty("status")
    private String status;
    @JsonProperty("message")
    private String message;
    @JsonProperty("method")
    private String method;
    @JsonProperty("action")
    private String action;
    @JsonProperty("fields")
    private List<DepositFields> fields;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public String getAction() {
        return action;
    }

    public List<DepositFields> getFields() {
        return fields;
    }
}
