package com.sylavia.lilyenglishparents.utils;

import android.os.CountDownTimer;

import com.sylavia.lilyenglishparents.inner.TimeCountInner;

/**
 * This adapts CountDownTimer to TimeCountInner so callers receive ticks and completion through one
 * interface.
 */
public class TimeCount extends CountDownTimer {

    private TimeCountInner callBack;
    /**
     * CountDownTimer does not expose the interval, so it is kept here to pass along with each
     * tick.
     */
    private long countDownInterval;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public TimeCount(long millisInFuture, long countDownInterval, TimeCountInner callBack) {
        super(millisInFuture, countDownInterval);
        this.callBack = callBack;
        this.countDownInterval = countDownInterval;
    }

    @Override
    public void onFinish() {
        // A null callBack is allowed, and the timer then runs silently.
        if (callBack != null) {
            callBack.onTimeFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (callBack != null) {
            // millisUntilFinished counts down toward zero. For example, with a 60000 ms total and
            // a 1000 ms interval, the first tick passes about 59000 and 1000.
            callBack.onTimeTick(millisUntilFinished, countDownInterval);
        }
    }
}
