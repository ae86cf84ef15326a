package com.renbevia.payment.entities;

/**
 * The name is what goes to the gateway as the payment type.
 */
public enum PaymentType {
    DEPOSIT, WITHDRAW
}
