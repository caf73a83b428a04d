/*
 * Drives the login screens under Robolectric against the local SchoolServer, which the base class
 * starts before each test. One test clicks the entry screen's two buttons and reads the started
 * Intents in order. The others fill the account and password fields, press login and check what
 * the click leaves behind: stored preferences, a toast or the network dialog. Replies come on
 * worker threads, so each check after a click goes through the base class's waiting helpers
 * instead of asserting at once.
 */
package com.sylavia.lilyenglishparents;

import android.widget.EditText;

import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.login_register.login.LoginActivity;
import com.sylavia.lilyenglishparents.login_register.register.RegisterActivity;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {

    @Test
    public void entryScreenOpensLoginAndRegister() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before the clicks.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_start_login).performClick();
        // nextStarted() consumes the Intent it returns, so the check after the second click sees
        // only the register screen's Intent.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        start.findViewById(R.id.btn_start_register).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensTheMainScreen() throws Exception {
        logIn("13800000001", "lily123");

        // The default true makes this fail unless login stored false under ISCHECK.
        assertFalse(prefs("userInfo").getBoolean("ISCHECK", true));
        assertTrue(server.tokenValid(prefs("userInfo").getString("token", "")));
        assertEquals(1, prefs("userInfo").getInt("studentId", 0));
        // studentIds holds the student id followed by an s, so student 1 is stored as "1s".
        assertEquals("1s", prefs("userInfo").getString("studentIds", ""));
        assertTrue(prefs("studentInfo").getString("sresult", "").contains("王小明"));
        // The account is also kept in LoginActivity's own login-record preferences, apart from
        // userInfo.
        assertEquals("13800000001", LoginActivity.getLoginRecordPreference(app).getString(LoginActivity.LOGINUSER, ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong1");
        login.findViewById(R.id.btn_login).performClick();

        // The expected toast is the text the server sends for a wrong password, so the app shows
        // the reply's message.
        waitForToast("密码错误，请重新输入");
        waitForReplyThreadsToEnd();
        // The reply threads must end first so the preferences are final; with the default true
        // this proves ISCHECK was not set to false.
        assertTrue(prefs("userInfo").getBoolean("ISCHECK", true));
    }

    @Test
    public void noNetworkShowsTheNetworkDialog() throws Exception {
        // Stopping the server before the click makes the login request fail to connect.
        server.stop();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("lily123");
        login.findViewById(R.id.btn_login).performClick();

        // The dialog may be shown by a reply thread, so pressOk polls for it before pressing its
        // button.
        pressOk(MyNetFailDialog.class);
        waitForReplyThreadsToEnd();
        // The failed login must not have started any screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
