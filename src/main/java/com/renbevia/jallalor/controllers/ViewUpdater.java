/*
 * Callback contract for screens: refresh views, and show dialogs, toasts or actions tagged INFO,
 * WARNING or ERROR.
 */
package com.renbevia.jallalor.controllers;

/**
 * View Updater interface
 */
public interface ViewUpdater {

    int INFO = 1;
    int WARNING = 2;
    int ERROR = 3;

    void notifyViewUpdate();

    void showDialog(int mode, String message);

    void showToast(int mode, String message);

    void performAction(int mode, String memberId);


}
