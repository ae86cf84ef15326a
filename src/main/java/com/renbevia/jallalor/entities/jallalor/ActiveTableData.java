/*
 * Payload that Jackson reads from and writes to the "data" object of ActiveTable. The annotations
 * tie each JSON key to its field directly, so it does not depend on the accessor names. Unknown
 * keys are ignored.
 */
package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "isTournament",
        "tableId",
        "gameType",
        "player1",
        "player2",
        "switchTo"
})
public class ActiveTableData {

    // Primitive boolean, so it reads as false when the key is absent.
    @JsonProperty("isTournament")
    private boolean isTournament;
    @JsonProperty("tableId")
    private String tableId;
    // Boxed, so it stays null when the key is absent, unlike isTournament.
    @JsonProperty("gameType")
    private Integer gameType;
    @JsonProperty("player1")
    private String player1;
    @JsonProperty("player2")
    private String player2;
    // Boxed like gameType, so it is null unless the message supplies it.
    @JsonProperty("switchTo")
    private Integer switchTo;


    // The getter keeps the "Is" in its name, which matches the field's JSON key "isTournament".
    public boolean getIsTournament() {
        return isTournament;
    }

    public void setIsTournament(boolean isTournament) {
        this.isTournament = isTournament;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public Integer getGameType() {
        return gameType;
    }

    public void setGameType(Integer gameType) {
        this.gameType = gameType;
    }

    public String getPlayer1() {
        return player1;
    }

    public void setPlayer1(String player1) {
        this.player1 = player1;
    }

    public String getPlayer2() {
        return player2;
    }

    public void setPlayer2(String player2) {
        this.player2 = player2;
    }

    public Integer getSwitchTo() {
        return switchTo;
    }

    public void setSwitchTo(Integer switchTo) {
        this.switchTo = switchTo;
    }

}
