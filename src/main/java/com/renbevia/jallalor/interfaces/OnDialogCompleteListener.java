/*
 * Callback returning a dialog's result as an integer action type plus a string value.
 */
package com.renbevia.jallalor.interfaces;

public interface OnDialogCompleteListener {
    void onDialogComplete(int actionType, String value );
}
