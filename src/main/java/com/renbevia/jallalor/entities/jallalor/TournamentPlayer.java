package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A row of a tournament's players list. place is set once the player has a final place; tableId
 * is the table the player is at now ("0" or empty when none); status is 0 waiting, 2 won, 3 lost.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TournamentPlayer {

    @JsonProperty("playerId")
    private String playerId;
    @JsonProperty("place")
    private Integer place;
    @JsonProperty("tableId")
    private String tableId;
    @JsonProperty("status")
    private int status;

    public String getPlayerId() {
        return playerId;
    }

    public Integer getPlace() {
        return place;
    }

    public String getTableId() {
        return tableId;
    }

    public int getStatus() {
        return status;
    }
}
