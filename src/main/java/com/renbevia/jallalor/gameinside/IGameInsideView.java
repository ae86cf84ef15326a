/*
 * Receives the drawable resource id the presenter chose for the background.
 */
package com.renbevia.jallalor.gameinside;

public interface IGameInsideView {
    void setBackgroundTheme(int drawableRes);
}
