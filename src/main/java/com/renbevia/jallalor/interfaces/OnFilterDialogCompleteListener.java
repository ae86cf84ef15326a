/*
 * Callback delivering a filter dialog's result as an id and an integer filter value.
 */
package com.renbevia.jallalor.interfaces;

public interface OnFilterDialogCompleteListener {
    void onFilterDialogCompleteListener(int id, int filterValue);

}
