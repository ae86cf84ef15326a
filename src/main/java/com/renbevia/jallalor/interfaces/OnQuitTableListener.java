/*
 * Single no-argument callback for quitting a table.
 */
package com.renbevia.jallalor.interfaces;

public interface OnQuitTableListener {
    void onQuit();
}
