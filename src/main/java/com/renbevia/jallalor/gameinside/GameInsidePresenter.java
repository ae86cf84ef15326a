/*
 * Picks a background drawable for the in-game screen from the "color_style" preference and the
 * screen orientation, then hands its resource id to the view through IGameInsideView. The
 * presenter keeps the view it was built with, reads the preference on each call and writes nothing
 * back.
 */
package com.renbevia.jallalor.gameinside;

import android.content.Context;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.utils.PrefUtils;

public class GameInsidePresenter implements IGameInsidePresenter {
    private IGameInsideView iGameInsideView;

    public GameInsidePresenter(IGameInsideView iGameInsideView) {
        this.iGameInsideView = iGameInsideView;
    }

    @Override
    public void setBackgroundTheme(Context context, boolean isLandscape) {
        String backgroundVersion = PrefUtils.getString(context, "color_style", "");
        switch (backgroundVersion) {
            case "v1":
                iGameInsideView.setBackgroundTheme(isLandscape ? R.drawable.color_scheme_standard_landscape :
                        R.drawable.color_scheme_standard_portrait);
                break;
            case "v2":
                iGameInsideView.setBackgroundTheme(isLandscape ? R.drawable.color_scheme_green_landscape :
                        R.drawable.color_scheme_green_portrait);
                break;
            case "v3":
                iGameInsideView.setBackgroundTheme(isLandscape ? R.drawable.color_scheme_red_landscape :
                        R.drawable.color_scheme_red_portrait);
                break;
            // Any value other than the three listed ones falls back to the same standard pair as
            // "v1", so an unknown style still gets a background.
            default:
                iGameInsideView.setBackgroundTheme(isLandscape ? R.drawable.color_scheme_standard_landscape :
                        R.drawable.color_scheme_standard_portrait);
                break;
        }

    }
}
