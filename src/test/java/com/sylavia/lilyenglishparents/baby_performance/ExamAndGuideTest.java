/*
 * Drives the exam-report and learning-guide screens under Robolectric against the test server that
 * ServerTest provides, and every test first logs in parent 13800000001. The exam tests check the
 * list's rows and which row starts which result screen. They also check that a closed port, or a
 * 404 under a path other than /parent/, shows the ll_wuwang panel in place of the list. The guide
 * tests find each lesson fragment's ListView, open a guide's WebView page, and check the error
 * panel and the logouts caused by an expired token.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.fragment.XueqizhinanYuFragment;
import com.sylavia.lilyenglishparents.fragment.XueqizhinanYueFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamAndGuideTest extends ServerTest {

    @Test
    public void examRowsOpenTheResultOfAnAttendedExam() throws Exception {
        logIn("13800000001", "lily123");
        ActivityController<ExamReportActivity> controller = Robolectric.buildActivity(ExamReportActivity.class).setup();
        ExamReportActivity exams = controller.get();
        final ListView list = (ListView) exams.findViewById(R.id.lv_exam_report_id);
        // The later assertions read rows 0, 2 and 3 of these four.
        waitForRows(list, 4);

        // A refresh tap replaces the rows; on a return to the screen they stay until its reply is filled in.
        final int[] fills = new int[1];
        // Counts adapter notifications so the test can tell fills apart: the first ends the
        // tv_shauxin refresh, and the second ends the reload that follows the resume.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fills[0]++;
            }
        });
        exams.findViewById(R.id.tv_shauxin).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fills[0] == 1;
            }
        });
        // Four rows rather than eight shows that the refreshed rows were not appended to the old
        // ones.
        assertEquals(4, list.getAdapter().getCount());
        // Holding the server's monitor keeps the resume's reply back, so the item click is sure to
        // hit the old, still-filled rows.
        synchronized (server) { // the server answers once a row has been tapped
            controller.pause().resume();
            list.performItemClick(list.getChildAt(0), 0, 0);
        }
        // The start is consumed here, so the later click(list, 0) is checked against its own
        // intent.
        assertEquals(ExamReportQimokaoActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fills[0] == 2;
            }
        });
        // After the second fill the reloaded list still has four rows, and those rows are the ones
        // the assertions below read.
        assertEquals(4, list.getAdapter().getCount());
        // The score is shown as a percentage with one decimal; row 2 shows 缺考 in place of a score,
        // and row 3's name and time carry the make-up labels.
        assertEquals("89.0%", row(list, 0, R.id.tv_exam_score));
        assertEquals("缺考", row(list, 2, R.id.tv_exam_score));
        assertEquals("2月月考(补考)", row(list, 3, R.id.tv_exam_name));
        assertEquals("补考时间: 2024-02-24 10:00", row(list, 3, R.id.tv_exam_time));
        // The fetched list is also kept as JSON in the userInfo preferences under examList.
        assertTrue(prefs("userInfo").getString("examList", "").contains("\"examResultId\":4"));

        click(list, 0);
        ExamReportQimokaoActivity result = open(ExamReportQimokaoActivity.class, nextStarted());
        assertEquals("2023秋季期末考试", text(result, R.id.tv_title));
        // The result screen's title comes from the row, its items come from its own request, and
        // the first item shows 28/30.
        waitForRows((ListView) result.findViewById(R.id.lv_exam_items), 3);
        assertEquals("89.0%", text(result, R.id.tv_score));
        assertEquals("28/30", row((ListView) result.findViewById(R.id.lv_exam_items), 0, R.id.tv_content1));

        // Row 3 starts ExamReportYuekaoActivity, not ExamReportQimokaoActivity, and that screen
        // loads its own score.
        click(list, 3);
        ExamReportYuekaoActivity makeUp = open(ExamReportYuekaoActivity.class, nextStarted());
        waitForRows((ListView) makeUp.findViewById(R.id.lv_exam_items), 2);
        assertEquals("82.5%", text(makeUp, R.id.tv_score));

        // Row 2 starts nothing; the main looper is idled first, so a posted start would already
        // have been recorded when the check runs.
        click(list, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void examsWithoutNetworkShowThePanel() throws Exception {
        logIn("13800000001", "lily123");
        String base = CommonUrl.Base;
        // Binding port 0 takes a free port, and closing it at once leaves a port that nothing
        // listens on, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            CommonUrl.Base = "http://127.0.0.1:" + closed.getLocalPort() + "/parent/";
        }
        ExamReportActivity exams = Robolectric.buildActivity(ExamReportActivity.class).setup().get();
        waitForVisible(exams.findViewById(R.id.ll_wuwang));
        // While the panel shows, the list is GONE, not just empty.
        assertEquals(View.GONE, exams.findViewById(R.id.lv_exam_report_id).getVisibility());

        // A reply other than HTTP 200 (here the server's 404) shows the panel too.
        CommonUrl.Base = base.replace("/parent/", "/none/");
        // base was saved before the port change, so this URL points back at the test server but
        // under /none/.
        ExamReportActivity refused = Robolectric.buildActivity(ExamReportActivity.class).setup().get();
        waitForVisible(refused.findViewById(R.id.ll_wuwang));
        assertEquals(View.GONE, refused.findViewById(R.id.lv_exam_report_id).getVisibility());
    }

    @Test
    public void guidesListBothLessonTypesAndOpenTheirPage() throws Exception {
        logIn("13800000001", "lily123");
        XuexiZhinanActivity guides = Robolectric.buildActivity(XuexiZhinanActivity.class).setup().get();
        // Both fragments reuse the id lv_class_report, so list() is given the fragment class to
        // pick the right one.
        ListView yu = list(guides, XueqizhinanYuFragment.class, R.id.lv_class_report);
        ListView yue = list(guides, XueqizhinanYueFragment.class, R.id.lv_class_report);
        waitForRows(yu, 2);
        waitForRows(yue, 1);
        // Row 1 of the Yu page is its second guide, and its title is read straight from the row.
        assertEquals("感初2册学习指南", row(yu, 1, R.id.tv_guide_title));

        click(yue, 0);
        Intent page = nextStarted();
        WebLearnGuideActivity guide = open(WebLearnGuideActivity.class, page);
        assertEquals("阅初2册学习指南", text(guide, R.id.tv_jindou_id));
        // The guide's title goes into tv_jindou_id, and the WebView loads learnGuide3.html under
        // the current base.
        assertEquals(CommonUrl.Base + "learnGuide3.html", shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void guidesAnsweredWithAnErrorShowThePanel() throws Exception {
        logIn("13800000001", "lily123");
        // The server answers 404 outside /parent/: the reply comes with no url.
        CommonUrl.Base = CommonUrl.Base.replace("/parent/", "/none/");
        XuexiZhinanActivity guides = Robolectric.buildActivity(XuexiZhinanActivity.class).setup().get();
        // Each panel is found through its list's parent because both fragment layouts reuse the
        // ll_wuwang id.
        waitForVisible(((View) list(guides, XueqizhinanYuFragment.class, R.id.lv_class_report).getParent()).findViewById(R.id.ll_wuwang));
        waitForVisible(((View) list(guides, XueqizhinanYueFragment.class, R.id.lv_class_report).getParent()).findViewById(R.id.ll_wuwang));
    }

    @Test
    public void guidesWithAnExpiredTokenSendTheUserToTheEntryScreen() throws Exception {
        logIn("13800000001", "lily123");
        // commit() writes the rejected token at once, before the activity reads it.
        prefs("userInfo").edit().putString("token", "expired").commit();
        Robolectric.buildActivity(XuexiZhinanActivity.class).setup();
        // Both pages ask, and each is refused.
        waitForLogout(2);
        // Waiting for the reply threads keeps them from running into the next test.
        waitForReplyThreadsToEnd();
    }
}
