/*
 * Drives the report screens in Robolectric against the test server from ServerTest: a parent logs
 * in, the two list fragments of TestReportActivity load from the server, and each row is tapped to
 * check which detail screen it starts and with what extras. The fields yu and yue are filled only
 * by openLists, so every test that reads or taps their rows calls it first. Detail screens load
 * their own data after opening, so one of their texts is polled with waitForText before the other
 * fields are read. Other tests point CommonUrl.Base at a port with nothing listening or at a wrong
 * path, or store an expired token, to reach the no-network panel and the logout path.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.fragment.TestReportYuFragment;
import com.sylavia.lilyenglishparents.fragment.TestReportYueFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestReportTest extends ServerTest {

    /**
     * The list views of the two report fragments, both found under the same id,
     * R.id.lv_test_report, one inside each fragment; they stay null until openLists runs.
     */
    private ListView yu, yue;

    /** Logs in and opens the homework lists, filled from the server. */
    private void openLists() throws Exception {
        logIn("13800000001", "lily123");
        TestReportActivity reports = Robolectric.buildActivity(TestReportActivity.class).setup().get();
        yu = list(reports, TestReportYuFragment.class, R.id.lv_test_report);
        yue = list(reports, TestReportYueFragment.class, R.id.lv_test_report);
        // The tests read and tap rows 0 to 4, and rows appear only after the server replies, so
        // both lists must hold at least five rows before openLists returns.
        waitForRows(yu, 5);
        waitForRows(yue, 5);
    }

    /** Taps the row once the debounce of the last tap is over. */
    private Intent tap(ListView list, int position) throws Exception {
        // Every call pauses 600 ms first so that several taps in one test each fall outside the
        // debounce window left by the previous tap; without the pause a later tap could be ignored
        // and no new start would be found for it.
        Thread.sleep(600);
        click(list, position);
        return nextStarted();
    }

    /**
     * Same 600 ms pause as tap, for buttons on detail screens that start another screen, or, in
     * the empty reading case, start nothing.
     */
    private void tapButton(View button) throws Exception {
        Thread.sleep(600);
        button.performClick();
    }

    /**
     * Polls through waitFor until the TextView with the given id under view shows exactly text;
     * the other fields of a detail screen are read only after this one matches, since all are
     * filled by the same reply.
     */
    private void waitForText(final View view, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(view, id).equals(text);
            }
        });
    }

    /**
     * Routing depends on the row: yu row 0 starts TestReportContentActivity with index "0", yu row
     * 3 starts TestReportContent2Activity with resultId "4" and type "voice", yu row 4 starts
     * TestReportContent3Activity, and yue rows 0, 1 and 2 start the "read" report,
     * TestReportContent5Activity and TestReportContent_KuoReadActivity.
     */
    @Test
    public void listsShowEachKindAndRouteItsRows() throws Exception {
        openLists();
        assertEquals("录音问题", row(yu, 0, R.id.tv_class_name));
        assertEquals("95", row(yu, 0, R.id.tv_class_score));
        assertEquals("完成时间 : 2024-03-04", row(yu, 0, R.id.tv_class_data));
        assertEquals("待检查", row(yu, 1, R.id.tv_class_score));
        assertEquals("未抽查", row(yu, 2, R.id.tv_class_score));
        assertEquals("90", row(yu, 3, R.id.tv_class_score));
        assertEquals("语音测评", row(yu, 4, R.id.tv_class_name));
        assertEquals("+6分", row(yu, 4, R.id.tv_class_score));
        assertEquals("阅课测评", row(yue, 0, R.id.tv_class_name));
        assertEquals("60", row(yue, 0, R.id.tv_class_score));
        assertEquals("B", row(yue, 1, R.id.tv_class_score));
        // The reply is also cached under studentInfo / HomeworkRecords; the record with resultId
        // 10 must be in that cache and the one with resultId 11 must not, so the cache holds only
        // part of the reply.
        String cached = prefs("studentInfo").getString("HomeworkRecords", "");
        assertTrue(cached.contains("\"resultId\":10") && !cached.contains("\"resultId\":11"));

        Intent checked = tap(yu, 0);
        assertEquals(TestReportContentActivity.class.getName(), checked.getComponent().getClassName());
        assertEquals("0", checked.getStringExtra("index"));
        Intent test = tap(yu, 3);
        assertEquals(TestReportContent2Activity.class.getName(), test.getComponent().getClassName());
        assertEquals("4", test.getStringExtra("resultId"));
        assertEquals("voice", test.getStringExtra("type"));
        assertEquals(TestReportContent3Activity.class.getName(), tap(yu, 4).getComponent().getClassName());
        assertEquals("read", tap(yue, 0).getStringExtra("type"));
        assertEquals(TestReportContent5Activity.class.getName(), tap(yue, 1).getComponent().getClassName());
        assertEquals(TestReportContent_KuoReadActivity.class.getName(), tap(yue, 2).getComponent().getClassName());
        // Teacher-checked 阅课 homework keeps its place in the whole reply.
        assertEquals("8", tap(yue, 3).getStringExtra("index"));
    }

    /**
     * Base first points at a port with nothing listening, so the yue request fails and the panel
     * shows; after Base is restored, a tap on the panel's retry text must load five rows and hide
     * the panel again.
     */
    @Test
    public void noNetworkShowsThePanelAndRetryReloads() throws Exception {
        logIn("13800000001", "lily123");
        String base = CommonUrl.Base;
        // Binding port 0 lets the system pick a free port, and the socket is closed when the try
        // block ends, leaving a real port number in Base with nothing listening on it.
        try (ServerSocket closed = new ServerSocket(0)) {
            CommonUrl.Base = "http://127.0.0.1:" + closed.getLocalPort() + "/parent/";
        }
        TestReportActivity reports = Robolectric.buildActivity(TestReportActivity.class).setup().get();
        ListView yue = list(reports, TestReportYueFragment.class, R.id.lv_test_report);
        View panel = ((View) yue.getParent()).findViewById(R.id.ll_wuwang);
        waitForVisible(panel);
        // Base is restored before the retry tap because the retry must reach the server; the saved
        // value is reused again below to build the /none/ path.
        CommonUrl.Base = base;
        panel.findViewById(R.id.tv_shauxin).performClick();
        waitForRows(yue, 5);
        assertEquals(View.GONE, panel.getVisibility());

        // An error reply (404 outside /parent/) comes with no url: both pages show the panel.
        CommonUrl.Base = base.replace("/parent/", "/none/");
        // The yu panel is looked up only here, since this test never read the yu list before; both
        // retry taps then go to the /none/ path.
        View yuPanel = ((View) list(reports, TestReportYuFragment.class, R.id.lv_test_report).getParent()).findViewById(R.id.ll_wuwang);
        panel.findViewById(R.id.tv_shauxin).performClick();
        yuPanel.findViewById(R.id.tv_shauxin).performClick();
        waitForVisible(panel);
        waitForVisible(yuPanel);
    }

    @Test
    public void expiredTokenSendsTheUserToTheEntryScreen() throws Exception {
        // Logging in first stores a token, which is then replaced with one the server refuses.
        logIn("13800000001", "lily123");
        prefs("userInfo").edit().putString("token", "expired").commit();
        Robolectric.buildActivity(TestReportActivity.class).setup();
        // Both pages ask, and each is refused.
        waitForLogout(2);
        waitForReplyThreadsToEnd();
    }

    @Test
    public void teacherCheckedHomeworkAndOnlineTestReports() throws Exception {
        // Rows 0 to 2 of yu open TestReportContentActivity, which shows a title, score and remark
        // for a checked row and, for rows 1 and 2, only a status text, with tv_test_pingyu_no
        // shown in place of the remark.
        openLists();
        TestReportContentActivity scored = open(TestReportContentActivity.class, tap(yu, 0));
        assertEquals("03月04日录音问题", text(scored, R.id.tv_test_titl));
        assertEquals("95分", text(scored, R.id.tv_test_score));
        assertEquals("发音清楚, 声音洪亮.", text(scored, R.id.tv_test_pingyu));
        TestReportContentActivity waiting = open(TestReportContentActivity.class, tap(yu, 1));
        assertEquals("教师正在批改,请耐心等待", text(waiting, R.id.tv_test_score));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.tv_test_pingyu_no).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.tv_test_pingyu).getVisibility());
        assertEquals("教师未抽查本次作业", text(open(TestReportContentActivity.class, tap(yu, 2)), R.id.tv_test_score));

        // The same test scored 100 for a classmate: 9 of 10 right ranks second.
        Intent online = tap(yu, 3);
        TestReportContent2Activity test = open(TestReportContent2Activity.class, online);
        waitForText(test.getWindow().getDecorView(), R.id.tv_score, "90分");
        assertEquals("3月8日 语课线上测评", text(test, R.id.tv_title));
        assertEquals("+5", text(test, R.id.tv_bonusGold));
        assertEquals("2", text(test, R.id.tv_ranking));
        ListView lessons = (ListView) test.findViewById(R.id.lv_content);
        assertEquals("感初1册2单元3课时", row(lessons, 0, R.id.tv_title));
        // Each lesson row joins its stories into one text, one line per story, separated by a
        // newline, each with its right and wrong counts.
        assertEquals("The Little Red Hen  答对4题  答错1题\nOld MacDonald  答对3题  答错0题", row(lessons, 0, R.id.tv_content));
        assertEquals("感初1册2单元4课时", row(lessons, 1, R.id.tv_title));

        // The intent from yu row 3 is reused after the token is replaced, so reopening
        // TestReportContent2Activity requests the same test again and its single refusal must log
        // the user out once.
        prefs("userInfo").edit().putString("token", "expired").commit();
        open(TestReportContent2Activity.class, online);
        waitForLogout(1);
        waitForReplyThreadsToEnd();
    }

    @Test
    public void voiceEvaluationOpensAStorysAnswers() throws Exception {
        openLists();
        TestReportContent3Activity report = open(TestReportContent3Activity.class, tap(yu, 4));
        waitForText(report.getWindow().getDecorView(), R.id.tv_score, "+6分");
        assertEquals("+4", text(report, R.id.tv_bonusGold));
        assertEquals("B", text(report, R.id.scorler));
        assertEquals("平均表现2.0分", text(report, R.id.average));
        ExpandableListView lessons = (ExpandableListView) report.findViewById(R.id.listView_selfread_report);
        assertTrue(lessons.isGroupExpanded(0));
        // The child view is built straight from the adapter with a null convertView, giving a
        // fresh view for group 0, child 0 that the test can read and click.
        View story = lessons.getExpandableListAdapter().getChildView(0, 0, false, null, lessons);
        assertEquals("The Little Red Hen", text(story, R.id.tv_child_name));
        assertEquals("B  表现:+5分", text(story, R.id.tv_child_score));

        // Clicking that child view starts TestReportContent4Activity for the story, which loads
        // its answers after opening.
        story.performClick();
        TestReportContent4Activity answers = open(TestReportContent4Activity.class, nextStarted());
        waitForText(answers.getWindow().getDecorView(), R.id.tv_title, "The Little Red Hen");
        assertEquals("+5分", text(answers, R.id.tv_score));
        assertEquals("平均表现2.5分", text(answers, R.id.secorler));
        assertEquals("+3", text(answers, R.id.tv_bonusGold));
        ListView list = (ListView) answers.findViewById(R.id.listView_selfread_report);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("表现:+2分", row(list, 1, R.id.tv_content1));
    }

    @Test
    public void readingEvaluationsOpenTheirDetailLists() throws Exception {
        openLists();
        // yue row 1 has scored passages, so its button opens TestReportContent5_DetailActivity,
        // where row 2 holds the third passage and its grade.
        TestReportContent5Activity self = open(TestReportContent5Activity.class, tap(yue, 1));
        waitForText(self.getWindow().getDecorView(), R.id.tv_score, "B");
        assertEquals("+3", text(self, R.id.tv_bonusGold));
        assertEquals("朗读流利, 注意停顿.", text(self, R.id.tv_title1));
        tapButton(self.findViewById(R.id.btn_pay_goldbean));
        ListView passages = (ListView) open(TestReportContent5_DetailActivity.class, nextStarted()).findViewById(R.id.listView_selfread_report);
        assertEquals("第3段", row(passages, 2, R.id.tv_content));
        assertEquals("C", row(passages, 2, R.id.tv_content1));

        // yue row 4 has no evaluated passages, which the screen shows as a placeholder remark.
        TestReportContent5Activity empty = open(TestReportContent5Activity.class, tap(yue, 4));
        waitForText(empty.getWindow().getDecorView(), R.id.tv_title1, "还没有评测的段落.");
        tapButton(empty.findViewById(R.id.btn_pay_goldbean));
        // With no passages the button starts nothing, so the shadow application has no next
        // started activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        TestReportContent_KuoReadActivity expand = open(TestReportContent_KuoReadActivity.class, tap(yue, 2));
        waitForText(expand.getWindow().getDecorView(), R.id.tv_score, "B");
        assertEquals("+3", text(expand, R.id.tv_bonusGold));
        tapButton(expand.findViewById(R.id.btn_pay_goldbean));
        ExpandableListView chapters = (ExpandableListView) open(TestReportContent_KuoReadDetailActivity.class, nextStarted())
                .findViewById(R.id.listView_selfread_report);
        // The expanded-reading detail list has two chapter groups; the header of group 0 shows its
        // title, grade and bonus, and child 1 of that group shows a grade.
        assertEquals(2, chapters.getExpandableListAdapter().getGroupCount());
        View chapter = chapters.getExpandableListAdapter().getGroupView(0, true, null, chapters);
        assertEquals("Frog and Toad: Spring", text(chapter, R.id.tv_group_title));
        assertEquals("B  +2", text(chapter, R.id.tv_group_score));
        assertEquals("A", text(chapters.getExpandableListAdapter().getChildView(0, 1, true, null, chapters), R.id.tv_child_score));
    }

    @Test
    public void readAloudListOpensAStorysReadings() throws Exception {
        // No login is done here, and the list must already hold four rows when setup returns, with
        // no waiting for a reply.
        TestReportReadingOutActivity stories = Robolectric.buildActivity(TestReportReadingOutActivity.class).setup().get();
        ListView list = (ListView) stories.findViewById(R.id.lv_out_read);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("80分", row(list, 0, R.id.tv_out_read_score));
        click(list, 0);
        TestReportReadingOutContentActivity readings = open(TestReportReadingOutContentActivity.class, nextStarted());
        ListView content = (ListView) readings.findViewById(R.id.lv_out_read_content);
        assertEquals("第4次完成", row(content, 3, R.id.tv_out_read_name));
        assertEquals("2016-08-05", row(content, 3, R.id.tv_out_read_data));
        // The back image must finish the readings screen rather than start another one.
        readings.findViewById(R.id.iv_back_id).performClick();
        assertTrue(readings.isFinishing());
    }
}
