/*
 * Callback with three choices and no arguments: show cards, say, or discard.
 */
package com.renbevia.jallalor.interfaces;

public interface OnCombinationListener {
    void showCards();
    void say();
    void discards();
}
