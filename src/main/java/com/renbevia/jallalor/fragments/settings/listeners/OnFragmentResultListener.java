/*
 * Callback that SchemeOptionsFragment fires after Save stores a choice and asks to pop the screen.
 */
package com.renbevia.jallalor.fragments.settings.listeners;

public interface OnFragmentResultListener {
    public void onFragmentResult();
}
