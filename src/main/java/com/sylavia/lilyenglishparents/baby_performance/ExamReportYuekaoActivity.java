package com.sylavia.lilyenglishparents.baby_performance;

/**
 * A monthly exam's result, shown as a final exam's (extras "examResultId" and "title").
 */
public class ExamReportYuekaoActivity extends ExamReportQimokaoActivity {
}
