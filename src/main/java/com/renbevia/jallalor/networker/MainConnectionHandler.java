package com.renbevia.jallalor.networker;

import android.content.Context;

import com.renbevia.jallalor.networker.interfaces.GameDataReceiver;
import com.renbevia.jallalor.networker.socket.GameSocketController;

public class MainConnectionHandler extends com.renbevia.networker.MainConnectionHandler {

	/**
	 * Makes the shared base handler build the jallalor GameSocketController for this token and
	 * receiver.
	 */
	@Override
	public GameSocketController initGameSocketController(Context context, String token,
			GameDataReceiver gameDataReceiver) {
		return new GameSocketController(context, token, gameDataReceiver);
	}

}
