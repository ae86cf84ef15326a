/*
 * Holds one tournament record that Jackson binds from JSON: each private field names its key
 * through @JsonProperty, while the accessors carry no annotations. Unknown keys are skipped, and
 * absent keys leave the boxed fields null. The class implements Serializable, and all its fields
 * are serializable types: String, Integer, Double, Boolean and a String array. Apart from the
 * output in setRegistered, every method only reads or stores one field.
 */
package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * On output, the properties named here are written first, in this order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "id",
        "name",
        "status",
        "entryFee",
        "rebuy",
        "rebuyTourCount",
        "registrationTime",
        "startTime",
        "tour",
        "toursCount",
        "typeConfig",
        "typeId",
        "waitingTime",
        "withTicket",
        "isSatellite",
        "gameType",
        "allowRegistration",
        "prizeFound",
        "prizeType",
        "points",
        "playersCount",
        "playerStatus",
        "playerMin",
        "playerMax",
        "startTs",
        "regTs",
        "percents",
        "isRegistered",
        "activeGames",
})
public class Tournament implements Serializable {

    @JsonProperty("activeGames")
    private Integer activeGames;
    @JsonProperty("allowRegistration")
    private Boolean allowRegistration;
    @JsonProperty("entryFee")
    private Double entryFee;
    @JsonProperty("gameType")
    private Integer gameType;
    // Bound to the JSON key tournamentId and exposed through getTournamentId/setTournamentId. The
    // order list above names id instead.
    @JsonProperty("tournamentId")
    private String id;
    @JsonProperty("isRegistered")
    private Boolean isRegistered;
    @JsonProperty("isSatellite")
    private Boolean isSatellite;
    @JsonProperty("name")
    private String name;
    // getPercents and setPercents pass the same array reference in and out, so a caller editing
    // the array changes this object's data.
    @JsonProperty("percents")
    private String[] percents;
    // playerMin, playerMax, points, waitingTime, regTs and startTs are strings as received, so
    // they need parsing before any numeric or time comparison.
    @JsonProperty("playerMax")
    private String playerMax;
    @JsonProperty("playerMin")
    private String playerMin;
    @JsonProperty("playerStatus")
    private Integer playerStatus;
    @JsonProperty("playersCount")
    private Integer playersCount;
    @JsonProperty("points")
    private String points;
    @JsonProperty("prizeFound")
    private Double prizeFound;
    @JsonProperty("prizeType")
    private Integer prizeType;
    @JsonProperty("rebuy")
    private Double rebuy;
    @JsonProperty("rebuyTourCount")
    private Integer rebuyTourCount;
    @JsonProperty("regTs")
    private String regTs;
    @JsonProperty("registrationTime")
    private String registrationTime;
    @JsonProperty("startTime")
    private String startTime;
    @JsonProperty("startTs")
    private String startTs;
    @JsonProperty("status")
    private Integer status;
    @JsonProperty("tour")
    private Integer tour;
    @JsonProperty("toursCount")
    private Integer toursCount;
    @JsonProperty("typeConfig")
    private String typeConfig;
    @JsonProperty("typeId")
    private Integer typeId;
    @JsonProperty("waitingTime")
    private String waitingTime;
    @JsonProperty("withTicket")
    private Boolean withTicket;



    // Returns the value bound to the tournamentId key.
    public String getTournamentId() {
        return id;
    }

    public void setTournamentId(String id) {
        this.id = id;
    }

    // Accessors in lowercase form, such as getname, setstatus and gettour, are ordinary methods.
    // The JSON keys are fixed by the field annotations, not by these names.
    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public Integer getstatus() {
        return status;
    }

    public void setstatus(Integer status) {
        this.status = status;
    }

    public Double getentryFee() {
        return entryFee;
    }

    // Despite its name, this setter stores into entryFee; the matching getter is getentryFee.
    public void setMinBet(Double entryFee) {
        this.entryFee = entryFee;
    }

    public Double getrebuy() {
        return rebuy;
    }

    public void setrebuy(Double rebuy) {
        this.rebuy = rebuy;
    }


    public Integer getrebuyTourCount() {
        return rebuyTourCount;
    }

    public void setrebuyTourCount(Integer rebuyTourCount) {
        this.rebuyTourCount = rebuyTourCount;
    }

    public String getregistrationTime() {
        return registrationTime;
    }

    public void setregistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public String getstartTime() {
        return startTime;
    }

    public void setstartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer gettour() {
        return tour;
    }

    public void settour(Integer tour) {
        this.tour = tour;
    }

    public Integer gettoursCount() {
        return toursCount;
    }

    public void settoursCount(Integer toursCount) {
        this.toursCount = toursCount;
    }

    public String gettypeConfig() {
        return typeConfig;
    }

    public void settypeConfig(String typeConfig) {
        this.typeConfig = typeConfig;
    }

    public Integer gettypeId() {
        return typeId;
    }

    public void settypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(String waitingTime) {
        this.waitingTime = waitingTime;
    }
    public Boolean getwithTicket() {
        return withTicket;
    }

    public void setwithTicket(Boolean withTicket) {
        this.withTicket = withTicket;
    }

    public Boolean getisSatellite() {
        return isSatellite;
    }

    public void setisSatellite(Boolean isSatellite) {
        this.isSatellite = isSatellite;
    }

    // gameType has a getter but no setter, so JSON input fills it through the annotated field.
    public Integer getgameType() {
        return gameType;
    }


    // Builds a log string that opens with the prefix Lobby{ and prints gameType twice. entryFee,
    // prizeFound, prizeType, points, the player fields, regTs, startTs, percents, withTicket,
    // allowRegistration and activeGames are left out.
    @Override
    public String toString() {
        return "Lobby{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", isRegistered='" + isRegistered + '\'' +
                ", rebuy=" + rebuy +
                ", rebuyTourCount=" + rebuyTourCount +
                ", registrationTime='" + registrationTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", tour='" + tour + '\'' +
                ", toursCount='" + toursCount + '\'' +
                ", typeConfig=" + typeConfig +
                ", typeId=" + typeId +
                ", waitingTime=" + waitingTime +
                ", gameType=" + gameType +
                ", isSatellite=" + isSatellite +
                ", gameType=" + gameType +
                '}';
    }

    public Boolean getallowRegistration() {
        return allowRegistration;
    }

    public void setallowRegistration(Boolean allowRegistration) {
        this.allowRegistration = allowRegistration;
    }


    public Double getPrizeFound() {
        return prizeFound;
    }

    public void setPrizeFound(Double prizeFound) {
        this.prizeFound = prizeFound;
    }

    public Integer getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(Integer prizeType) {
        this.prizeType = prizeType;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public Integer getPlayersCount() {
        return playersCount;
    }

    public void setPlayersCount(Integer playersCount) {
        this.playersCount = playersCount;
    }

    public Integer getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(Integer playerStatus) {
        this.playerStatus = playerStatus;
    }

    public String getPlayerMin() {
        return playerMin;
    }

    public void setPlayerMin(String playerMin) {
        this.playerMin = playerMin;
    }

    public String getPlayerMax() {
        return playerMax;
    }

    public void setPlayerMax(String playerMax) {
        this.playerMax = playerMax;
    }

    public String getStartTs() {
        return startTs;
    }

    public void setStartTs(String startTs) {
        this.startTs = startTs;
    }

    public String getRegTs() {
        return regTs;
    }

    public void setRegTs(String regTs) {
        this.regTs = regTs;
    }

    public String[] getPercents() {
        return percents;
    }

    public void setPercents(String[] percents) {
        this.percents = percents;
    }

    // Returns the boxed flag, which is null until a value is bound or set. Unboxing it directly
    // can throw NullPointerException.
    public Boolean isRegistered() {
        return isRegistered;
    }

    // Each call writes the new value and the current id to standard output before storing it. The
    // printed id is null if no id has been set yet.
    public void setRegistered(Boolean isRegistered) {
        System.out.println("UPDATE_BUG_sET_register: " + isRegistered + "  id: " + id );
        this.isRegistered = isRegistered;
    }

    public Integer getActiveGames() {
        return activeGames;
    }

    public void setActiveGames(Integer activeGames) {
        this.activeGames = activeGames;
    }
}
