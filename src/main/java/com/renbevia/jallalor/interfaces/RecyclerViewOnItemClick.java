/*
 * Item-click callback passing the clicked view, for animating it, and its position.
 */
package com.renbevia.jallalor.interfaces;

import android.view.View;

public interface RecyclerViewOnItemClick {
    void onItemClick(View itemToAnimate, int position);
}
