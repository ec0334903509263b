/*
 * A Runnable whose run method does nothing; shareCalendarImage posts one to a Handler.
 */
package com.melsarix.toolkit.muslim.daily.truth.activity;

final class EmptyRunnable implements Runnable {
    public void run() {
    }
}
