package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateway's answer to a withdrawal: the fields of the next step. A null status means more to
 * fill, "ok" means the request is accepted (PaymentGateway reports "message" through
 * paymentFinish), any other status is an error described by "message".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WithdrawSecondStepFields {
    @JsonProperty("status")
    private String status;
    @JsonProperty("message")
    private String message;
    @JsonProperty("fields")
    private List<WithdrawFields> fields = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<WithdrawFields> getFields() {
        return fields;
    }
}
