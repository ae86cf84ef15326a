package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One row of the main or the game balance history. dateTime is unix seconds; amount and balance
 * are decimal text, a debit starting with '-'. dateFormatter is set by the list for display.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class History {

    @JsonProperty("id")
    private int id;
    @JsonProperty("bet_id")
    private String betId;
    @JsonProperty("date_time")
    private String dateTime;
    @JsonProperty("operation")
    private String operation;
    @JsonProperty("operation_name")
    private String operationName;
    @JsonProperty("game")
    private String game;
    @JsonProperty("round")
    private String round;
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("balance")
    private String balance;
    private String dateFormatter;

    public int getId() {
        return id;
    }

    public String getBet_id() {
        return betId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getOperation() {
        return operation;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getGame() {
        return game;
    }

    public String getRound() {
        return round;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The amount as a number, 0 when it is missing or not numeric.
     */
    public float getFloatAmount() {
        try {
            return Float.parseFloat(amount);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getBalance() {
        return balance;
    }

    public String getDateFormatter() {
        return dateFormatter;
    }

    public void setDateFormatter(String dateFormatter) {
        this.dateFormatter = dateFormatter;
    }
}
