package com.renbevia.networker.utils.interfaces;

/**
 * Receives what the account platform socket reports: messages (code 200 when it opened, -1 for a
 * reply) and errors with their codes.
 */
public interface DataReceiver {
    void onMessage(String message, int code);

    void onError(String message, int code);
}
