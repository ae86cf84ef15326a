/*
 * Represents one round in a bet-history list, filled through setters annotated with capitalized
 * JSON keys. Game and table ids are ints. Round id, finish date and the bet and win totals stay
 * strings exactly as received, with no parsing or formatting here.
 */
package com.renbevia.jallalor.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BetHistoryItem {
    /**
     * Both ints default to 0 when GameId or TableId is missing.
     */
    private int gameId, tableId;
    private String tableName, roundId, roundFinishDate;
    /**
     * Amounts are kept as text, so any arithmetic needs explicit parsing first. A missing key
     * leaves null.
     */
    private String totalBetAmount, totalWinAmount;

    @JsonProperty("GameId")
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @JsonProperty("TableId")
    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    @JsonProperty("TableName")
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @JsonProperty("RoundId")
    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    /**
     * The date stays in the response's string form; nothing here converts it to a date type.
     */
    @JsonProperty("RoundFinishDate")
    public void setRoundFinishDate(String roundFinishDate) {
        this.roundFinishDate = roundFinishDate;
    }

    @JsonProperty("TotalBetAmount")
    public void setTotalBetAmount(String totalBetAmount) {
        this.totalBetAmount = totalBetAmount;
    }

    @JsonProperty("TotalWinAmount")
    public void setTotalWinAmount(String totalWinAmount) {
        this.totalWinAmount = totalWinAmount;
    }

    public int getGameId() {
        return gameId;
    }

    public int getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public String getRoundId() {
        return roundId;
    }

    public String getRoundFinishDate() {
        return roundFinishDate;
    }

    public String getTotalBetAmount() {
        return totalBetAmount;
    }

    public String getTotalWinAmount() {
        return totalWinAmount;
    }
}
