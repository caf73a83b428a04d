package com.sylavia.lilyenglishparents.inner;

/**
 * 声音报告数据请求成功回调接口
 */
public interface OnVoiceReportDetailCallbackListener {
    /**
     * Called once a voice report detail request succeeds, with its lesson id, creation time,
     * duration and AI score.
     */
    void onCallback(String mLessonId, String mCreateTime, int duration, int aiscore);
}
