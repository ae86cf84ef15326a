package com.renbevia.jallalor.networker.interfaces;

/**
 * This will be used for connector between data from
 * socket and external classes.
 */
public interface GameDataReceiver {
    /**
     * code is 200 on connect and -1 for ordinary socket messages.
     */
    void onMessageGame(String data, int code);
    void onErrorGame(String errorMsg, int code);

}
