/*
 * Contract for choosing the game screen background by orientation.
 */
package com.renbevia.jallalor.gameinside;

import android.content.Context;

public interface IGameInsidePresenter {
    void setBackgroundTheme(Context context, boolean isLandscape);
}
