/*
 * Tests the class report screens against the local SchoolServer with a logged-in parent. It covers
 * the pager of two lesson-type lists, the report a row opens, that report's lessons, summary and
 * rule pages, and the report a notification opens. Lists load on worker threads, so each check
 * first waits for the expected row count, then reads rows by binding them through the adapter.
 * Some tests point the shared CommonUrl.Base at a closed port or a wrong path to cause failures,
 * and restore it before reloading.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.fragment.ClassReportYuFragment;
import com.sylavia.lilyenglishparents.fragment.ClassReportYueFragment;
import com.sylavia.lilyenglishparents.notification.NotifyClassReportContentActivity;
import com.sylavia.lilyenglishparents.notification.NotifyClassReportTodayClassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassReportTest extends ServerTest {

    /**
     * Polls the server until it counts the student's entry in that lesson record as read. The mark
     * is sent after the report screen shows, so it has to be waited for.
     */
    private void waitForRead(final int record, final int student) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lessonRead(record, student);
            }
        });
    }

    @Test
    public void listShowsBothLessonTypesAndCachesTheReply() throws Exception {
        logIn("13800000001", "lily123");
        ClassReportActivity reports = Robolectric.buildActivity(ClassReportActivity.class).setup().get();
        // Both pager pages exist right after setup; they use the same list id, so the fragment
        // class tells the two lists apart.
        ListView yu = list(reports, ClassReportYuFragment.class, R.id.lv_class_report), yue = list(reports, ClassReportYueFragment.class, R.id.lv_class_report);
        // 5 rows of 语课 and 2 of 阅课 for this student.
        waitForRows(yu, 5);
        waitForRows(yue, 2);
        assertEquals("A", row(yu, 0, R.id.tv_class_score));
        // The row shows the date after a 上课时间 prefix.
        assertEquals("上课时间 : 2024-03-02", row(yu, 0, R.id.tv_class_data));
        // Rows 1 to 4 show an attendance word in tv_score, while row 0 is an attended lesson
        // graded A.
        assertEquals("迟到", row(yu, 1, R.id.tv_score));
        assertEquals("缺勤", row(yu, 2, R.id.tv_score));
        assertEquals("请假", row(yu, 3, R.id.tv_score));
        assertEquals("调课", row(yu, 4, R.id.tv_score));
        assertEquals("阅课", row(yue, 1, R.id.tv_class_name));
        assertEquals("70", row(yue, 1, R.id.tv_class_score));
        // The reply is cached as JSON under lessonRecords in studentInfo; record 7 being present
        // shows the whole reply was stored.
        assertTrue(prefs("studentInfo").getString("lessonRecords", "").contains("\"recordId\":7"));

        reports.findViewById(R.id.rb_yueke_id).performClick();
        // The 阅课 radio button switches the pager to page 1.
        assertEquals(1, ((ViewPager) reports.findViewById(R.id.id_viewPager)).getCurrentItem());
    }

    @Test
    public void noNetworkShowsThePanelAndRefreshReloads() throws Exception {
        logIn("13800000001", "lily123");
        String base = CommonUrl.Base;
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket binds a free port and is closed at once, leaving a local port with
            // nothing listening, so requests there are refused.
            CommonUrl.Base = "http://127.0.0.1:" + closed.getLocalPort() + "/parent/";
        }
        ClassReportActivity reports = Robolectric.buildActivity(ClassReportActivity.class).setup().get();
        // The ll_wuwang panel sits next to the list in the page layout, so it is found through the
        // list's parent.
        View panel = ((View) list(reports, ClassReportYuFragment.class, R.id.lv_class_report).getParent()).findViewById(R.id.ll_wuwang);
        waitForVisible(panel);
        CommonUrl.Base = base;
        // The base URL is restored before tv_shauxin is pressed, so the reload reaches the server.
        panel.findViewById(R.id.tv_shauxin).performClick();
        waitForRows(list(reports, ClassReportYuFragment.class, R.id.lv_class_report), 5);
        assertEquals(View.VISIBLE, list(reports, ClassReportYuFragment.class, R.id.lv_class_report).getVisibility());
        // A successful reload shows the list again and hides the panel.
        assertEquals(View.GONE, panel.getVisibility());

        // An error reply (404 outside /parent/) comes with no url: both pages show the panel.
        CommonUrl.Base = base.replace("/parent/", "/none/");
        View yuePanel = ((View) list(reports, ClassReportYueFragment.class, R.id.lv_class_report).getParent()).findViewById(R.id.ll_wuwang);
        panel.findViewById(R.id.tv_shauxin).performClick();
        yuePanel.findViewById(R.id.tv_shauxin).performClick();
        waitForVisible(panel);
        // Each page has its own refresh; both are pressed, and both panels must show.
        waitForVisible(yuePanel);
    }

    @Test
    public void expiredTokenSendsTheUserToTheEntryScreen() throws Exception {
        logIn("13800000001", "lily123");
        prefs("userInfo").edit().putString("token", "expired").commit();
        // The stored token is one the server never issued.
        Robolectric.buildActivity(ClassReportActivity.class).setup();
        // Both pages ask, and each is refused.
        waitForLogout(2);
        waitForReplyThreadsToEnd();
    }

    @Test
    public void aRowOpensItsReportWithLessonsSummaryAndRule() throws Exception {
        logIn("13800000001", "lily123");
        ClassReportActivity reports = Robolectric.buildActivity(ClassReportActivity.class).setup().get();
        ListView yu = list(reports, ClassReportYuFragment.class, R.id.lv_class_report);
        waitForRows(yu, 5);
        // The second 语课 row is the third record of the reply (a 阅课 record lies between).
        click(yu, 1);
        // open asserts that the started Intent names ClassReportContentActivity, then builds that
        // screen with it.
        ClassReportContentActivity report = open(ClassReportContentActivity.class, nextStarted());
        // For this record the report shows 迟到 in tv_target and score 88, with the score block
        // visible.
        assertEquals("迟到", text(report, R.id.tv_target));
        assertEquals("88", text(report, R.id.tv_score_id));
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_score_id).getVisibility());
        ViewGroup minus = (ViewGroup) report.findViewById(R.id.hlv_jian_score);
        // Each deduction becomes one child view of the horizontal list: one deduction here, and no
        // bonus.
        assertEquals(1, minus.getChildCount());
        assertEquals("上课讲话", text(minus.getChildAt(0), R.id.tv_star));
        assertEquals(0, ((ViewGroup) report.findViewById(R.id.hlv_jia_score)).getChildCount());
        // Record 3 for student 1 is the record of the clicked row.
        waitForRead(3, 1);

        ListView lessons = (ListView) report.findViewById(R.id.lv_today_class);
        assertEquals("感初1册3单元1课时", row(lessons, 0, R.id.tv_content_id));
        click(lessons, 0);
        ClassReportTodayClassActivity today = open(ClassReportTodayClassActivity.class, nextStarted());
        assertEquals("感初1册3单元1课时", text(today, R.id.tv_title));
        ListView stories = (ListView) today.findViewById(R.id.lv_today_class_content);
        assertEquals("Story: The Gingerbread Man", row(stories, 0, R.id.tv_title));
        // Each point of the story goes on its own line after a " ● " prefix, so run and catch give
        // " ● run\n ● catch".
        assertEquals(" ● run\n ● catch", row(stories, 0, R.id.tv_content_value));

        report.findViewById(R.id.ll_class_summary).performClick();
        ClassReportClassSummaryActivity summary = open(ClassReportClassSummaryActivity.class, nextStarted());
        assertEquals("迟到十分钟.\n请准时到校.", text(summary, R.id.tv_class_summary_content));

        // aboutRule takes a View like a layout click handler; passing null works, because it opens
        // the rule screen without reading its argument.
        report.aboutRule(null);
        ClassReportRuleActivity rule = open(ClassReportRuleActivity.class, nextStarted());
        // The rule page loads lessonRecordRule.html under the current base URL.
        assertEquals(CommonUrl.Base + "lessonRecordRule.html", shadowOf((WebView) rule.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void absenceLeaveAndMovedLessonsHideTheScore() throws Exception {
        logIn("13800000001", "lily123");
        ClassReportActivity reports = Robolectric.buildActivity(ClassReportActivity.class).setup().get();
        ListView yu = list(reports, ClassReportYuFragment.class, R.id.lv_class_report);
        waitForRows(yu, 5);
        // Positions 2 to 4 are the absent, leave and moved lessons.
        for (int position = 2; position < 5; position++) {
            click(yu, position);
            ClassReportContentActivity report = open(ClassReportContentActivity.class, nextStarted());
            // The report repeats the row's attendance word and hides both the score block and the
            // ll_defen section.
            assertEquals(row(yu, position, R.id.tv_score), text(report, R.id.tv_target));
            assertEquals(View.GONE, report.findViewById(R.id.ll_score_id).getVisibility());
            assertEquals(View.GONE, report.findViewById(R.id.ll_defen).getVisibility());
        }
    }

    @Test
    public void notificationOpensTheStudentsOwnEntryOfTheRecord() throws Exception {
        logIn("13800000001", "lily123");
        // The lessonRecord extra carries only record id 1, so the screen loads the record itself.
        Intent intent = new Intent(app, NotifyClassReportContentActivity.class).putExtra("lessonRecord", 1);
        final NotifyClassReportContentActivity report = Robolectric.buildActivity(NotifyClassReportContentActivity.class, intent).setup().get();
        // The record also holds a classmate's entry (absent), listed after the student's own.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // tv_target showing 出勤 means the student's own entry was picked, not the absent
                // classmate's.
                return text(report, R.id.tv_target).equals("出勤");
            }
        });
        assertEquals("A", text(report, R.id.tv_score_id));
        ViewGroup plus = (ViewGroup) report.findViewById(R.id.hlv_jia_score);
        // Two bonus items; the second sits at child index 1.
        assertEquals(2, plus.getChildCount());
        assertEquals("认真听讲", text(plus.getChildAt(1), R.id.tv_star));
        waitForRead(1, 1);

        ListView lessons = (ListView) report.findViewById(R.id.lv_today_class);
        // Row 1 is the second lesson of this record.
        assertEquals("感初1册2单元4课时", row(lessons, 1, R.id.tv_content_id));
        click(lessons, 1);
        NotifyClassReportTodayClassActivity today = open(NotifyClassReportTodayClassActivity.class, nextStarted());
        assertEquals("感初1册2单元4课时", text(today, R.id.tv_title));
        ListView stories = (ListView) today.findViewById(R.id.lv_today_class_content);
        assertEquals("Story: Brown Bear", row(stories, 0, R.id.tv_title));
        // On this screen the story's points are shown in tv_summarize_value.
        assertEquals(" ● 给家人讲故事\n ● 画一只熊", row(stories, 0, R.id.tv_summarize_value));

        report.findViewById(R.id.ll_class_summary).performClick();
        WebLinkActivity page = open(WebLinkActivity.class, nextStarted());
        // From a notification, the summary opens as a web page at lessonSummary1.html under the
        // base URL, not as ClassReportClassSummaryActivity.
        assertEquals(CommonUrl.Base + "lessonSummary1.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        report.aboutRule(null);
        // The rule link works from this screen too; open checks that ClassReportRuleActivity was
        // the screen started.
        open(ClassReportRuleActivity.class, nextStarted());
    }
}
