package com.renbevia.payment.entities;

public enum ActionType {
    /**
     * Fetches the payment methods.
     */
    GET_PAYMENT_LIST,
    /**
     * Sends the filled fields of the chosen method.
     */
    SEND_PAYMENT_FIELDS
}
