/*
 * Single-method callback type whose implementers supply refresh(), which takes and returns
 * nothing.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

public interface DateRefreshCallback {
    void refresh();
}
