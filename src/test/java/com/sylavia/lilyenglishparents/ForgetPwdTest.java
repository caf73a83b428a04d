/*
 * Tests of the forgotten-password screen. One test requests an SMS code, has a too-short password
 * refused, and sets a new password that then works at login. The other checks what the screen
 * shows when the code request gets a 404 and when the server cannot be reached.
 */
package com.sylavia.lilyenglishparents;

import android.widget.EditText;

import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.defiview.MyPasswordDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.login_register.login.ForgetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForgetPwdTest extends ServerTest {

    @Test
    public void newPasswordIsSetWithAnSmsCodeAndWorksAtLogin() throws Exception {
        final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.et_account_id)).setText("13800000001");
        forget.findViewById(R.id.btn_verificationcode_id).performClick();
        // The request is complete once the screen stores smsRecordId in the "userInfo"
        // preferences; only then does the server have a code for the number.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs("userInfo").contains("smsRecordId");
            }
        });
        ((EditText) forget.findViewById(R.id.et_yanzhengma)).setText(server.lastSmsCode("13800000001"));

        EditText password = (EditText) forget.findViewById(R.id.et_password_id);
        // The screen rejects "12345" itself with MyPasswordDialog, so the server still holds
        // "lily123".
        password.setText("12345");
        forget.findViewById(R.id.btn_submit_id).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyPasswordDialog);
        assertEquals("lily123", server.parent("13800000001").password);

        password.setText("newpass1");
        forget.findViewById(R.id.btn_submit_id).performClick();
        waitForToast("成功提交新密码");
        waitForFinish(forget);
        // Reply threads are allowed to finish so that none of this screen's replies is still being
        // handled when logIn runs.
        waitForReplyThreadsToEnd();
        logIn("13800000001", "newpass1");
    }

    @Test
    public void failedCodeRequestBeforeAnySubmitShowsWhatWentWrong() throws Exception {
        // With "missing/" added, the server answers 404. MyHttpUtil reports this as code plus
        // message, "404 Not Found", and the screen shows that text as a toast.
        String base = CommonUrl.Base;
        CommonUrl.Base = base + "missing/";
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.et_account_id)).setText("13800000001");
        forget.findViewById(R.id.btn_verificationcode_id).performClick();
        waitForToast("404 Not Found");

        // With the server stopped the connection fails and MyHttpUtil reports the tag "failure";
        // the screen answers with MyNetFailDialog, which pressOk dismisses.
        CommonUrl.Base = base;
        server.stop();
        forget.findViewById(R.id.btn_verificationcode_id).performClick();
        pressOk(MyNetFailDialog.class);
        waitForReplyThreadsToEnd();
    }
}
