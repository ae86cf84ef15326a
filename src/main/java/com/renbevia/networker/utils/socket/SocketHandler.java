package com.renbevia.networker.utils.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renbevia.networker.NetworkConnector;
import com.renbevia.networker.utils.ConnectionChecker;
import com.sjl.foreground.Foreground;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * The account platform socket: connects when there is a network, reports "connected" with 200 on
 * open and each message with -1, and reports errors with the codes the receiver acts on:
 * 0 = the open link closed (reconnect), 1 = offline or the server unreachable (the text carries
 * the exception's class, e.g. java.net.UnknownHostException), 2 = the open link was lost
 * (offline, then reconnect), 4 = an unknown exception. After a close it tries again in 3 s while
 * the app is in the foreground.
 */
public class SocketHandler implements WebSocketClient.Listener {

    private WebSocketClient client;
    private NetworkConnector networkConnector;
    private Handler handler;
    private Runnable runnable;
    private boolean firstConnect = true;
    private volatile boolean open;

    public WebSocketClient getClient() {
        return client;
    }

    public void connect(final Context context, final String host, final NetworkConnector connector) {
        networkConnector = connector;
        final ConnectionChecker connectionChecker = new ConnectionChecker();
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                if (client == null) {
                    client = new WebSocketClient(URI.create(host), SocketHandler.this, null);
                }
                if (!connectionChecker.isConnectionExist(context)) {
                    handler.removeCallbacksAndMessages(null);
                    if (isInForeground()) {
                        handler.postDelayed(this, 8000);
                    }
                    networkConnector.onError("No internet", 1);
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
        open = true;
        networkConnector.onMessage("connected", 200);
    }

    @Override
    public void onMessage(String message) {
        networkConnector.onMessage(message, -1);
    }

    @Override
    public void onMessage(byte[] data) {
        networkConnector.onMessage(new String(data, StandardCharsets.UTF_8), -1);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        // a connection that never opened (code -1) was already reported by onError
        boolean wasOpen = open;
        open = false;
        if (wasOpen && code != -1) {
            // 1006: the link was lost without a close handshake
            networkConnector.onError(reason, code == 1006 ? 2 : 0);
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void onError(Exception error) {
        networkConnector.onError(error.toString(), error instanceof IOException ? 1 : 4);
    }

    public void send(String message) {
        if (client != null) {
            client.send(message);
        }
    }

    private boolean isInForeground() {
        return Foreground.get().isForeground();
    }
}
