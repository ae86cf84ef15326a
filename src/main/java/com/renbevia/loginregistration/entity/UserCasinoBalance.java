/*
 * Holds the game balance and the points balance, read either from a balance reply or from a
 * profile's nested casino_balance object. A key that is missing leaves its value at 0. The
 * one-argument constructor sets only the balance, and later only the balance can be changed.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The game ("casino") balance, held apart from the main balance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCasinoBalance {

    @JsonProperty("balance")
    private float balance;
    @JsonProperty("points_balance")
    private float pointsBalance;

    public UserCasinoBalance() {
    }

    public UserCasinoBalance(float balance) {
        this.balance = balance;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getPointsBalance() {
        return pointsBalance;
    }
}
