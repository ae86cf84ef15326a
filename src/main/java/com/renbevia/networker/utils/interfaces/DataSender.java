package com.renbevia.networker.utils.interfaces;

/**
 * Sends a request over the account platform socket.
 */
public interface DataSender {
    void sendData(String message);
}
