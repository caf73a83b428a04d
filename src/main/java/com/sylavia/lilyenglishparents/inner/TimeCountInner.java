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
     * l is the time left in milliseconds and l1 the tick interval, so l / l1 gives whole seconds
     * left.
     */
    void onTimeTick(long l, long l1);
}
