/*
 * Plays game sound effects through the SoundHelper singleton. Each method first checks the
 * "sound_effects" preference, which is read fresh on every call from the ViewController context
 * and defaults to on.
 */
package com.renbevia.jallalor.gameinside.gcontrollers;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.ViewController;
import com.renbevia.jallalor.gameinside.gutils.SoundHelper;
import com.renbevia.jallalor.utils.PrefUtils;

import java.util.Random;

public class SoundManager {

	public static void playMove() {
		if (!canPlay()) return;
		Random random = new Random();
		// nextInt(7) gives 0 to 6, so index runs from 1 to 7: values 1 to 6 play the move track
		// with that number, and 7 plays move8.
		int index = random.nextInt(7) + 1;
		switch (index) {
			case 1:
				SoundHelper.getInstance().playTrack(R.raw.move1, false);
				break;
			case 2:
				SoundHelper.getInstance().playTrack(R.raw.move2, false);
				break;
			case 3:
				SoundHelper.getInstance().playTrack(R.raw.move3, false);
				break;
			case 4:
				SoundHelper.getInstance().playTrack(R.raw.move4, false);
				break;
			case 5:
				SoundHelper.getInstance().playTrack(R.raw.move5, false);
				break;
			case 6:
				SoundHelper.getInstance().playTrack(R.raw.move6, false);
				break;
			case 7:
			case 8:
				SoundHelper.getInstance().playTrack(R.raw.move8, false);
				break;
		}
	}

	public static void playTake() {
		if (!canPlay()) return;
		SoundHelper.getInstance().playTrack(R.raw.take, false);
	}

	public static void playTimer() {
		if (!canPlay()) return;
		SoundHelper.getInstance().playTrack(R.raw.timer, false);
	}

	public static void playTournamentStarted() {
		if (!canPlay()) return;
		SoundHelper.getInstance().playTrack(R.raw.tournament_started, true);
	}

	public static void playWin() {
		if (!canPlay()) return;
		SoundHelper.getInstance().playTrack(R.raw.win, false);
	}

	/**
	 * Stopping is gated by the same preference as playing, so with effects turned off this call
	 * does not stop the player.
	 */
	public static void stopPlay() {
		if (!canPlay()) return;
		SoundHelper.getInstance().stopPlayer();
	}

	private static boolean canPlay() {
		return PrefUtils.getBoolean(ViewController.getViewController().getContext(), "sound_effects", true);
	}
}
