/*
 * Holds the options for setting up a table as nine nested objects, each bound by Jackson to its
 * own JSON key through a field, a getter and a setter. The setters carry no @JsonIgnore, unlike
 * those in GameInfo, so Jackson can fill values through them. A key missing from the payload
 * leaves its object null.
 */
package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys are skipped, and the order list names all nine properties, so written JSON follows
 * that order exactly.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonPropertyOrder({
        "isInRange",
        "withoutBoy",
        "isPrivate",
        "minRange",
        "maxRange",
        "betAmount",
        "gamePoints",
        "waitingTime",
        "gameTypes"
})
public class GameSettings {

    @JsonProperty("isInRange")
    private IsInRange isInRange;
    // The JSON key withoutBoy is bound to Java members named isBoy; only the annotation string
    // fixes the key, so renaming these members leaves the JSON unchanged, while changing the
    // string makes existing payloads leave this field null.
    @JsonProperty("withoutBoy")
    private IsBoy isBoy;
    @JsonProperty("isPrivate")
    private IsPrivate isPrivate;
    @JsonProperty("minRange")
    private MinRange minRange;
    @JsonProperty("maxRange")
    private MaxRange maxRange;
    @JsonProperty("betAmount")
    private BetAmount betAmount;
    @JsonProperty("gamePoints")
    private GamePoints gamePoints;
    @JsonProperty("waitingTime")
    private WaitingTime waitingTime;
    @JsonProperty("gameTypes")
    private GameTypes gameTypes;

    @JsonProperty("isInRange")
    public IsInRange getIsInRange() {
        return isInRange;
    }

    // Stores the given object by reference, as every setter here does; during a read Jackson
    // passes in the IsInRange it has just built from the payload.
    @JsonProperty("isInRange")
    public void setIsInRange(IsInRange isInRange) {
        this.isInRange = isInRange;
    }

    @JsonProperty("withoutBoy")
    public IsBoy getIsBoy() {
        return isBoy;
    }

    @JsonProperty("withoutBoy")
    public void setIsBoy(IsBoy isBoy) {
        this.isBoy = isBoy;
    }

    @JsonProperty("isPrivate")
    public IsPrivate getIsPrivate() {
        return isPrivate;
    }

    @JsonProperty("isPrivate")
    public void setIsPrivate(IsPrivate isPrivate) {
        this.isPrivate = isPrivate;
    }

    @JsonProperty("minRange")
    public MinRange getMinRange() {
        return minRange;
    }

    @JsonProperty("minRange")
    public void setMinRange(MinRange minRange) {
        this.minRange = minRange;
    }

    @JsonProperty("maxRange")
    public MaxRange getMaxRange() {
        return maxRange;
    }

    @JsonProperty("maxRange")
    public void setMaxRange(MaxRange maxRange) {
        this.maxRange = maxRange;
    }

    @JsonProperty("betAmount")
    public BetAmount getBetAmount() {
        return betAmount;
    }

    @JsonProperty("betAmount")
    public void setBetAmount(BetAmount betAmount) {
        this.betAmount = betAmount;
    }

    @JsonProperty("gamePoints")
    public GamePoints getGamePoints() {
        return gamePoints;
    }

    @JsonProperty("gamePoints")
    public void setGamePoints(GamePoints gamePoints) {
        this.gamePoints = gamePoints;
    }

    @JsonProperty("waitingTime")
    public WaitingTime getWaitingTime() {
        return waitingTime;
    }

    @JsonProperty("waitingTime")
    public void setWaitingTime(WaitingTime waitingTime) {
        this.waitingTime = waitingTime;
    }

    @JsonProperty("gameTypes")
    public GameTypes getGameTypes() {
        return gameTypes;
    }

    @JsonProperty("gameTypes")
    public void setGameTypes(GameTypes gameTypes) {
        this.gameTypes = gameTypes;
    }

}
