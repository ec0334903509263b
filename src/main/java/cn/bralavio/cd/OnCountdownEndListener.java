package cn.bralavio.cd;

/**
 * Notified once when a CountdownView's countdown reaches zero.
 */
public interface OnCountdownEndListener {
    /**
     * Runs from the timer's finish, right after the view has received onTick(0).
     */
    void onEnd(CountdownView view);
}
