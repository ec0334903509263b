package cn.bralavio.cd;

/**
 * A countdown that can be started and cancelled; CountdownView holds one as its timer.
 */
abstract class TickController {
    abstract void start();

    /**
     * In CountdownTimer, cancel drops pending ticks; start may be called again afterwards.
     */
    abstract void cancel();
}
