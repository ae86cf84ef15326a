/*
 * Circular progress view that draws a base circle and a progress arc through two painters, and
 * moves the arc with a ValueAnimator. Attributes are read first, then the painters are built from
 * them, then the animator is created. Each setter stores a target in value, and animateValue runs
 * from last to value. Every animator frame pushes the animated number to the progress painter and
 * the listener and stores it in last, so the next run starts where the previous one stopped.
 * onDraw paints the base circle first, then the arc.
 */
package com.renbevia.jallalor.views.circleprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.renbevia.jallalor.R;
import com.renbevia.jallalor.utils.LogUtils;

public class JallalorCircularProgress extends RelativeLayout {
    /**
     * Default for lostTime, which this class only stores and returns.
     */
    public static final int LOST_TIME_MAX = 240;
    // painters
    private
    InternalCircleJallalorProgressPainter internalCirclePainter;

    private InternalCircleJallalorProgressPainterImp internalCircleJallalorProgressPainterImp ;
    private ProgressJallalorProgressPainter progressPainter;

    // value animator
    private ValueAnimator valueAnimator;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    // listeners
    private OnValueChangeListener valueChangeListener;

    // attrs
    private int externalColor = Color.WHITE;
    private int internalBaseColor = Color.YELLOW;
    private int progressColor = Color.WHITE;
    private float min = 0F;
    /**
     * Start point of the next animation; the update listener keeps it equal to the latest animated
     * value, and reset sets it back to min.
     */
    private float last = 0F;
    private float max = 100F;
    private int progressStrokeWidth = 24;
    /**
     * Animation length in milliseconds; setDuration multiplies its argument by 1000 before storing
     * it here.
     */
    private int duration = 1000;
    private int lostTime = LOST_TIME_MAX;
    private float value;

    public JallalorCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public JallalorCircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int count = getChildCount();
        // With a 400 by 300 px view the limits are 200 and 150, so a child measured 300 px wide
        // gets width 200.
        int vWidth = this.getWidth() / 2;
        int vHeight = this.getHeight() / 2;

        // centre every child and limit it to half of this view's size
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int cWidth = view.getMeasuredWidth();
            int cHeight = view.getMeasuredHeight();

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // This is the same object as layoutParams, so the later width and height writes land
            // in the params set here; setLayoutParams requests another layout, and that pass is
            // when the limits take effect.
            RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.addRule(CENTER_IN_PARENT, -1);
            view.setLayoutParams(params);

            if (cWidth > vWidth) {
                layoutParams.width = vWidth;
            }
            if (cHeight > vHeight) {
                layoutParams.height = vHeight;
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Without this a ViewGroup skips onDraw, and the painters would never run.
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JallalorCircularProgress);
        initAttributes(typedArray);
        typedArray.recycle();
        // The painters are built after the attributes so they receive the colour and max read from
        // XML.
        initPainters();
        initValueAnimator();
    }

    private void initAttributes(TypedArray typedArray) {
        externalColor = typedArray.getColor(R.styleable.JallalorCircularProgress_external_color, externalColor);
        internalBaseColor = typedArray.getColor(R.styleable.JallalorCircularProgress_base_color, internalBaseColor);
        progressColor = typedArray.getColor(R.styleable.JallalorCircularProgress_progress_color, progressColor);
        max = typedArray.getFloat(R.styleable.JallalorCircularProgress_max, max);
        duration = typedArray.getInt(R.styleable.JallalorCircularProgress_duration, duration);
        progressStrokeWidth = typedArray.getInt(R.styleable.JallalorCircularProgress_progress_stroke_width, progressStrokeWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forwards the new size to both painters, then replays the animation from last to value.
        progressPainter.onSizeChanged(h, w);
        internalCirclePainter.onSizeChanged(h, w);
        animateValue();
    }

    private void initPainters() {
        progressPainter = new JallalorProgressPainterImp(progressColor, min, max);
        internalCirclePainter = internalCircleJallalorProgressPainterImp = new InternalCircleJallalorProgressPainterImp(internalBaseColor);
    }

    private void initValueAnimator() {
        valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(interpolator);
        // Each frame goes through ValueAnimatorListenerImp, which keeps last in step with what is
        // drawn.
        valueAnimator.addUpdateListener(new ValueAnimatorListenerImp());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The base circle is drawn first so the arc lands on top; invalidate then schedules
        // another draw, so onDraw keeps repeating.
        internalCirclePainter.draw(canvas);
        progressPainter.draw(canvas);
        invalidate();
    }

    /**
     * Jumps to value with a zero-length animation, but only when value lies within min..max; the
     * field is stored even when value is out of range.
     */
    public void setValueWithoutAnimation(float value) {
        this.value = value;
        if (value <= max && value >= min) {
            if (valueAnimator != null) {
                valueAnimator.setFloatValues(last, value);
                valueAnimator.setDuration(0);
                valueAnimator.setInterpolator(null);
                valueAnimator.start();
            }
        }
    }

    /**
     * Stores max - value and jumps there, then calls setValue with the same number, which restarts
     * the animation over that many seconds; with max 100 and value 40 the target is 60 and the
     * duration becomes 60 s.
     */
    public void setValueWithoutAnimation2(float value){
        this.value =max- value;
        if (value <= max || value >= min) {
            if (valueAnimator != null) {
                valueAnimator.setFloatValues(last, this.value);
                valueAnimator.setDuration(0);
                valueAnimator.setInterpolator(null);
                valueAnimator.start();
            }
        }
        setValue(max-value);
    }

    /**
     * The value also sets the duration in seconds: setValue(30) stores 30, sets duration to 30000
     * ms and animates from last to 30 if 30 is within min..max. A negative value is stored but not
     * animated.
     */
    public void setValue(float value) {
        this.value = value;
        if (value >= 0F) {
            setDuration((int) (value));
            if (value <= max && value >= min) {
                animateValue();
            }
        }
    }

    /**
     * Animates from max - value up to max over value seconds; setValue2(100, 30) logs max 100 and
     * last 70, then runs from 70 to 100 in 30000 ms. A negative value stores both targets without
     * starting an animation.
     */
    public void setValue2(float max,float value){
        this.value = max;
        this.last = max-value;
        LogUtils.i("setValue2", "max "+max+" last "+last);
        if (value >= 0F) {
            setDuration((int) (value));
            if (value <= max || value >= min) {
                animateValue();
            }
        }
    }

    /**
     * Only stores the target; the next animateValue uses it, such as the one onSizeChanged starts.
     */
    public void setValue3(float value){
        this.value =value;
    }

    /**
     * A null interpolator makes ValueAnimator run linearly, so any interpolator given to
     * setInterpolator is replaced for this run.
     */
    private void animateValue() {
        if (valueAnimator != null) {
            valueAnimator.setFloatValues(last, value);
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(null);
            valueAnimator.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.valueChangeListener = onValueChangeListener;
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (valueAnimator != null) {
            valueAnimator.setInterpolator(interpolator);
        }
    }

    private class ValueAnimatorListenerImp implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            progressPainter.setValue(value);
            if (valueChangeListener != null) {
                valueChangeListener.onValueChange(value);
            }
            // Recording the frame here lets the next animation begin from the value on screen
            // rather than from the old target.
            last = value;
        }
    }

    public float getMin() {
        return min;
    }

    /**
     * Also passes the bound to the progress painter, so the drawing and the setters' range checks
     * use the same min.
     */
    public void setMin(float min) {
        this.min = min;
        progressPainter.setMin(min);
    }

    public float getMax() {
        return max;
    }

    /**
     * Keeps the painter's max equal to the bound the setters check against.
     */
    public void setMax(float max) {
        this.max = max;
        progressPainter.setMax(max);
    }

    public int getLostTime() {
        return lostTime;
    }

    public void setLostTime(int lostTime) {
        this.lostTime = lostTime;
    }

    /**
     * Only moves the start point; nothing is redrawn until the next animation runs.
     */
    public void reset(){
        last = min;
    }

    /**
     * Cancels the animator, reverses and ends it when float values are set, then sets last to min.
     * An exception is printed and swallowed, and if it is thrown before reset, last keeps its old
     * value.
     */
    public void resetT(){
        if (valueAnimator != null){
            try {
                valueAnimator.cancel();
                if (valueAnimator.getValues()!=null)
                    valueAnimator.reverse();
                valueAnimator.end();
                reset();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public int getProgressColor() {
        return progressColor;
    }

    /**
     * Also recolours the progress painter; the base circle's colour is changed by
     * setInternalBaseColor.
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPainter.setColor(progressColor);
    }

    public int getInternalBaseColor() {
        return internalBaseColor;
    }

    public void setInternalBaseColor(int internalBaseColor) {
        this.internalBaseColor = internalBaseColor;
        internalCirclePainter.setColor(internalBaseColor);
    }

    public int getExternalColor() {
        return externalColor;
    }

    public int getDuration() {
        return duration;
    }

    // duration is given in seconds and stored in milliseconds
    public void setDuration(int duration) {
        this.duration = duration*1000;

    }

    public float getValue() {
        return value;
    }
}
