package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One change pushed on the tournaments channel: a Tournament plus what happened to it (3 added,
 * 0 edited, 4 removed). An added one goes into the tournament list as it is, so it stays
 * Serializable like its base.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateTournament extends Tournament {

    @JsonProperty("eventType")
    private int eventType;

    public int getEventType() {
        return eventType;
    }
}
