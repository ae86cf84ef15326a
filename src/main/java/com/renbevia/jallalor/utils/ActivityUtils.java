/*
 * Hides the title bar and status bar of an activity's window; a null activity is ignored.
 */
package com.renbevia.jallalor.utils;

import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityUtils {

  public static void setFullScreenActivity (AppCompatActivity activity) {
    if(activity!=null) {
      // This must run before setContentView, or requesting the window feature throws.
      activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

}
