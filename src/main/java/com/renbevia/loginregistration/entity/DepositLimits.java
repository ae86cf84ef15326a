/*
 * Holds the user's four deposit caps as Jackson reads them from a reply, skipping keys it does not
 * know. Each cap stays as the decimal text that was sent, and is null when its key is missing. The
 * day, week and month caps have setters so a caller can change them, while the single-deposit cap
 * can only be read.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's deposit limits as decimal text; a limit that is not set is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositLimits {

    /**
     * There is no setter for this cap, so only the parsed reply fills it.
     */
    @JsonProperty("max_single_deposit")
    private String maxSingleDeposit;
    @JsonProperty("max_day_deposit")
    private String maxDayDeposit;
    @JsonProperty("max_week_deposit")
    private String maxWeekDeposit;
    @JsonProperty("max_month_deposit")
    private String maxMonthDeposit;

    public String getMaxSingleDeposit() {
        return maxSingleDeposit;
    }

    public String getMaxDayDeposit() {
        return maxDayDeposit;
    }

    public void setMaxDayDeposit(String maxDayDeposit) {
        this.maxDayDeposit = maxDayDeposit;
    }

    public String getMaxWeekDeposit() {
        return maxWeekDeposit;
    }

    public void setMaxWeekDeposit(String maxWeekDeposit) {
        this.maxWeekDeposit = maxWeekDeposit;
    }

    public String getMaxMonthDeposit() {
        return maxMonthDeposit;
    }

    public void setMaxMonthDeposit(String maxMonthDeposit) {
        this.maxMonthDeposit = maxMonthDeposit;
    }
}
