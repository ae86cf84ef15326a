/*
 * Keeps one WebSocket connection alive and reports its events to the current NetworkConnector.
 * connect saves the connector and posts a runnable that creates the client once, checks
 * connectivity and then connects. With no network it reports code 2 and retries every 8 seconds
 * while the app is in the foreground. A disconnect or error reports to the connector and reruns
 * the runnable after 3 seconds. Messages go out with code -1, and a successful connection goes out
 * as "connected" with 200.
 */
package com.renbevia.jallalor.networker.socket;

import android.content.Context;
import android.os.Handler;

import com.renbevia.jallalor.utils.LogUtils;
import com.renbevia.networker.NetworkConnector;
import com.renbevia.networker.utils.ConnectionChecker;
import com.renbevia.networker.utils.socket.WebSocketClient;
import com.sjl.foreground.Foreground;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class GameSocketHandler implements WebSocketClient.Listener {

    private static final String TAG = GameSocketHandler.class.getSimpleName();

    private WeakReference<Context> context;
    private WebSocketClient client;
    private NetworkConnector networkConnector;
    private ConnectionChecker connectionChecker;
    private Runnable runnable;

    private Handler handler;


    private static GameSocketHandler socket;
    /**
     * Lets the first connection attempt run even while the app is in the background; after that,
     * attempts run only in the foreground.
     */
    public static boolean firstConnect = true;

    private GameSocketHandler() {

    }

    public static GameSocketHandler getSocketHandler() {
        if (socket == null) {
            socket = new GameSocketHandler();
        }
        return socket;
    }

    public WebSocketClient getClient() {
        return client;
    }

    public void connect(Context appContext, String host, NetworkConnector connector) {
        // Context and connectivity checker are replaced only when no live context is held; the
        // connector is replaced on every call.
        if (context == null || context.get() == null) {
            context = new WeakReference<>(appContext);
            connectionChecker = new ConnectionChecker();
        }

        networkConnector = connector;
        // A Handler created with no arguments runs its posts on the calling thread's Looper, so
        // connect must be called from a thread that has one.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (client == null) {
                    // The client is built only once, so the host from the first connect is kept
                    // for every later reconnect.
                    client = new WebSocketClient(URI.create(host), socket, null);
                }
                if (!connectionChecker.isConnectionExist(appContext)) {
                    // Pending runs are cleared first so that at most one retry is queued.
                    handler.removeCallbacksAndMessages(null);
                    // retry later while the app is visible
                    if (isInForeground()) {
                        handler.postDelayed(this, 8000);
                    }
                    connector.onError("No internet", 2);
                } else if (isInForeground() || firstConnect) {
                    client.connect();
                    firstConnect = false;
                }

            }
        };

        handler.post(runnable);
    }

    @Override
    public void onConnect() {
        LogUtils.v(TAG, "SocketHandler Connected! " + client);
        networkConnector.onMessage("connected", 200);
    }

    @Override
    public void onMessage(String message) {
        LogUtils.v(TAG, String.format("SocketHandler Got string message! %s", message));
        networkConnector.onMessage(message, -1);
    }

    @Override
    public void onMessage(byte[] data) {
        String message = new String(data, StandardCharsets.UTF_8);
        LogUtils.v(TAG, String.format("SocketHandler Got binary message! %s", message));
        // The frame's bytes are decoded as UTF-8 text before being passed on.
        networkConnector.onMessage(message, -1);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        LogUtils.v(TAG, String.format("SocketHandler Disconnected! Code: %d Reason: %s", code, reason));
        networkConnector.onError(reason, code);
        // Clearing before posting keeps a single pending reconnect even when disconnect and error
        // callbacks arrive back to back.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onError(Exception error) {
        LogUtils.v(TAG, "SocketHandler Websocket Error! " + error);
        networkConnector.onError(error.getMessage(), -1);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 3000);
    }

    public void send(String message) {
        if (client != null) {
            client.send(message);
        }
    }

    public void send(byte[] data) {
        client.send(data);
    }

    public boolean isInForeground() {
        return Foreground.get().isForeground();
    }
}
