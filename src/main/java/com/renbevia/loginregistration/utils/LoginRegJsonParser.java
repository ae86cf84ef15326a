/*
 * Reads account platform reply text with one ObjectMapper, shared through a single static
 * instance. For replies that wrap a list, the text is first read as a tree and the wrapping key is
 * followed with path(). readList then turns that array back into text and maps it to the entity
 * list. Single objects are mapped straight from the text. Parse failures surface as IOException,
 * except in convertSettingsProfile, which prints the stack trace and returns null.
 */
package com.renbevia.loginregistration.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renbevia.loginregistration.entity.DepositLimits;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.Message;
import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserCasinoBalance;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the data part of account platform replies into entities.
 */
public class LoginRegJsonParser {

    private static final LoginRegJsonParser jsonParser = new LoginRegJsonParser();
    private final ObjectMapper mapper = new ObjectMapper();

    public static LoginRegJsonParser getJsonParser() {
        return jsonParser;
    }

    /**
     * Profile reply: {"subid":..,"data":{"profile":[{..}]}}.
     */
    public ArrayList<UserProfileGlobal> parseUserProfile(String json) throws IOException {
        // path() gives a missing node rather than null, so a reply without data or profile reaches
        // readList and yields an empty list instead of a NullPointerException.
        return readList(mapper.readTree(json).path("data").path("profile"), new TypeReference<ArrayList<UserProfileGlobal>>() {
        });
    }

    /**
     * Profile settings: the profile keys at the top level. Null when the text does not parse.
     */
    public RegistrationUserProfile convertSettingsProfile(String json) {
        try {
            return mapper.readValue(json, RegistrationUserProfile.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Main or game balance history: {"details":[{..}]}.
     */
    public List<History> convertTransactionHistory(String json) throws IOException {
        return readList(mapper.readTree(json).path("details"), new TypeReference<ArrayList<History>>() {
        });
    }

    public UserCasinoBalance convertUserBalance(String json) throws IOException {
        return mapper.readValue(json, UserCasinoBalance.class);
    }

    public DepositLimits convertDepositLimits(String json) throws IOException {
        return mapper.readValue(json, DepositLimits.class);
    }

    /**
     * Inbox or sent box: {"messages":[{..}]}.
     */
    public List<Message> convertMessages(String json) throws IOException {
        return readList(mapper.readTree(json).path("messages"), new TypeReference<ArrayList<Message>>() {
        });
    }

    /**
     * An absent array gives an empty list.
     */
    private <T> ArrayList<T> readList(JsonNode node, TypeReference<ArrayList<T>> type) throws IOException {
        // Covers a missing node, a JSON null and an object in place of the array; for example,
        // {"messages":null} gives an empty list rather than an exception.
        if (!node.isArray()) {
            return new ArrayList<>();
        }
        // The subtree is serialized back to text and read again so that the TypeReference decides
        // the element type of the list.
        return mapper.readValue(node.toString(), type);
    }
}
