package com.jallalor;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renbevia.jallalor.controllers.DataController;
import com.renbevia.jallalor.controllers.containers.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountServer;
import standin.GameServer;

/** The app closes both sockets in the background and opens them again when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundTest {

    @Test
    public void backgroundClosesBothSocketsAndForegroundReopensThem() {
        Steps.welcome();
        String sid = AppData.getSessionId();
        String userToken = DataController.getInstance().getUserToken();
        assertTrue(AccountServer.connected(sid));
        assertTrue(GameServer.connected(userToken));

        Host.controller().pause().stop();
        assertTrue(Host.idleUntil(() -> !AccountServer.connected(sid) && !GameServer.connected(userToken), 10000));

        Host.controller().start().resume();
        // request_session rid 30 answered with a new session; the game socket re-auths (cid 67)
        // with the user token it had
        assertTrue(Host.idleUntil(() -> !sid.equals(AppData.getSessionId())
                && AccountServer.connected(AppData.getSessionId()) && GameServer.connected(userToken), 10000));
        assertNotEquals(sid, AppData.getSessionId());
    }
}
