/*
 * Holds a bet-history response whose JSON keys are capitalized. Jackson calls the annotated
 * setters to map keys such as HasError, ErrorId and BetHistory onto the fields, and skips unknown
 * keys. The error fields and the item list arrive in the same object, so isHasError can be checked
 * before getBetHistory is read.
 */
package com.renbevia.jallalor.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BetHistory {
    private boolean hasError;
    /**
     * Primitive, so it reads 0 when ErrorId is absent; likewise hasError reads false.
     */
    private int errorId;
    private String errorDescription;
    private String errorValue;
    /**
     * Stays null when the BetHistory key is missing. An empty JSON array gives an empty list.
     */
    private List<BetHistoryItem> betHistory;

    @JsonProperty("HasError")
    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    @JsonProperty("ErrorId")
    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    @JsonProperty("ErrorDescription")
    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @JsonProperty("ErrorValue")
    public void setErrorValue(String errorValue) {
        this.errorValue = errorValue;
    }

    @JsonProperty("BetHistory")
    public void setBetHistory(List<BetHistoryItem> betHistory) {
        this.betHistory = betHistory;
    }

    public boolean isHasError() {
        return hasError;
    }

    public int getErrorId() {
        return errorId;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorValue() {
        return errorValue;
    }

    public List<BetHistoryItem> getBetHistory() {
        return betHistory;
    }
}
