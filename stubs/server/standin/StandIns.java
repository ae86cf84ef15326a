// Starts the stand-in servers of stubs/server for the tests and the start.
package standin;

/**
 * Starts the stand-in servers once per JVM, on loopback: the config, CMS and payment gateway over
 * HTTP (18080), the account platform's websocket (18081) and the game websocket (18082).
 */
public final class StandIns {

    private static boolean started;

    private StandIns() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            HttpStandIn.start();
            AccountServer.open(18081);
            GameServer.startOnce();
        } catch (Exception e) {
            throw new IllegalStateException("stand-ins did not start", e);
        }
        started = true;
    }
}
