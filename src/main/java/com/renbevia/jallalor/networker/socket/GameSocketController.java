/*
 * Connects the single shared GameSocketHandler to a GameDataReceiver. The constructor starts the
 * connection with itself as the handler's connector. Outgoing text goes straight to the handler,
 * and incoming messages and errors pass to the receiver with their codes.
 */
package com.renbevia.jallalor.networker.socket;

import android.content.Context;

import com.renbevia.jallalor.networker.interfaces.GameDataReceiver;
import com.renbevia.networker.NetworkConnector;

public class GameSocketController implements NetworkConnector {

    private final GameSocketHandler socketClient;
    private GameDataReceiver receiver;
    private String hostName;

    public GameSocketController(Context context, String _hostName, GameDataReceiver _receiver) {
        hostName = _hostName;
        receiver = _receiver;
        // Each new controller registers itself on the same shared handler, so only the latest one
        // receives socket callbacks.
        socketClient = GameSocketHandler.getSocketHandler();
        socketClient.connect(context, hostName, this);
    }

    @Override
    public void init() {

    }

    @Override
    public void sendData(String data) {
        socketClient.send(data);
    }

    @Override
    public void onMessage(String data, int code) {
        receiver.onMessageGame(data, code);
    }

    @Override
    public void onError(String errorMsg, int code) {
        receiver.onErrorGame(errorMsg, code);
    }


    public GameSocketHandler getSocketClient() {
        return socketClient;
    }
}
