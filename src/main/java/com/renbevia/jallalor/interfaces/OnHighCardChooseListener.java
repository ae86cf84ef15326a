/*
 * Callback giving the chosen high card and its trump flag, the same pair
 * CallCreator.sayCombinationHighCard sends, or a discard.
 */
package com.renbevia.jallalor.interfaces;

public interface OnHighCardChooseListener {
    void onChoosed(String highCard, boolean isTrump);
    void onDiscard();
}
