/*
 * Tests the home-school messaging screens against the test server: the conversation list with a
 * teacher, a message thread and its reply screen, a new message, a communication record with its
 * replies, and notice pages. Most tests start from openConversations, which logs in parent 1,
 * opens teacher 1's list, waits for three rows and keeps the list in a field for click and row
 * lookups. What was sent is checked on the server's own message and communication lists, whose
 * counts and read flags the tests wait on. Dialogs are read back through ShadowDialog, and an
 * expired token must end in a logout.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.HtmlMsgActivity;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.defiview.MyFanhuiDialog;
import com.sylavia.lilyenglishparents.defiview.MyHuifuBackDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.notification.ClassNotifyActivity;
import com.sylavia.lilyenglishparents.notification.NotifyContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import school.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeSchoolTest extends ServerTest {

    /**
     * Set by openConversations, and used only by tests that call it first.
     */
    private ListView conversations;

    /** Logs in and opens the conversations with Amy (teacher 1), as the system would. */
    private ActivityController<HomeToSchoolMessagesActivity> openConversations() throws Exception {
        logIn("13800000001", "lily123");
        // teacherId goes in as the string "1" here, while the reply intent from a notice carries
        // it as an int.
        Intent intent = new Intent(app, HomeToSchoolMessagesActivity.class).putExtra("teacherId", "1").putExtra("teacherName", "Amy 陈老师");
        ActivityController<HomeToSchoolMessagesActivity> screen = Robolectric.buildActivity(HomeToSchoolMessagesActivity.class, intent).setup();
        conversations = (ListView) screen.get().findViewById(R.id.lv_home_school_content_id);
        waitForRows(conversations, 3);
        return screen;
    }

    private SchoolServer.Message lastMessage() {
        // The newest server message; it needs at least one message to exist.
        return server.messages().get(server.messages().size() - 1);
    }

    private void waitForMessages(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check is for exact equality, so a count that overshoots never matches.
                return server.messages().size() == count;
            }
        });
    }

    private void confirm(Dialog dialog) {
        // MyFanhuiDialog and the new-message send confirmation both use btn_queding_id as their
        // confirm button.
        dialog.findViewById(R.id.btn_queding_id).performClick();
    }

    @Test
    public void conversationsListMessagesAndRecordsWithUnreadMarkers() throws Exception {
        ActivityController<HomeToSchoolMessagesActivity> screen = openConversations();
        // getView with no recycled view builds row 0 fresh, so its unread marker can be read
        // directly.
        View record = conversations.getAdapter().getView(0, null, conversations);
        // A communication record's title carries the [沟通记录] prefix, while a parent's own message
        // shows its title alone.
        assertEquals("[沟通记录] 电话沟通", text(record, R.id.tv_title));
        assertEquals(View.VISIBLE, record.findViewById(R.id.iv_unread).getVisibility());
        View own = conversations.getAdapter().getView(1, null, conversations);
        assertEquals("请假", text(own, R.id.tv_title));
        // The parent's own message hides its marker with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.iv_unread).getVisibility());
        assertEquals("2024-03-05 18:00", row(conversations, 2, R.id.tv_time));
        assertEquals(View.VISIBLE, conversations.getAdapter().getView(2, null, conversations).findViewById(R.id.iv_unread).getVisibility());

        // The reload on resume changes the rows only on the UI thread: until it runs, the list keeps them.
        synchronized (server) { // the server answers once the resume's own tasks have run
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Spins for up to ten seconds while the main looper has nothing queued and the list still
        // has three rows; the loop ends once the reply posts its task, and the assertion after it
        // proves the rows had not changed before that task ran.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle()
                && conversations.getAdapter().getCount() == 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        assertEquals(3, conversations.getAdapter().getCount());
        // Once the posted reload runs, the list has three rows again.
        waitForRows(conversations, 3);
    }

    @Test
    public void aThreadShowsItsRepliesMarksThemReadAndTakesAReply() throws Exception {
        openConversations();
        // Row 2 is a message from the teacher, so it opens a thread screen.
        click(conversations, 2);
        HomeToSchoolMessageLineActivity thread = open(HomeToSchoolMessageLineActivity.class, nextStarted());
        assertEquals("本周作业提醒", text(thread, R.id.tv_message_title));
        ListView replies = (ListView) thread.findViewById(R.id.lv_message_content);
        waitForRows(replies, 3);
        // The parent's own replies are labelled 我, then two spaces, then the time.
        assertEquals("我  2024-03-05 19:00", row(replies, 1, R.id.tv_name));
        assertEquals("孩子今天表现很好.", row(replies, 2, R.id.tv_content));
        // Opening the thread marks messages 0 and 2 read on the server, and the test waits for
        // both.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.messages().get(0).read && server.messages().get(2).read;
            }
        });

        // newChartDialog accepts a null view and starts the reply screen.
        thread.newChartDialog(null);
        HomeToSchoolLineReplyActivity reply = open(HomeToSchoolLineReplyActivity.class, nextStarted());
        ((TextView) reply.findViewById(R.id.et_huifu_content)).setText("明白了");
        reply.faSongHuifu(reply.findViewById(R.id.btn_fasong));
        // The server goes from seven messages to eight, and the new one is stored with referTo 1.
        waitForMessages(8);
        assertEquals(1, lastMessage().referTo);
        assertEquals("明白了", lastMessage().content);
        waitForFinish(reply);
        waitForReplyThreadsToEnd();

        // A reply screen opened with an empty intent and no text: pressing back asks through
        // MyFanhuiDialog, and confirming finishes it.
        HomeToSchoolLineReplyActivity unsent = open(HomeToSchoolLineReplyActivity.class, new Intent(app, HomeToSchoolLineReplyActivity.class));
        unsent.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof MyFanhuiDialog);
        confirm(ask);
        assertTrue(unsent.isFinishing());

        // With the expired token the send is refused, and one logout follows.
        prefs("userInfo").edit().putString("token", "expired").commit();
        HomeToSchoolLineReplyActivity refused = open(HomeToSchoolLineReplyActivity.class, new Intent(app, HomeToSchoolLineReplyActivity.class));
        refused.faSongHuifu(refused.findViewById(R.id.btn_fasong));
        waitForLogout(1);
        waitForReplyThreadsToEnd();
    }

    @Test
    public void aNewMessageReachesTheTeacher() throws Exception {
        openConversations().get().newChartDialog(null);
        HomeToSchoolNewMessageActivity message = open(HomeToSchoolNewMessageActivity.class, nextStarted());
        ((TextView) message.findViewById(R.id.et_messasge_title)).setText("关于下周课程的安排想和老师确认一下可以吗谢谢老师好的老师们");
        // A 29-character title keeps tv_tishi hidden, and adding one more character, making 30,
        // shows it.
        assertEquals(View.INVISIBLE, message.findViewById(R.id.tv_tishi).getVisibility());
        ((TextView) message.findViewById(R.id.et_messasge_title)).setText("关于下周课程的安排想和老师确认一下可以吗谢谢老师好的老师们呀");
        assertEquals(View.VISIBLE, message.findViewById(R.id.tv_tishi).getVisibility());
        ((TextView) message.findViewById(R.id.et_message_content)).setText("下周六是否正常上课?");
        // sendReply only asks first; nothing reaches the server until the dialog is confirmed.
        message.sendReply(null);
        confirm(ShadowDialog.getLatestDialog());
        waitForMessages(8);
        // referTo 0 marks a new message and not a reply, and teacherId 1 comes from the intent's
        // "1".
        assertEquals(0, lastMessage().referTo);
        assertEquals(1, lastMessage().teacherId);
        assertEquals("下周六是否正常上课?", lastMessage().content);
        waitForFinish(message);
        waitForReplyThreadsToEnd();
    }

    @Test
    public void aRecordShowsItsRepliesNewestLastAndTakesAReply() throws Exception {
        openConversations();
        click(conversations, 0);
        ActivityController<HomeToSchoolMessageFankuiActivity> controller =
                Robolectric.buildActivity(HomeToSchoolMessageFankuiActivity.class, nextStarted()).setup();
        // The screen is kept through its controller so the test can resume it later and check the
        // reload.
        HomeToSchoolMessageFankuiActivity record = controller.get();
        assertEquals("课堂表现", text(record, R.id.tv_reason));
        assertEquals("家长在家多陪伴阅读.", text(record, R.id.tv_disposal));
        assertEquals("王小明", text(record, R.id.tv_student_name));
        ListView replies = (ListView) record.findViewById(R.id.lv_message_content);
        waitForRows(replies, 2);
        // Replies run oldest first: the teacher's reply is row 0 and the parent's own reply is row
        // 1.
        assertEquals("本周上课已有进步.", row(replies, 0, R.id.tv_content));
        assertEquals("我  2024-03-08 20:00", row(replies, 1, R.id.tv_name));
        // Opening the record marks the record and its first reply read on the server.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.communications().get(0).read && server.communications().get(0).replies.get(0).read;
            }
        });

        record.newChartDialog(null);
        HomeToSchoolFankuiReplyActivity reply = open(HomeToSchoolFankuiReplyActivity.class, nextStarted());
        // Pressing back asks through MyHuifuBackDialog; btn_quxiao_id closes the dialog and the
        // screen stays open.
        reply.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof MyHuifuBackDialog);
        ask.findViewById(R.id.btn_quxiao_id).performClick();
        assertTrue(!reply.isFinishing());
        ((TextView) reply.findViewById(R.id.et_huifu_content)).setText("会继续配合");
        reply.faSongHuifu(reply.findViewById(R.id.btn_fasong));
        waitForFinish(reply);
        // The new reply is the record's third reply on the server, at index 2.
        assertEquals("会继续配合", server.communications().get(0).replies.get(2).content);

        // The record screen reloads on resume, so the new reply shows as its third row.
        controller.pause().resume();
        waitForRows(replies, 3);
        assertEquals("会继续配合", row(replies, 2, R.id.tv_content));
    }

    @Test
    public void noticesShowTheServersNoticeAndOpenTheReply() throws Exception {
        Intent intent = new Intent(app, ClassNotifyActivity.class).putExtra("title", "春游").putExtra("content", "周五春游")
                .putExtra("receiveName", "王小明家长").putExtra("sendName", "Amy 陈老师");
        ClassNotifyActivity classNotice = Robolectric.buildActivity(ClassNotifyActivity.class, intent).setup().get();
        // receiveName is shown with a colon appended.
        assertEquals("王小明家长:", text(classNotice, R.id.tv_receive_name));
        // A long press on the content copies the content text to the clipboard.
        classNotice.findViewById(R.id.tv_content).performLongClick();
        assertEquals("周五春游", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

        // With index 1 the screen shows the notice that the server lists at position 5, and marks
        // only that notice read.
        logIn("13800000001", "lily123");
        final NotifyContentActivity notice = Robolectric.buildActivity(NotifyContentActivity.class,
                new Intent(app, NotifyContentActivity.class).putExtra("index", 1)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(notice, R.id.tv_notify_title).equals("停课通知") && server.messages().get(5).read;
            }
        });
        assertEquals("清明节停课一次.", text(notice, R.id.tv_notify_content));
        assertEquals("Amy 陈老师", text(notice, R.id.tv_teacher_name_id));
        assertTrue(!server.messages().get(4).read);
        notice.newChartDialog(null);
        Intent reply = nextStarted();
        assertEquals(HomeToSchoolLineReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(1, reply.getIntExtra("teacherId", 0));
        // teacherId and messageId are int extras; messageId 6 belongs to the notice shown.
        assertEquals(6, reply.getIntExtra("messageId", 0));
    }

    @Test
    public void schoolNoticeAndQuestionnairePages() throws Exception {
        logIn("13800000001", "lily123");
        // msgid is put as a long, so the extra is a long and not an int.
        Intent intent = new Intent(app, HtmlMsgActivity.class).putExtra("url", CommonUrl.Base + "notice1.html").putExtra("msgid", 1L);
        HtmlMsgActivity notice = Robolectric.buildActivity(HtmlMsgActivity.class, intent).setup().get();
        assertEquals(CommonUrl.Base + "notice1.html", shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadedUrl());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // informationRead(1, 1) becomes true once the page has reported the read to the
                // server.
                return server.informationRead(1, 1);
            }
        });
        notice.findViewById(R.id.bt_iknow).performClick();
        assertTrue(notice.isFinishing());

        intent = new Intent(app, WenjuanLinkActivity.class).putExtra("link", CommonUrl.Base + "wenJuan.html");
        WenjuanLinkActivity questionnaire = Robolectric.buildActivity(WenjuanLinkActivity.class, intent).setup().get();
        WebView page = (WebView) questionnaire.findViewById(R.id.webView);
        assertEquals(CommonUrl.Base + "wenJuan.html", shadowOf(page).getLastLoadedUrl());
        // Reflection finds exitWenJuan on the object registered as jsi without naming its class,
        // and setAccessible lets it be called even if that class isn't public.
        Object jsi = shadowOf(page).getJavascriptInterface("jsi");
        Method exit = jsi.getClass().getMethod("exitWenJuan");
        exit.setAccessible(true);
        exit.invoke(jsi);
        assertTrue(questionnaire.isFinishing());
    }
}
