/*
 * Checks the online-member flow and the web pages of the personal center. One test agrees to the
 * member protocol and reads the result from the test server; one stops the server to see that a
 * failed status request leaves the stored profile as it was; one loads the help and exit-protocol
 * pages. assertPage links each screen to the server by comparing the WebView's last loaded URL
 * with Base plus the page and then fetching that URL to look for the title.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.defiview.MyMemberDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterMemberTest extends ServerTest {

    @Test
    public void agreeingToTheProtocolMakesTheChildAMember() throws Exception {
        logIn("13800000002", "lily456");
        // Opening the status screen with this parent must lead to the join text, which is polled
        // because it arrives with the server's reply.
        OnlineMemberMessageActivity status = Robolectric.buildActivity(OnlineMemberMessageActivity.class).setup().get();
        final TextView online = (TextView) status.findViewById(R.id.tv_online_member);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return online.getText().toString().equals("同意后免费加入");
            }
        });
        status.findViewById(R.id.ll_online_member).performClick();
        Intent protocol = shadowOf(app).getNextStartedActivity();
        assertEquals(GoldAssociatorProtocolActivity.class.getName(), protocol.getComponent().getClassName());

        GoldAssociatorProtocolActivity agree = Robolectric.buildActivity(GoldAssociatorProtocolActivity.class, protocol).setup().get();
        assertPage(agree, CommonUrl.onLineMember, "在线会员协议");
        // Agree is called with a null View; it leads to a MyMemberDialog whose OK is pressed, and
        // the test waits for reply threads before reading student 2 from the server.
        agree.Agree(null);
        pressOk(MyMemberDialog.class);
        waitForReplyThreadsToEnd();
        assertTrue(server.student(2).onlineMember);
    }

    @Test
    public void aFailedStatusRequestKeepsTheStoredProfile() throws Exception {
        logIn("13800000002", "lily456");
        // Stopping the server makes the status request fail; an entry under that log tag marks
        // that the request has finished.
        server.stop();
        Robolectric.buildActivity(OnlineMemberMessageActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowLog.getLogsForTag("学生huiyuan信息").isEmpty();
            }
        });
        // The short sleep and the idle of the main looper let any callback the failed request
        // posted run before the stored profile is read.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The profile saved at login under studentInfo / sresult must still hold the child's name
        // after the failure.
        assertTrue(prefs("studentInfo").getString("sresult", "").contains("李乐乐"));
    }

    @Test
    public void helpCenterAndMemberPagesLoadUnderBase() throws Exception {
        // These screens are opened without a login; each must load Base plus its page, and the
        // served page must contain its title.
        assertPage(Robolectric.buildActivity(ChangjianWentiActivity.class).setup().get(), CommonUrl.helpCenter, "帮助中心");
        assertPage(Robolectric.buildActivity(ExitGoldAssociatorProtocolActivity.class).setup().get(), CommonUrl.onLineMember, "在线会员协议");
    }

    /** The screen's WebView loaded Base + page, and the server serves that page. */
    private static void assertPage(Activity screen, String page, String title) throws Exception {
        // Only the URL the shadow WebView was asked to load is checked, since nothing is rendered;
        // the page itself is then fetched directly from the server.
        String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(CommonUrl.Base + page, url);
        InputStream in = new URL(url).openStream();
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body as one string.
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(title));
        in.close();
    }
}
