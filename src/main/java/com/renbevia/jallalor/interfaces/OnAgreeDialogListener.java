/*
 * Callback for a dialog's outcome, with one method for agreeing and one for cancelling.
 */
package com.renbevia.jallalor.interfaces;

public interface OnAgreeDialogListener{
    void onAgree();
    void onCancel();
}
