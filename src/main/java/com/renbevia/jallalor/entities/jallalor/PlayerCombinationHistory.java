/*
 * Carries one JSON record holding a highCard string and an Integer messageType. Jackson binds it
 * through the annotated fields and the matching accessors. Unknown keys are skipped, and absent
 * keys leave the fields null.
 */
package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "highCard",
        "messageType"})
public class PlayerCombinationHistory {

    @JsonProperty("highCard")
    private String highCard;
    @JsonProperty("messageType")
    private Integer messageType;

    @JsonProperty("highCard")
    public String getHighCard() {
        return highCard;
    }

    @JsonProperty("highCard")
    public void setHighCard(String highCard) {
        this.highCard = highCard;
    }

    @JsonProperty("messageType")
    public Integer getMessageType() {
        return messageType;
    }

    @JsonProperty("messageType")
    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }
    // Prints both fields for logging; a null highCard shows as 'null' inside quotes.
    @Override
    public String toString() {
        return "PlayerCombinationHistory{" +
                "highCard='" + highCard + '\'' +
                ", messageType=" + messageType +
                '}';
    }
}
