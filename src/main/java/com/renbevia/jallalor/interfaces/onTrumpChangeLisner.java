/*
 * Trump decision callback: confirm a trump only, confirm it and take it, or decline.
 */
package com.renbevia.jallalor.interfaces;

public interface onTrumpChangeLisner {
    void confirmOnly(String trump);
    void confirmAndTake(String trump);
    void iDontWant();
}
