package com.sylavia.lilyenglishparents.inner;

/**
 * 计时回调接口
 */
public interface TimeCountInner {
    /**
     * Called once when the countdown ends.
     */
    void onTimeFinish();

    /**
     * millisUntilFinished is the time left in milliseconds and countDownInterval the tick
     * interval, so millisUntilFinished / countDownInterval gives whole seconds left.
     */
    void onTimeTick(long millisUntilFinished, long countDownInterval);
}
