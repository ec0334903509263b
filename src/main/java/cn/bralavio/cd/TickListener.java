package cn.bralavio.cd;

/**
 * Notified once when a CountdownView's countdown reaches zero.
 */
public interface TickListener {
    void onEnd(CountdownView view);
}
