/*
 * Callback that hands back the DeclareCombinationData that CallCreator.declareCombination
 * serializes, or reports a discard.
 */
package com.renbevia.jallalor.interfaces;

import com.renbevia.jallalor.entities.jallalor.DeclareCombinationData;

public interface OnDeclareCombinationListener {
    void say(DeclareCombinationData declareCombinationData );
    void onDiscard();
}
