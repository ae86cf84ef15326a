/*
 * Callback that either confirms a trump, given as a string, or declines through onDontWont.
 */
package com.renbevia.jallalor.interfaces;

public interface OnTakeTrumpOpenJallalorListener {
    void onConfirmed(String trump);
    void onDontWont();
}
