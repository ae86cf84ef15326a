/*
 * Callback pair notified when a dialog is shown and when it is dismissed.
 */
package com.renbevia.jallalor.interfaces;

public interface OnDialogShowHideListener {
    void onShow();
    void onDismiss();
}
