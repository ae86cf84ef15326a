/*
 * Creates a SocketHandler and starts it connecting in the constructor, passing itself as the
 * NetworkConnector. Events from the socket therefore arrive here and are passed on unchanged to
 * the one DataReceiver, while requests go the other way through sendData to the handler. The
 * receiver is assigned before connect is called, so it is already set when the handler begins
 * reporting.
 */
package com.renbevia.networker.utils.socket;

import android.content.Context;

import com.renbevia.networker.NetworkConnector;
import com.renbevia.networker.utils.interfaces.DataReceiver;

/**
 * Bridges the account platform socket to one DataReceiver; constructing it starts connecting.
 */
public class SocketController implements NetworkConnector {

    private final SocketHandler socketClient;
    private final DataReceiver receiver;

    public SocketController(Context context, String host, DataReceiver receiver) {
        this.receiver = receiver;
        socketClient = new SocketHandler();
        socketClient.connect(context, host, this);
    }

    /**
     * This method is empty because connecting has already started in the constructor.
     */
    @Override
    public void init() {

    }

    /**
     * Dropped while the socket is not open.
     */
    @Override
    public void sendData(String data) {
        socketClient.send(data);
    }

    @Override
    public void onMessage(String data, int code) {
        receiver.onMessage(data, code);
    }

    @Override
    public void onError(String errorMsg, int code) {
        receiver.onError(errorMsg, code);
    }

    public SocketHandler getSocketClient() {
        return socketClient;
    }
}
