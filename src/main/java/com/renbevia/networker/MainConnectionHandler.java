package com.renbevia.networker;

import android.content.Context;

import com.renbevia.jallalor.networker.interfaces.GameDataReceiver;
import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.socket.SocketController;

/**
 * Builds the socket controllers: the account platform socket here, the game socket in the app's
 * subclass.
 */
public abstract class MainConnectionHandler {

    /**
     * Starts connecting to the account platform socket at host; the receiver gets its traffic.
     */
    public SocketController initSocketController(Context context, String host, DataReceiver receiver) {
        return new SocketController(context, host, receiver);
    }

    public abstract NetworkConnector initGameSocketController(Context context, String host,
            GameDataReceiver gameDataReceiver);
}
