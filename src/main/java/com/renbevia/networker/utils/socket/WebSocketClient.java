package com.renbevia.networker.utils.socket;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * One websocket endpoint that can be connected, dropped and connected again. Each connection is a
 * Java-WebSocket client; the listener is called on the main thread, in the order the events came,
 * and only for the current connection (a connection replaced by reconnect() reports nothing more).
 */
public class WebSocketClient {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    private final URI uri;
    private final Listener listener;
    private final Map<String, String> extraHeaders;
    private volatile Connection connection;

    /**
     * extraHeaders are sent with the opening handshake; null sends none.
     */
    public WebSocketClient(URI uri, Listener listener, Map<String, String> extraHeaders) {
        this.uri = uri;
        this.listener = listener;
        this.extraHeaders = extraHeaders;
    }

    /**
     * Opens a new connection unless one is open or still opening.
     */
    public void connect() {
        Connection started;
        synchronized (this) {
            if (connection != null && !connection.isClosing() && !connection.isClosed()) {
                return;
            }
            started = connection = new Connection(uri, extraHeaders);
        }
        started.connect();
    }

    /**
     * Drops the current connection, silently, and opens a new one.
     */
    public void reconnect() {
        Connection old;
        synchronized (this) {
            old = connection;
            connection = null;
        }
        if (old != null) {
            old.close();
        }
        connect();
    }

    /**
     * Closes the current connection; the listener hears onDisconnect.
     */
    public void disconnect() {
        Connection current = connection;
        if (current != null) {
            current.close();
        }
    }

    /**
     * Dropped when no connection is open.
     */
    public void send(String message) {
        Connection current = connection;
        if (current != null) {
            try {
                current.send(message);
            } catch (WebsocketNotConnectedException ignored) {
            }
        }
    }

    public void send(byte[] data) {
        Connection current = connection;
        if (current != null) {
            try {
                current.send(data);
            } catch (WebsocketNotConnectedException ignored) {
            }
        }
    }

    private class Connection extends org.java_websocket.client.WebSocketClient {

        Connection(URI uri, Map<String, String> extraHeaders) {
            super(uri, extraHeaders);
            // socket threads must not keep the process alive on their own
            setDaemon(true);
        }

        private boolean isCurrent() {
            return connection == this;
        }

        /** Hands the event to the app on the main thread, unless this connection was replaced by then. */
        private void deliver(final Runnable event) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent()) event.run();
                }
            });
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onConnect();
                }
            });
        }

        @Override
        public void onMessage(final String message) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onMessage(message);
                }
            });
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            final byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onMessage(data);
                }
            });
        }

        @Override
        public void onClose(final int code, final String reason, boolean remote) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnect(code, reason);
                }
            });
        }

        @Override
        public void onError(final Exception error) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }
}
