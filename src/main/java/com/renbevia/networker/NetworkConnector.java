package com.renbevia.networker;

/**
 * Connects one socket to the class that consumes its traffic. Code 200 on onMessage means the
 * socket opened, -1 an ordinary message.
 */
public interface NetworkConnector {
    void init();

    void sendData(String data);

    void onMessage(String data, int code);

    void onError(String errorMsg, int code);
}
