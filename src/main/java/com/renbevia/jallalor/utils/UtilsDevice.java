/*
 * Device and screen helpers: unit conversion from display metrics, a screen-size check, keyboard,
 * locale, vibration and status-bar handling, balance formatting, and an input filter for currency
 * amounts. The class keeps no mutable fields. Its one shared object is the
 * CurrencyFormatInputFilter, which holds only a compiled pattern.
 */
package com.renbevia.jallalor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.atermenji.android.iconicdroid.IconicFontDrawable;
import com.renbevia.jallalor.R;
import com.renbevia.jallalor.controllers.MyApplication;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilsDevice {


    public static final CurrencyFormatInputFilter CURRENCY_FORMAT_INPUT_FILTER = new CurrencyFormatInputFilter();


    public static int getScreenWidth(Context context) {

        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isTabletSmall(Activity context) {

        // Counts as small when the diagonal is at most 7.5 inches. For example, 1080x1920 pixels
        // at 440 dpi is about 2.45 by 4.36 inches, a 5.0-inch diagonal, so the result is true.
        double size = getScreenDiagonalSizeInInches(context);
        System.out.println(": " + size);
        return !(size > 7.5);
    }

    public static double getScreenDiagonalSizeInInches(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the physical xdpi and ydpi rather than the density bucket, so the result
        // approximates real inches.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float widthDpi = dm.xdpi;
        float heightDpi = dm.ydpi;
        float widthInches = widthPixels / widthDpi;
        float heightInches = heightPixels / heightDpi;
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        return diagonalInches;
    }


    public static void initFont(View view, IconicFontDrawable iconicFontDrawable) {
        final int apiVersion = Build.VERSION.SDK_INT;
        // setBackground exists only from Jelly Bean on; older versions use setBackgroundDrawable.
        if (apiVersion < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(iconicFontDrawable);
        } else {
            view.setBackground(iconicFontDrawable);
        }
    }

    /**
     * density is 1.0 at 160 dpi, so on a screen with density 2.0, 16 dp becomes 32 px; pxToDp
     * reverses this.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * scaledDensity also includes the user's font-size setting, so sp values grow with it.
     */
    public static float spToPx(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

    public static void hideSoftInput(Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    public static String balanceWithFormat(double balance) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Truncates to at most two decimals and drops trailing zeros: 12.349 gives "12.34" and 5.0
        // gives "5". The decimal separator follows the default locale.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(balance);
    }



    /**
     * The toolbar's layout params must be LinearLayout params and the context must be an Activity,
     * or the casts throw. The same params object is returned to the caller.
     */
    public static LinearLayout.LayoutParams setStatusBar(Toolbar toolbar, Context activity) {
        int apiVersion = Build.VERSION.SDK_INT;
        LinearLayout.LayoutParams mActionBarLayoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        if (apiVersion >= 19) {
            ((Activity) activity).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            mActionBarLayoutParams.setMargins(0, 0, 0, 0);

        }


        if (apiVersion >= 21) {
            ((Activity) activity).getWindow().setStatusBarColor(activity.getResources().getColor(R.color.black_alpha_27_5));
        }
        return mActionBarLayoutParams;
    }

    public static void setLocale(Context mContext, String lang) {
        Locale myLocale = new Locale(lang);
        System.out.println("DataController.appSettings:SetLocale " + lang);
        MyApplication.setLocale(myLocale);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Layout direction follows the locale, so right-to-left languages flip the layout.
        config.setLayoutDirection(config.locale);
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());


    }
    public static void madeVibration(Context mContext) {
        Vibrator alertVibration = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms, which needs the VIBRATE permission.
        alertVibration.vibrate(500);


    }




    public static class CurrencyFormatInputFilter implements InputFilter {

        Pattern mPattern;

        private CurrencyFormatInputFilter() {
            // Accepts empty text, "0", or one to seven digits not starting with 0. Each may be
            // followed by a point and up to three decimals.
            mPattern = Pattern.compile("^((0|([1-9](\\d{1,6})?))(\\.\\d{0,3})?)?$");
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Builds the text as it would look after the edit, with source spliced into dest in
            // place of dstart to dend.
            String checkString = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());
            Matcher matcher = mPattern.matcher(checkString);
            if (!matcher.matches()) {
                // Returning the replaced span keeps the old text. For example, typing 6 after
                // "12.345" gives "12.3456", which fails, so the empty span is returned and nothing
                // is inserted.
                return dest.subSequence(dstart, dend);
            }
            // Returning null tells Android to accept the edit as typed.
            return null;
        }

    }


}
