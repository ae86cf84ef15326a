package com.renbevia.jallalor.entities.jallalor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One change pushed on a lobby channel: a Lobby row plus what happened to it (0 added, 1 edited,
 * 2 removed). An added row goes into the lobby list as it is.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateLobby extends Lobby {

    @JsonProperty("eventType")
    private int eventType;

    public int getEventType() {
        return eventType;
    }
}
