/*
 * Holds one lobby table entry that Jackson reads from JSON and writes back to JSON. Each private
 * field carries its key through @JsonProperty, and public getter/setter pairs annotated with the
 * same key expose it. Some Java names differ from their keys: betAmount lands in minBet and
 * withoutBoy lands in isBoy. Every field is a boxed type, so a key missing from the input leaves
 * the field null, not zero or false. Callers must check for null before unboxing, since no method
 * fills in defaults or checks values.
 */
package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown JSON keys are skipped instead of failing the read. Every mapped key is listed here, so
 * output follows exactly this order, from tableId to isPrivate.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "tableId",
        "logTime",
        "player1",
        "player2",
        "betAmount",
        "winAmount",
        "playedAmount",
        "isInRange",
        "betRange",
        "gamePoints",
        "tablePoints",
        "waitingTime",
        "isSmallCardCombination",
        "playersCount",
        "isTournament",
        "waiting",
        "withoutBoy",
        "tableStatus",
        "status",
        "gameType",
        "switchTo",
        "isPrivate"
})
public class Lobby {

    // The nested object under betRange is bound as a BetRange and stays null when the key is
    // absent. toString prints it through BetRange's own toString.
    @JsonProperty("betRange")
    private BetRange betRange;
    // gamePoints, tablePoints, waitingTime and logTime are kept as strings exactly as received, so
    // any arithmetic or time comparison needs parsing by the caller.
    @JsonProperty("gamePoints")
    private String gamePoints;
    @JsonProperty("gameType")
    private Integer gameType;
    // Bound to the key withoutBoy although the Java name is isBoy. The value is stored as received
    // and not inverted, so true here means the withoutBoy key was true.
    @JsonProperty("withoutBoy")
    private Boolean isBoy;
    @JsonProperty("isInRange")
    private Boolean isInRange;
    @JsonProperty("isPrivate")
    private Boolean isPrivate;
    // Kept as a String even though the key reads like a flag, so tests against it are string
    // comparisons with whatever the sender puts there.
    @JsonProperty("isSmallCardCombination")
    private String isSmallCardCombination;
    // The isTournament key arrives as an Integer, not a Boolean. The Java field is spelled
    // isTournamnt, and its accessors follow that spelling.
    @JsonProperty("isTournament")
    private Integer isTournamnt;
    @JsonProperty("logTime")
    private String logTime;
    // Bound to the key betAmount while the Java side calls it minBet.
    @JsonProperty("betAmount")
    private Double minBet;
    // playedAmount, winAmount and minBet are Double, so fractional amounts carry binary
    // floating-point rounding, and sums of them may not be exact.
    @JsonProperty("playedAmount")
    private Double playedAmount;
    @JsonProperty("player1")
    private String player1;
    @JsonProperty("player2")
    private String player2;
    @JsonProperty("playersCount")
    private Integer playersCount;
    @JsonProperty("status")
    private Integer status;
    @JsonProperty("switchTo")
    private Integer switchTo;
    @JsonProperty("tableId")
    private String tableId;
    @JsonProperty("tablePoints")
    private String tablePoints;
    @JsonProperty("tableStatus")
    private Integer tableStatus;
    @JsonProperty("waiting")
    private Integer waiting;
    @JsonProperty("waitingTime")
    private String waitingTime;
    @JsonProperty("winAmount")
    private Double winAmount;


    @JsonProperty("tableId")
    public String getTableId() {
        return tableId;
    }

    @JsonProperty("tableId")
    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    @JsonProperty("logTime")
    public String getLogTime() {
        return logTime;
    }

    @JsonProperty("logTime")
    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    @JsonProperty("player1")
    public String getPlayer1() {
        return player1;
    }

    @JsonProperty("player1")
    public void setPlayer1(String player1) {
        this.player1 = player1;
    }

    @JsonProperty("player2")
    public String getPlayer2() {
        return player2;
    }

    @JsonProperty("player2")
    public void setPlayer2(String player2) {
        this.player2 = player2;
    }

    // This getter and the next setter are annotated with betAmount, so Jackson reads and writes
    // that key through them. It does not derive a separate minBet property from the method names.
    @JsonProperty("betAmount")
    public Double getMinBet() {
        return minBet;
    }

    @JsonProperty("betAmount")
    public void setMinBet(Double minBet) {
        this.minBet = minBet;
    }

    @JsonProperty("winAmount")
    public Double getWinAmount() {
        return winAmount;
    }

    @JsonProperty("winAmount")
    public void setWinAmount(Double winAmount) {
        this.winAmount = winAmount;
    }

    @JsonProperty("playedAmount")
    public Double getPlayedAmount() {
        return playedAmount;
    }

    @JsonProperty("playedAmount")
    public void setPlayedAmount(Double playedAmount) {
        this.playedAmount = playedAmount;
    }

    @JsonProperty("isInRange")
    public Boolean getIsInRange() {
        return isInRange;
    }

    @JsonProperty("isInRange")
    public void setIsInRange(Boolean isInRange) {
        this.isInRange = isInRange;
    }

    @JsonProperty("betRange")
    public BetRange getBetRange() {
        return betRange;
    }

    @JsonProperty("betRange")
    public void setBetRange(BetRange betRange) {
        this.betRange = betRange;
    }

    @JsonProperty("gamePoints")
    public String getGamePoints() {
        return gamePoints;
    }

    @JsonProperty("gamePoints")
    public void setGamePoints(String gamePoints) {
        this.gamePoints = gamePoints;
    }

    @JsonProperty("tablePoints")
    public String getTablePoints() {
        return tablePoints;
    }

    @JsonProperty("tablePoints")
    public void setTablePoints(String tablePoints) {
        this.tablePoints = tablePoints;
    }

    @JsonProperty("waitingTime")
    public String getWaitingTime() {
        return waitingTime;
    }

    @JsonProperty("waitingTime")
    public void setWaitingTime(String waitingTime) {
        this.waitingTime = waitingTime;
    }

    @JsonProperty("isSmallCardCombination")
    public String getIsSmallCardCombination() {
        return isSmallCardCombination;
    }

    @JsonProperty("isSmallCardCombination")
    public void setIsSmallCardCombination(String isSmallCardCombination) {
        this.isSmallCardCombination = isSmallCardCombination;
    }

    @JsonProperty("playersCount")
    public Integer getPlayersCount() {
        return playersCount;
    }

    @JsonProperty("playersCount")
    public void setPlayersCount(Integer playersCount) {
        this.playersCount = playersCount;
    }

    @JsonProperty("isTournament")
    public Integer getIsTournamnt() {
        return isTournamnt;
    }

    @JsonProperty("isTournament")
    public void setIsTournamnt(Integer isTournamnt) {
        this.isTournamnt = isTournamnt;
    }

    @JsonProperty("waiting")
    public Integer getWaiting() {
        return waiting;
    }

    @JsonProperty("waiting")
    public void setWaiting(Integer waiting) {
        this.waiting = waiting;
    }

    // Returns the value bound to withoutBoy; the method name follows the field, not the key.
    @JsonProperty("withoutBoy")
    public Boolean getIsBoy() {
        return isBoy;
    }

    @JsonProperty("withoutBoy")
    public void setIsBoy(Boolean isBoy) {
        this.isBoy = isBoy;
    }

    @JsonProperty("tableStatus")
    public Integer getTableStatus() {
        return tableStatus;
    }

    @JsonProperty("tableStatus")
    public void setTableStatus(Integer tableStatus) {
        this.tableStatus = tableStatus;
    }

    @JsonProperty("status")
    public Integer getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(Integer status) {
        this.status = status;
    }

    @JsonProperty("gameType")
    public Integer getGameType() {
        return gameType;
    }

    @JsonProperty("gameType")
    public void setGameType(Integer gameType) {
        this.gameType = gameType;
    }

    @JsonProperty("switchTo")
    public Integer getSwitchTo() {
        return switchTo;
    }

    @JsonProperty("switchTo")
    public void setSwitchTo(Integer switchTo) {
        this.switchTo = switchTo;
    }

    // isPrivate has a getter but no setter. Jackson fills it through the annotated private field
    // during deserialization, and Java callers cannot change it afterwards.
    @JsonProperty("isPrivate")
    public Boolean getIsPrivate() {
        return isPrivate;
    }

    // Builds a debug string of most fields, with nulls printed as null. logTime, winAmount,
    // playedAmount, isTournament and status are left out. The isBoy value is printed under the
    // label withoutBoy, and minBet under its Java name.
    @Override
    public String toString() {
        return "Lobby{" +
                "tableId='" + tableId + '\'' +
                ", player1='" + player1 + '\'' +
                ", player2='" + player2 + '\'' +
                ", minBet=" + minBet +
                ", isInRange=" + isInRange +
                ", betRange=" + betRange +
                ", gamePoints='" + gamePoints + '\'' +
                ", tablePoints='" + tablePoints + '\'' +
                ", waitingTime='" + waitingTime + '\'' +
                ", isSmallCardCombination='" + isSmallCardCombination + '\'' +
                ", playersCount=" + playersCount +
                ", waiting=" + waiting +
                ", withoutBoy=" + isBoy +
                ", tableStatus=" + tableStatus +
                ", gameType=" + gameType +
                ", switchTo=" + switchTo +
                ", isPrivate=" + isPrivate +
                '}';
    }
}
