package com.sylavia.lilyenglishparents.inner;

/**
 * 声音报告数据请求成功回调接口
 */
public interface OnVoiceReportDetailCallbackListener {
    /**
     * Called when a story of the voice report is tapped, with its story number, story name, and
     * its group and child positions.
     */
    void onCallback(String storyNo, String storyName, int groupPosition, int childPosition);
}
