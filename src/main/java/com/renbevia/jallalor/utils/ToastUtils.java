/*
 * Shows short toasts through the context that ViewController holds, which must be set before t is
 * called.
 */
package com.renbevia.jallalor.utils;

import android.widget.Toast;

import com.renbevia.jallalor.controllers.ViewController;

public class ToastUtils {

	public static void t(String message) {
		Toast.makeText(ViewController.getViewController().getContext(), message, Toast.LENGTH_SHORT).show();

	}


	private static final boolean isDebug = true;
}
