/*
 * Result callback for a network call: success with no data, or failure with a message.
 */
package com.renbevia.jallalor.interfaces;

public interface OnNetworkCallListener {
    void onSuccess();
    void onFailure(String msg);
}
