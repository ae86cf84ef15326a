/*
 * Circular countdown view built from a layout holding a ProgressBar and a count TextView, driven
 * by a CountDownTimer. setTimerForProgress sets the bar's maximum in tenths of a second and starts
 * the timer. Each tick sets the bar to the remaining tenths and reports the remaining whole
 * seconds to the listener, and the finish empties the bar.
 */
package com.renbevia.jallalor.views.circleprogressbar;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.jallalor.R;

public class ProgressBarCircle extends RelativeLayout {
    private Context context;
    private ProgressBar pbCircle;
    private TextView tvCount;
    private IProgressUpdate iProgressUpdate;
    private MyCountDownTimer myCountDownTimer;

    public ProgressBarCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.progress_bar_circle, this);
        pbCircle = (ProgressBar) findViewById(R.id.pb_circle);
        tvCount = (TextView) findViewById(R.id.tv_count);
    }

    /**
     * Values 1, 3 and 4 pick the yellow, red and green kernel backgrounds; any other value leaves
     * the current background unchanged.
     */
    public void setKernerColor(int whoseMove){
        int resId = -1;
        switch (whoseMove){
            case 1:
                resId = R.drawable.progress_kernel_yellow;
                break;
            case 3:
                resId = R.drawable.progress_kernel_red;

                break;
            case 4:
                resId = R.drawable.progress_kernel_green;

                break;
        }
        if (resId!=-1) tvCount.setBackground(ContextCompat.getDrawable(context, resId));
    }

    public void setTimerForProgress(long processInMillSecond, long intervalProgress){
        // The cast binds before the division, so the max is intervalProgress/100 in whole tenths
        // of a second: 30000 ms gives 300.
        pbCircle.setMax((int) intervalProgress/100);
        // Ticks are requested every millisecond; a new timer replaces the field, so stopTime
        // cancels only the latest one.
        myCountDownTimer = new MyCountDownTimer(processInMillSecond, 1);
        myCountDownTimer.start();
    }

    public void stopTime(){
        if(myCountDownTimer!=null){
            myCountDownTimer.cancel();
        }
    }

    public void setIProgressUpdate(IProgressUpdate progressUpdate){
        this.iProgressUpdate = progressUpdate;
    }

    public interface IProgressUpdate{
        void onProgressUpdate(int progress);
    }

    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long processInMillSecond, long intervalProgress) {
            super(processInMillSecond, intervalProgress);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With 15000 ms left, the bar shows 150 and the listener gets 15.
            int progress = (int) (millisUntilFinished/100);
            pbCircle.setProgress(progress);
            if (iProgressUpdate!=null){
                iProgressUpdate.onProgressUpdate((int)millisUntilFinished/1000);
            }
        }

        @Override
        public void onFinish() {
            pbCircle.setProgress(0);
        }
    }

    public ProgressBar getProgressBar(){
        return pbCircle;
    }
}
