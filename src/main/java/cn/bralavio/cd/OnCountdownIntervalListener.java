package cn.bralavio.cd;

/**
 * Notified each time another interval of the countdown has passed; remainTime is in milliseconds.
 */
public interface OnCountdownIntervalListener {
    /**
     * remainTime counts the milliseconds still left, not the milliseconds that have passed.
     */
    void onInterval(CountdownView view, long remainTime);
}
