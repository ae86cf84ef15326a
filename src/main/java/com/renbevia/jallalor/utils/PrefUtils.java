/*
 * Reads and writes typed values in one private SharedPreferences file named by PREFS_NAME, and
 * holds the key names that callers pass in. Every getter opens that file and returns the stored
 * value or the caller's default. Every setter opens an editor, writes, and commits with apply,
 * which updates the in-memory copy at once and writes to disk in the background. All types share
 * one key space, and reading a key with a type other than the one it was written with throws a
 * ClassCastException.
 */
package com.renbevia.jallalor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashSet;

public class PrefUtils {

  private PrefUtils() {}

  /**
   * TOKEN, AUTH_TOKEN and PREFS_USER_TOKEN_KEY are different strings, so they name three separate
   * entries.
   */
  public static final String TOKEN = "token";
  public static final String COMBINATION_OF_TRUMPS = "combination_of_trumps";
  public static final String AUTO_LOGIN_ENABLE = "auto_login_enable";
  public static final String AUTH_TOKEN = "authToken";
  /** Followed by the user's id: the drawable name of the avatar that user chose. */
  public static final String AVATAR = "avatar_";

  /**
   * Deletes one entry; if the key is missing, the file stays as it was.
   */
  public static void removeKey(Context context, String key) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    Editor editor = sharedPreferences.edit();
    editor.remove(key);
    editor.apply();
  }

  /**
   * Every method here opens the file under this name in private mode, so all the keys share one
   * namespace.
   */
  private static final String PREFS_NAME = "LiveDealer";
  public static final String PREFS_USERNAME_KEY = "__USERNAME__";
  public static final String PREFS_PASSWORD_KEY = "__PASSWORD__";
  public static final String PREFS_REMEMBER_ME_KEY = "__REMEMBER_ME__";
  public static final String PREFS_USER_TOKEN_KEY = "__USER_TOKEN__";
  public static final String PREFS_USER_ID_KEY = "__USER_ID__";


  /**
   * Key for the string set that putGameItems writes and getGameItems reads.
   */
  public static final String GAME_FAVORITES = "game_favorites";




  /**
   * A null value skips the write, so the key keeps what it held before instead of being cleared;
   * use removeKey to clear it.
   */
  public static void putString(Context context, String key, String value) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    Editor editor = sharedPreferences.edit();
    if(value!=null) {
      editor.putString(key, value);
    }
    editor.apply();
  }
  /**
   * Same null rule as putString: a null set leaves the stored set untouched.
   */
  public static void putGameItems(Context context, String key, HashSet<String> values) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    Editor editor = sharedPreferences.edit();
    if(values!=null) {
      editor.putStringSet(key, values);
    }
    editor.apply();
  }
  /**
   * Returns def when the key is absent; otherwise it returns the stored set, cast to HashSet.
   */
  public static HashSet<String> getGameItems(Context context, String key, HashSet<String> def) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return (HashSet<String>) sharedPreferences.getStringSet(key, def);
  }
  /**
   * def comes back only when the key is absent.
   */
  public static String getString(Context context, String key, String def) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return sharedPreferences.getString(key, def);
  }

  /**
   * The primitive setters have no null case, so each call overwrites the key.
   */
  public static void putBoolean(Context context, String key, boolean value) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    Editor editor = sharedPreferences.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }
  public static boolean getBoolean(Context context, String key, boolean def) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return sharedPreferences.getBoolean(key, def);
  }

  public static void putInt(Context context, String key, int value) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    Editor editor = sharedPreferences.edit();
    editor.putInt(key, value);
    editor.apply();
  }
  public static int getInt(Context context, String key, int def) {
    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    return sharedPreferences.getInt(key, def);
  }

  public static final String MAIN_CURRENCY_CHOOSED_POSITION = "main_currency_choosed_position";

  public static void putLong(Context context, String key, long value) {
	  SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  Editor editor = sharedPreferences.edit();
	  editor.putLong(key, value);
	  editor.apply();
  }
  public static long getLong(Context context, String key, long def) {
	  SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  return sharedPreferences.getLong(key, def);
  }

	public static void putFloat(Context context, String key, float value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putFloat(key, value);
		editor.apply();
	}
	public static float getFloat(Context context, String key, float def) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getFloat(key, def);
	}


	/**
	 * Key names for user settings; the type each one holds is set by the getter and setter the
	 * caller picks, not fixed here.
	 */
	public static final String VIDEO_MODE = "video_mode";
	public static final String PLAYERS_CHAT = "player_chat";
	public static final String SOUND_EFFECTS = "sound_effects";
	public static final String BACKGROUND_MUSIC = "background_music";
	public static final String CHAT = "chat";
	public static final String PLAY_FOR_MODE = "play_for_mode";
	public static final String SOUND_MOVE_TYPE = "sound_move_type";
	public static final String LIVE_BACCARAT_BONUS_BET = "live_baccarat_bonus_bets";
	public static final String LIVE_ROULETTE_VIDEO_ENLARGE = "live_roulette_video_enlarge";

}
