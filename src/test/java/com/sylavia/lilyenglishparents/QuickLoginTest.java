/*
 * Tests the SMS-code login screen against the local SchoolServer. It covers requesting a code, the
 * countdown that locks the code button, and the login button that enables only for the code the
 * server sent. It also covers the error paths for a bad phone number, an HTTP error and an
 * unreachable server. Each test builds a fresh QuickLoginActivity and waits through the base
 * class's helpers, because requests reply on worker threads.
 */
package com.sylavia.lilyenglishparents;

import android.widget.Button;
import android.widget.EditText;

import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.login_register.login.QuickLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuickLoginTest extends ServerTest {

    @Test
    public void smsCodeLogsIn() throws Exception {
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) quick.findViewById(R.id.et_account_id)).setText("13800000001");
        final Button code = (Button) quick.findViewById(R.id.btn_verificationcode_id);
        code.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both parts are needed: smsRecordId is stored once the code request succeeds, and
                // a label ending in s means the countdown is running on the button.
                return prefs("userInfo").contains("smsRecordId") && code.getText().toString().endsWith("s");
            }
        });
        // While the countdown runs the button must not take another click.
        assertFalse(code.isClickable());

        Button login = (Button) quick.findViewById(R.id.btn_login_quick_id);
        EditText smsCode = (EditText) quick.findViewById(R.id.et_yanzhengma);
        smsCode.setText("12345");
        // A code that is not the one sent, here 12345, leaves login disabled.
        assertFalse(login.isEnabled());
        // lastSmsCode reads the code the server made for this number, so the test needs no fixed
        // code.
        smsCode.setText(server.lastSmsCode("13800000001"));
        assertTrue(login.isEnabled());
        login.performClick();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.tokenValid(prefs("userInfo").getString("token", "")));
        assertTrue(prefs("studentInfo").getString("sresult", "").contains("王小明"));
    }

    @Test
    public void badPhoneFormatUnlocksTheCodeButton() throws Exception {
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) quick.findViewById(R.id.et_account_id)).setText("12345");
        final Button code = (Button) quick.findViewById(R.id.btn_verificationcode_id);
        code.performClick();

        waitForToast("手机格式不正确，请重新输入");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the format error the button becomes clickable again and shows the retry
                // label 重新验证 instead of a countdown.
                return code.isClickable() && code.getText().toString().equals("重新验证");
            }
        });
        waitForReplyThreadsToEnd();
        // No code request succeeded, so no smsRecordId was stored.
        assertFalse(prefs("userInfo").contains("smsRecordId"));
    }

    @Test
    public void failedCodeRequestBeforeAnyLoginShowsWhatWentWrong() throws Exception {
        String base = CommonUrl.Base;
        // Appending missing/ to the shared static base URL sends the request to a path the server
        // answers with 404, and the app shows that status line as a toast.
        CommonUrl.Base = base + "missing/";
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) quick.findViewById(R.id.et_account_id)).setText("13800000001");
        quick.findViewById(R.id.btn_verificationcode_id).performClick();
        waitForToast("404 Not Found");

        // The base URL is put back before the second request, so that request fails only because
        // the server is stopped, not because of the bad path.
        CommonUrl.Base = base;
        server.stop();
        quick.findViewById(R.id.btn_verificationcode_id).performClick();
        // With the server down, the same button leads to the network dialog instead of a toast.
        pressOk(MyNetFailDialog.class);
        waitForReplyThreadsToEnd();
    }
}
