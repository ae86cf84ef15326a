/*
 * Tracks whether a Wi-Fi or mobile network is connected and passes that state to registered
 * listeners. Each broadcast recomputes the state and stores it in a static flag that
 * isNetworkAvailable reads. It then calls every listener with the state, even when the state has
 * not changed. The flag reads true until the first broadcast arrives.
 */
package com.renbevia.jallalor.networker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

	private static boolean IS_NETWORK_AVAILABLE = true;
	/**
	 * Static, so listeners registered once are shared by every receiver instance the system
	 * creates for broadcasts.
	 */
	private static final WeakList<OnConnectionListener> connectionListeners = new WeakList<OnConnectionListener>();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		boolean isConnected = haveNetworkConnection(context);
		IS_NETWORK_AVAILABLE = isConnected;
		notifyOnConnectionListeners(isConnected);
	}

	/**
	 * Only networks whose type name is WIFI or MOBILE, ignoring case, count as connected. Networks
	 * of any other type never make this true.
	 */
	private boolean haveNetworkConnection(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo[] net = cm.getAllNetworkInfo();
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		for (final NetworkInfo ni : net) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.isConnected()) {
					haveConnectedWifi = true;
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (ni.isConnected()) {
					haveConnectedMobile = true;

				}
			}
		}
		return haveConnectedWifi || haveConnectedMobile;
	}


	public static boolean isNetworkAvailable() {
		return IS_NETWORK_AVAILABLE;
	}

	public static void addOnConnectionListener(OnConnectionListener connectionListener) {
		connectionListeners.add(connectionListener);
	}

	public static void removeOnConnectionListener(OnConnectionListener connectionListener) {
		connectionListeners.remove(connectionListener);
	}

	private static void notifyOnConnectionListeners(boolean isConnected) {
		for (final OnConnectionListener connectionListener : connectionListeners) {
			connectionListener.onConnectionChanged(isConnected);
		}
	}

	public interface OnConnectionListener {
		void onConnectionChanged(boolean isConnected);
	}
}
