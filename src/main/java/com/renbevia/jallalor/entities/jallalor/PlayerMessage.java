package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A player's speech bubble on the table: messageType picks the text (0 or absent hides it) and
 * cardsToShow holds the ids of the cards the player reveals with it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayerMessage {

    @JsonProperty("messageType")
    private Integer messageType;
    @JsonProperty("cardsToShow")
    private List<String> cardsToShow;

    public Integer getMessageType() {
        return messageType;
    }

    public List<String> getCardsToShow() {
        return cardsToShow;
    }
}
