/*
 * Shows a countdown whose drawing and measuring are handed to a CountdownDisplay chosen by the
 * cd_defaultDisplay attribute. startTimer creates a CountdownTimer that feeds the remaining
 * milliseconds to onTick. onTick splits that value into day, hour, minute, second and millisecond
 * fields on the display, fires the interval listener when enough time has passed, then either
 * re-measures or just redraws. getDay, getHour and the other getters read those display fields
 * back, and the timer is cancelled when the view is detached.
 */
package cn.bralavio.cd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class CountdownView extends View {
    OnCountdownEndListener countdownEndListener;
    /**
     * The interval listener is called only while this is positive; it is the minimum drop in
     * remaining time between two calls.
     */
    private long intervalMillis;
    private CountdownDisplay display;
    private boolean useDefaultDisplay;
    private TickController timer;
    private long remainTime;
    /**
     * Remaining time at the last interval callback; 0 means none is recorded yet, and startTimer
     * resets it to 0.
     */
    private long lastIntervalTime;
    private OnCountdownIntervalListener intervalListener;

    // axis 1 measures the width, any other axis the height
    private int measureSize(int axis, int contentSize, int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // With an exact size, the given size wins unless the content is larger, and padding is not
        // added.
        if (mode == View.MeasureSpec.EXACTLY) {
            return Math.max(contentSize, size);
        }
        // Outside EXACTLY mode the content size plus padding on that axis is returned, so an
        // AT_MOST limit is not applied.
        return axis == 1 ? getPaddingLeft() + getPaddingRight() + contentSize : getPaddingTop() + getPaddingBottom() + contentSize;
    }

    private void reLayout() {
        this.display.remeasure();
        requestLayout();
    }

    /**
     * Example: 90061001 ms gives day 1, hour 1, minute 1, second 1, millisecond 1; with
     * daysAsHours the same value gives day 0 and hour 25.
     */
    private void parseTime(long ms) {
        int day = 0;
        int hour;
        if (!this.display.daysAsHours) {
            day = (int) (ms / 86400000);
            hour = (int) ((ms % 86400000) / 3600000);
        } else {
            hour = (int) (ms / 3600000);
        }
        // Each lower field uses a remainder of the whole value, so it does not depend on how days
        // and hours were split.
        int minute = (int) ((ms % 3600000) / 60000);
        int second = (int) ((ms % 60000) / 1000);
        int millisecond = (int) (ms % 1000);
        this.display.setTimes(day, hour, minute, second, millisecond);
    }

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CountdownView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, muslim.pulse.R.styleable.CountdownView);
        // cd_defaultDisplay chooses the display, defaulting to CountdownDisplay.
        this.useDefaultDisplay = attributes.getBoolean(muslim.pulse.R.styleable.CountdownView_cd_defaultDisplay, true);
        if (this.useDefaultDisplay) {
            this.display = new CountdownDisplay();
        } else {
            this.display = new CountdownDisplayAlt();
        }
        // Attributes must be read before the TypedArray is recycled on the next line; prepare then
        // runs on the values already copied into the display.
        this.display.readAttributes(context, attributes);
        attributes.recycle();
        this.display.prepare();
    }

    public int getDay() {
        return this.display.day;
    }

    public int getHour() {
        return this.display.hour;
    }

    public int getMinute() {
        return this.display.minute;
    }

    public long getRemainTime() {
        return this.remainTime;
    }

    public int getSecond() {
        return this.display.second;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.display.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = this.display.getContentWidth();
        int contentHeight = this.display.getContentHeight();
        int width = measureSize(1, contentWidth, widthMeasureSpec);
        int height = measureSize(2, contentHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
        this.display.onMeasured(this, width, height, contentWidth, contentHeight);
    }

    public void onTick(long ms) {
        this.remainTime = ms;
        parseTime(this.remainTime);
        // Example with intervalMillis 5000: the first tick at 60000 only records 60000, and the
        // listener fires at the first tick at or below 55000, which then becomes the new
        // reference.
        if (this.intervalMillis > 0 && this.intervalListener != null) {
            if (this.lastIntervalTime == 0) {
                this.lastIntervalTime = this.remainTime;
            } else if (this.lastIntervalTime - this.intervalMillis >= this.remainTime) {
                this.lastIntervalTime = this.remainTime;
                this.intervalListener.onInterval(this, this.remainTime);
            }
        }
        // A full layout pass is requested only when the display reports a size change; otherwise a
        // redraw is enough.
        if (this.display.needsRelayout() || this.display.needsResize()) {
            reLayout();
        } else {
            invalidate();
        }
    }

    public void resetDisplay() {
        this.display.setTimes(0, 0, 0, 0, 0);
        invalidate();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.countdownEndListener = listener;
    }

    public void startTimer(long millis) {
        // Ticks come once per second unless milliseconds are shown.
        long interval = 1000;
        // A zero or negative duration does nothing, so any running timer keeps going.
        if (millis > 0) {
            this.lastIntervalTime = 0L;
            // The old timer is cancelled first so that two timers never both drive onTick.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            // With milliseconds shown, ticks come every 10 ms, and the start value is drawn at
            // once instead of waiting for the first tick.
            if (this.display.showMillis) {
                interval = 10;
                onTick(millis);
            }
            this.timer = new CountdownTimer(this, millis, interval);
            this.timer.start();
        }
    }

    /**
     * The timer reference is kept; the next startTimer cancels it again and replaces it.
     */
    public void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
    }
}
