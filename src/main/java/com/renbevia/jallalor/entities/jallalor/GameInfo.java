/*
 * Carries the state of one table between JSON and Java: Jackson fills the private fields from a
 * payload by key and writes them back out through the getters, and the same object can be passed
 * around and printed with toString. No member checks, converts or derives a value; each getter
 * returns its field and each setter stores its argument as is. Values for the two seats come as
 * paired properties, one set for side 1 and one for side 2. Lists, boxed numbers and flags start
 * out null, so a key missing from the payload leaves a null that callers have to check before use.
 */
package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Jackson-mapped snapshot of one jallalor table. Unknown keys are skipped instead of failing the
 * read, so a misspelled key in an annotation also just leaves its field null without any error.
 * The order list fixes output order. Properties it does not name (player1, canSayCombination,
 * player1Active, player2Active) are written after all the listed ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "player2",
        "cards",
        "player1CardsCount",
        "player2CardsCount",
        "waitingToPlayer",
        "currentDealer",
        "tableStatus",
        "tableAction",
        "player1Points",
        "player2Points",
        "player1Message",
        "player2Message",
        "tablePoints",
        "goodCard",
        "tableCard",
        "lastPlayedCard",
        "updateTime",
        "roundStep",
        "sayToshak",
        "player1PointsHistory",
        "player2PointsHistory",
        "previousCards",
        "gameType",
        "waitingTime",
        "player1or2toshak",
        "lostTime",
        "masterPlayer",
        "raundStartPlayer",
        "roundPoints",
        "actionType",
        "availableMoves",
        "player1Cards",
        "player2Cards",
        "player1CardsUnder",
        "player2CardsUnder",
        "player2CombHistory",
        "player1CombHistory",
        "isPrivate",
        "betAmount",
        "withoutBoy",
        "channelName",
        "subscribed",
        "canShowCombination"
})
public class GameInfo {

    // Seat identities are strings, as is waitingToPlayer, whereas currentDealer, masterPlayer and
    // raundStartPlayer are Integer; a check that compares these must compare like with like, since
    // a String never equals an Integer.
    @JsonProperty("player1")
    private String player1;
    @JsonProperty("player2")
    private String player2;
    // The explicit null is the same as Java's default: a payload without this key leaves the list
    // null rather than empty, so loop over it only after a null check.
    @JsonProperty("cards")
    private List<String> cards = null;
    // Boxed, so an absent key stays null instead of 0; assigning it to an int without a check
    // throws NullPointerException.
    @JsonProperty("player1CardsCount")
    private Integer player1CardsCount;
    @JsonProperty("player2CardsCount")
    private Integer player2CardsCount;
    @JsonProperty("waitingToPlayer")
    private String waitingToPlayer;
    // Plain Integer codes with no enum or range check here; Jackson accepts any whole number that
    // fits in an int, and a value beyond 2147483647 fails the read instead of wrapping.
    @JsonProperty("currentDealer")
    private Integer currentDealer;
    @JsonProperty("tableStatus")
    private Integer tableStatus;
    @JsonProperty("tableAction")
    private Integer tableAction;
    // Points travel as text, not numbers; by default Jackson also accepts a JSON number here and
    // keeps its text, so 12 becomes the string 12, and arithmetic needs Integer.parseInt first,
    // which throws on non-numeric text.
    @JsonProperty("player1Points")
    private String player1Points;
    @JsonProperty("player2Points")
    private String player2Points;
    // Nested object mapped by its own class; when the key is missing the whole message is null,
    // not an empty object.
    @JsonProperty("player1Message")
    private PlayerMessage player1Message;
    @JsonProperty("player2Message")
    private PlayerMessage player2Message;
    @JsonProperty("tablePoints")
    private String tablePoints;
    @JsonProperty("goodCard")
    private String goodCard;
    @JsonProperty("tableCard")
    private String tableCard;
    @JsonProperty("lastPlayedCard")
    private String lastPlayedCard;
    // Same int range rule as the other Integer fields: a larger number in the payload fails the
    // read, and nothing here fixes what unit the value is in.
    @JsonProperty("updateTime")
    private Integer updateTime;
    @JsonProperty("roundStep")
    private String roundStep;
    // The two sides keep separate histories; nothing ties their lengths together, so pairing
    // entries index by index must check both sizes first.
    @JsonProperty("player1PointsHistory")
    private List<String> player1PointsHistory = null;
    @JsonProperty("player2PointsHistory")
    private List<String> player2PointsHistory = null;
    @JsonProperty("previousCards")
    private List<String> previousCards = null;
    @JsonProperty("gameType")
    private Integer gameType;
    @JsonProperty("waitingTime")
    private Integer waitingTime;
    @JsonProperty("lostTime")
    private Integer lostTime;
    @JsonProperty("masterPlayer")
    private Integer masterPlayer;
    @JsonProperty("raundStartPlayer")
    private Integer raundStartPlayer;
    @JsonProperty("roundPoints")
    private String roundPoints;
    @JsonProperty("actionType")
    private Integer actionType;
    // Has no explicit null initializer, unlike its neighbours, but Java gives it the same null
    // default.
    @JsonProperty("availableMoves")
    private List<String> availableMoves;
    // Field order does not drive output: player2Cards is declared before player1Cards, yet the
    // order list names player1Cards first, so JSON shows player1Cards and then player2Cards.
    @JsonProperty("player2Cards")
    private List<String> player2Cards = null;
    @JsonProperty("player1Cards")
    private List<String> player1Cards = null;
    @JsonProperty("player1CardsUnder")
    private List<String> player1CardsUnder = null;
    @JsonProperty("player2CardsUnder")
    private List<String> player2CardsUnder = null;
    // Lists of PlayerCombinationHistory objects mapped by that class; here player2 comes before
    // player1 both in the fields and in the order list, so it is also written first.
    @JsonProperty("player2CombHistory")
    private List<PlayerCombinationHistory> player2CombHistory = null;
    @JsonProperty("player1CombHistory")
    private List<PlayerCombinationHistory> player1CombHistory = null;
    // Boolean wrapper with three states: true, false and null for an absent key; writing if
    // (getWithoutBoy()) unboxes and throws NullPointerException on null.
    @JsonProperty("withoutBoy")
    private Boolean withoutBoy;
    @JsonProperty("isPrivate")
    private Boolean isPrivate;
    @JsonProperty("canSayCombination")
    private Boolean canSayCombination;
    @JsonProperty("channelName")
    private String channelName;
    @JsonProperty("subscribed")
    private Boolean subscribed;
    @JsonProperty("canShowCombination")
    private Boolean canShowCombination;
    // A double cannot hold most decimal fractions exactly, so 0.1 plus 0.2 gives
    // 0.30000000000000004; totals and equality checks on amounts have to allow for that.
    @JsonProperty("betAmount")
    private Double betAmount;

    // Its getter carries no @JsonProperty, unlike the others; Jackson still links it to this field
    // through the bean name player1Active derived from getPlayer1Active, so the key is written all
    // the same.
    @JsonProperty("player1Active")
    private Boolean player1Active;

    public Boolean getPlayer1Active() {
        return player1Active;
    }

    // Every setter here pairs @JsonProperty with @JsonIgnore, which makes Jackson drop the setter
    // itself; because the field and getter keep an explicit @JsonProperty, the key stays mapped
    // and reads assign the field directly. Direct Java calls are unaffected by either annotation.
    @JsonProperty("player1Active")
    @JsonIgnore
    public void setPlayer1Active(Boolean player1Active) {
        this.player1Active = player1Active;
    }

    @JsonProperty("player2Active")
    private Boolean player2Active;

    // Annotated explicitly, where getPlayer1Active is not; both end up under the key named on
    // their field.
    @JsonProperty("player2Active")
    public Boolean getPlayer2Active() {
        return player2Active;
    }

    @JsonProperty("player2Active")
    @JsonIgnore
    public void setPlayer2Active(Boolean player2Active) {
        this.player2Active = player2Active;
    }

    // Returns the stored list itself, not a copy, so adding to or clearing it through this
    // reference changes this object.
    @JsonProperty("player2CombHistory")
    public List<PlayerCombinationHistory> getPlayer2CombHistory() {
        return player2CombHistory;
    }

    @JsonProperty("player2CombHistory")
    @JsonIgnore
    public void setPlayer2CombHistory(List<PlayerCombinationHistory> player2CombHistory) {
        // Keeps the caller's list by reference, so later edits the caller makes to that list show
        // up here too.
        this.player2CombHistory = player2CombHistory;
    }

    @JsonProperty("player1CombHistory")
    public List<PlayerCombinationHistory> getPlayer1CombHistory() {
        return player1CombHistory;
    }

    @JsonProperty("player1CombHistory")
    @JsonIgnore
    public void setPlayer1CombHistory(List<PlayerCombinationHistory> player1CombHistory) {
        this.player1CombHistory = player1CombHistory;
    }

    @JsonProperty("player1CardsUnder")
    public List<String> getPlayer1CardsUnder() {
        return player1CardsUnder;
    }

    @JsonProperty("player1CardsUnder")
    @JsonIgnore
    public void setPlayer1CardsUnder(List<String> player1CardsUnder) {
        this.player1CardsUnder = player1CardsUnder;
    }

    @JsonProperty("player2CardsUnder")
    public List<String> getPlayer2CardsUnder() {
        return player2CardsUnder;
    }

    @JsonProperty("player2CardsUnder")
    @JsonIgnore
    public void setPlayer2CardsUnder(List<String> player2CardsUnder) {
        this.player2CardsUnder = player2CardsUnder;
    }

    @JsonProperty("player2Cards")
    public List<String> getPlayer2Cards() {
        return player2Cards;
    }

    @JsonProperty("player2Cards")
    @JsonIgnore
    public void setPlayer2Cards(List<String> player2Cards) {
        this.player2Cards = player2Cards;
    }

    @JsonProperty("player1Cards")
    public List<String> getPlayer1Cards() {
        return player1Cards;
    }

    @JsonProperty("player1Cards")
    @JsonIgnore
    public void setPlayer1Cards(List<String> player1Cards) {
        this.player1Cards = player1Cards;
    }

    @JsonProperty("player1")
    public String getPlayer1() {
        return player1;
    }

    @JsonProperty("player1")
    @JsonIgnore
    public void setPlayer1(String player1) {
        this.player1 = player1;
    }

    @JsonProperty("player2")
    public String getPlayer2() {
        return player2;
    }

    @JsonProperty("player2")
    @JsonIgnore
    public void setPlayer2(String player2) {
        this.player2 = player2;
    }

    @JsonProperty("cards")
    public List<String> getCards() {
        return cards;
    }

    @JsonProperty("cards")
    @JsonIgnore
    public void setCards(List<String> cards) {
        this.cards = cards;
    }

    @JsonProperty("player1CardsCount")
    public Integer getPlayer1CardsCount() {
        return player1CardsCount;
    }

    @JsonProperty("player1CardsCount")
    @JsonIgnore
    public void setPlayer1CardsCount(Integer player1CardsCount) {
        this.player1CardsCount = player1CardsCount;
    }

    @JsonProperty("player2CardsCount")
    public Integer getPlayer2CardsCount() {
        return player2CardsCount;
    }

    @JsonProperty("player2CardsCount")
    @JsonIgnore
    public void setPlayer2CardsCount(Integer player2CardsCount) {
        this.player2CardsCount = player2CardsCount;
    }

    // Returns a String, so compare it with equals rather than ==; equal names read from separate
    // payloads need not be the same object.
    @JsonProperty("waitingToPlayer")
    public String getWaitingToPlayer() {
        return waitingToPlayer;
    }

    @JsonProperty("waitingToPlayer")
    @JsonIgnore
    public void setWaitingToPlayer(String waitingToPlayer) {
        this.waitingToPlayer = waitingToPlayer;
    }

    @JsonProperty("currentDealer")
    public Integer getCurrentDealer() {
        return currentDealer;
    }

    @JsonProperty("currentDealer")
    @JsonIgnore
    public void setCurrentDealer(Integer currentDealer) {
        this.currentDealer = currentDealer;
    }

    @JsonProperty("tableStatus")
    public Integer getTableStatus() {
        return tableStatus;
    }

    @JsonProperty("tableStatus")
    @JsonIgnore
    public void setTableStatus(Integer tableStatus) {
        this.tableStatus = tableStatus;
    }

    @JsonProperty("tableAction")
    public Integer getTableAction() {
        return tableAction;
    }

    @JsonProperty("tableAction")
    @JsonIgnore
    public void setTableAction(Integer tableAction) {
        this.tableAction = tableAction;
    }

    @JsonProperty("player1Points")
    public String getPlayer1Points() {
        return player1Points;
    }

    @JsonProperty("player1Points")
    @JsonIgnore
    public void setPlayer1Points(String player1Points) {
        this.player1Points = player1Points;
    }

    @JsonProperty("player2Points")
    public String getPlayer2Points() {
        return player2Points;
    }

    @JsonProperty("player2Points")
    @JsonIgnore
    public void setPlayer2Points(String player2Points) {
        this.player2Points = player2Points;
    }

    @JsonProperty("player1Message")
    public PlayerMessage getPlayer1Message() {
        return player1Message;
    }

    @JsonProperty("player1Message")
    @JsonIgnore
    public void setPlayer1Message(PlayerMessage player1Message) {
        this.player1Message = player1Message;
    }

    @JsonProperty("player2Message")
    public PlayerMessage getPlayer2Message() {
        return player2Message;
    }

    @JsonProperty("player2Message")
    @JsonIgnore
    public void setPlayer2Message(PlayerMessage player2Message) {
        this.player2Message = player2Message;
    }

    @JsonProperty("tablePoints")
    public String getTablePoints() {
        return tablePoints;
    }

    @JsonProperty("tablePoints")
    @JsonIgnore
    public void setTablePoints(String tablePoints) {
        this.tablePoints = tablePoints;
    }

    @JsonProperty("goodCard")
    public String getGoodCard() {
        return goodCard;
    }

    @JsonProperty("goodCard")
    @JsonIgnore
    public void setGoodCard(String goodCard) {
        this.goodCard = goodCard;
    }

    @JsonProperty("tableCard")
    public String getTableCard() {
        return tableCard;
    }

    @JsonProperty("tableCard")
    @JsonIgnore
    public void setTableCard(String tableCard) {
        this.tableCard = tableCard;
    }

    @JsonProperty("lastPlayedCard")
    public String getLastPlayedCard() {
        return lastPlayedCard;
    }

    @JsonProperty("lastPlayedCard")
    @JsonIgnore
    public void setLastPlayedCard(String lastPlayedCard) {
        this.lastPlayedCard = lastPlayedCard;
    }

    // Returns null when the payload had no updateTime; an ordering check such as a.getUpdateTime()
    // > b.getUpdateTime() unboxes both sides and throws on null.
    @JsonProperty("updateTime")
    public Integer getUpdateTime() {
        return updateTime;
    }

    @JsonProperty("updateTime")
    @JsonIgnore
    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    @JsonProperty("roundStep")
    public String getRoundStep() {
        return roundStep;
    }

    @JsonProperty("roundStep")
    @JsonIgnore
    public void setRoundStep(String roundStep) {
        this.roundStep = roundStep;
    }

    @JsonProperty("player1PointsHistory")
    public List<String> getPlayer1PointsHistory() {
        return player1PointsHistory;
    }

    @JsonProperty("player1PointsHistory")
    @JsonIgnore
    public void setPlayer1PointsHistory(List<String> player1PointsHistory) {
        this.player1PointsHistory = player1PointsHistory;
    }

    @JsonProperty("player2PointsHistory")
    public List<String> getPlayer2PointsHistory() {
        return player2PointsHistory;
    }

    @JsonProperty("player2PointsHistory")
    @JsonIgnore
    public void setPlayer2PointsHistory(List<String> player2PointsHistory) {
        this.player2PointsHistory = player2PointsHistory;
    }

    @JsonProperty("previousCards")
    public List<String> getPreviousCards() {
        return previousCards;
    }

    @JsonProperty("previousCards")
    @JsonIgnore
    public void setPreviousCards(List<String> previousCards) {
        this.previousCards = previousCards;
    }

    @JsonProperty("gameType")
    public Integer getGameType() {
        return gameType;
    }

    @JsonProperty("gameType")
    @JsonIgnore
    public void setGameType(Integer gameType) {
        this.gameType = gameType;
    }

    @JsonProperty("waitingTime")
    public Integer getWaitingTime() {
        return waitingTime;
    }

    @JsonProperty("waitingTime")
    @JsonIgnore
    public void setWaitingTime(Integer waitingTime) {
        this.waitingTime = waitingTime;
    }

    @JsonProperty("lostTime")
    public Integer getLostTime() {
        return lostTime;
    }

    @JsonProperty("lostTime")
    @JsonIgnore
    public void setLostTime(Integer lostTime) {
        this.lostTime = lostTime;
    }

    @JsonProperty("masterPlayer")
    public Integer getMasterPlayer() {
        return masterPlayer;
    }

    @JsonProperty("masterPlayer")
    @JsonIgnore
    public void setMasterPlayer(Integer masterPlayer) {
        this.masterPlayer = masterPlayer;
    }

    @JsonProperty("raundStartPlayer")
    public Integer getRaundStartPlayer() {
        return raundStartPlayer;
    }

    @JsonProperty("raundStartPlayer")
    @JsonIgnore
    public void setRaundStartPlayer(Integer raundStartPlayer) {
        this.raundStartPlayer = raundStartPlayer;
    }

    @JsonProperty("roundPoints")
    public String getRoundPoints() {
        return roundPoints;
    }

    @JsonProperty("roundPoints")
    @JsonIgnore
    public void setRoundPoints(String roundPoints) {
        this.roundPoints = roundPoints;
    }

    @JsonProperty("actionType")
    public Integer getActionType() {
        return actionType;
    }

    @JsonProperty("actionType")
    @JsonIgnore
    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    // Null, not an empty list, when the key is absent; an empty JSON array gives an empty list, so
    // the two cases can be told apart.
    @JsonProperty("availableMoves")
    public List<String> getAvailableMoves() {
        return availableMoves;
    }

    @JsonProperty("availableMoves")
    @JsonIgnore
    public void setAvailableMoves(List<String> availableMoves) {
        this.availableMoves = availableMoves;
    }

    // Returns a Boolean; Boolean.TRUE.equals(getIsPrivate()) reads a missing value as false
    // without unboxing.
    @JsonProperty("isPrivate")
    public Boolean getIsPrivate() {
        return isPrivate;
    }

    @JsonProperty("isPrivate")
    @JsonIgnore
    public void setIsPrivate(Boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    // Null when the key is absent; unboxing to double for arithmetic throws NullPointerException
    // in that case.
    @JsonProperty("betAmount")
    public Double getBetAmount() {
        return betAmount;
    }

    @JsonProperty("betAmount")
    @JsonIgnore
    public void setBetAmount(Double betAmount) {
        this.betAmount = betAmount;
    }

    @JsonProperty("withoutBoy")
    public Boolean getWithoutBoy() {
        return withoutBoy;
    }

    @JsonProperty("withoutBoy")
    @JsonIgnore
    public void setWithoutBoy(Boolean withoutBoy) {
        this.withoutBoy = withoutBoy;
    }

    @JsonProperty("canSayCombination")
    public Boolean getCanSayCombination() {
        return canSayCombination;
    }

    @JsonProperty("canSayCombination")
    @JsonIgnore
    public void setCanSayCombination(Boolean canSayCombination) {
        this.canSayCombination = canSayCombination;
    }

    @JsonProperty("canShowCombination")
    public Boolean getCanShowCombination() {
        return canShowCombination;
    }

    @JsonProperty("canShowCombination")
    @JsonIgnore
    public void setCanShowCombination(Boolean canShowCombination) {
        this.canShowCombination = canShowCombination;
    }

    @JsonProperty("channelName")
    public String getChannelName() {
        return channelName;
    }

    @JsonProperty("channelName")
    @JsonIgnore
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @JsonProperty("subscribed")
    public Boolean getSubscribed() {
        return subscribed;
    }

    @JsonProperty("subscribed")
    @JsonIgnore
    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    // Builds one line over every field, text fields wrapped in single quotes; a null String prints
    // as 'null', the same as the text null, while lists and nested objects print through their own
    // toString, so an empty list shows as [] and a null one as null.
    @Override
    public String toString() {
        return "GameInfo{" +
                "player1='" + player1 + '\'' +
                ", player2='" + player2 + '\'' +
                ", cards=" + cards +
                ", player1CardsCount=" + player1CardsCount +
                ", player2CardsCount=" + player2CardsCount +
                ", waitingToPlayer='" + waitingToPlayer + '\'' +
                ", currentDealer=" + currentDealer +
                ", tableStatus=" + tableStatus +
                ", tableAction=" + tableAction +
                ", player1Points='" + player1Points + '\'' +
                ", player2Points='" + player2Points + '\'' +
                ", player1Message=" + player1Message +
                ", player2Message=" + player2Message +
                ", tablePoints='" + tablePoints + '\'' +
                ", goodCard='" + goodCard + '\'' +
                ", tableCard='" + tableCard + '\'' +
                ", lastPlayedCard='" + lastPlayedCard + '\'' +
                ", updateTime=" + updateTime +
                ", roundStep='" + roundStep + '\'' +
                ", player1PointsHistory=" + player1PointsHistory +
                ", player2PointsHistory=" + player2PointsHistory +
                ", previousCards=" + previousCards +
                ", gameType=" + gameType +
                ", waitingTime=" + waitingTime +
                ", lostTime=" + lostTime +
                ", masterPlayer=" + masterPlayer +
                ", raundStartPlayer=" + raundStartPlayer +
                ", roundPoints='" + roundPoints + '\'' +
                ", withoutBoy=" + withoutBoy +
                ", betAmount=" + betAmount +
                ", actionType=" + actionType +
                ", availableMoves=" + availableMoves +
                ", player2Cards=" + player2Cards +
                ", player1Cards=" + player1Cards +
                ", player1CardsUnder=" + player1CardsUnder +
                ", player2CardsUnder=" + player2CardsUnder +
                ", player2CombHistory=" + player2CombHistory +
                ", player1CombHistory=" + player1CombHistory +
                ", isPrivate=" + isPrivate +
                ", canSayCombination=" + canSayCombination +
                ", channelName='" + channelName + '\'' +
                ", subscribed=" + subscribed +
                ", canShowCombination=" + canShowCombination +
                ", player1Active=" + player1Active +
                ", player2Active=" + player2Active +
                '}';
    }
}
