package cn.bralavio.cd;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: each tick passes the remaining milliseconds to view.onTick; at
 * the end view.onTick(0) runs, then the view's end listener if one is set.
 */
class CountdownTimer extends TickController {
    private final CountdownView view;
    private final long millis;
    /**
     * Tick spacing in milliseconds; the last wait is shortened to the time left.
     */
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopAt;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTickDue();
        }
    };

    CountdownTimer(CountdownView view, long millis, long interval) {
        this.view = view;
        this.millis = millis;
        this.interval = interval;
    }

    @Override
    void start() {
        this.cancelled = false;
        this.handler.removeCallbacks(this.tick);
        // A zero or negative length ends at once and synchronously, without posting any tick.
        if (this.millis <= 0) {
            finish();
            return;
        }
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // end point stays fixed.
        this.stopAt = SystemClock.elapsedRealtime() + this.millis;
        // The first tick is posted, not run here, like android.os.CountDownTimer.
        this.handler.post(this.tick);
    }

    @Override
    void cancel() {
        this.cancelled = true;
        this.handler.removeCallbacks(this.tick);
    }

    private void onTickDue() {
        if (this.cancelled) {
            return;
        }
        // Tested before onTick, so the final call the view gets is onTick(0) from finish.
        long remaining = this.stopAt - SystemClock.elapsedRealtime();
        if (remaining <= 0) {
            finish();
            return;
        }
        long tickStart = SystemClock.elapsedRealtime();
        this.view.onTick(remaining);
        if (this.cancelled) {
            // The view or a listener cancelled us during onTick.
            return;
        }
        // Wait one interval (or just the rest of the time), less what onTick took.
        long delay = Math.min(this.interval, remaining) - (SystemClock.elapsedRealtime() - tickStart);
        // Example: interval 1000, remaining 400, onTick took 30 ms gives 370 ms; a slow onTick
        // clamps the delay to 0.
        this.handler.postDelayed(this.tick, Math.max(0, delay));
    }

    private void finish() {
        // Set first, so a tick still in the queue returns without doing anything.
        this.cancelled = true;
        this.view.onTick(0);
        if (this.view.countdownEndListener != null) {
            this.view.countdownEndListener.onEnd(this.view);
        }
    }
}
