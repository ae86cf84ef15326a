/*
 * Holds one session id in a static field shared by the whole process; it stays null until
 * setSessionId is first called.
 */
package com.renbevia.jallalor.controllers.containers;

/**
 * This class stores global application data.
 */
public class AppData {
    private static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(final String sessionId) {
        AppData.sessionId = sessionId;
    }
}
