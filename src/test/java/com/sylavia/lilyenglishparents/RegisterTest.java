/*
 * Walks the parent registration flow against the local SchoolServer. The parent finds the child by
 * name and mobile, chooses a relation, binds a phone number with an SMS code and password, then
 * logs in with the new account. Each later screen is built from the Intent the previous one
 * started, so the extras it carries flow through. Other tests cover the refusals and network
 * failures of single steps, checking which dialog or toast appears and that no further screen
 * starts.
 */
package com.sylavia.lilyenglishparents;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.sylavia.lilyenglishparents.defiview.MyDialog;
import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.login_register.login.LoginActivity;
import com.sylavia.lilyenglishparents.login_register.register.BindPhoneNumberActivity;
import com.sylavia.lilyenglishparents.login_register.register.ChooseIdentifyActivity;
import com.sylavia.lilyenglishparents.login_register.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends ServerTest {

    /**
     * Builds a fresh RegisterActivity, fills in the child's name and mobile and presses next. The
     * lookup replies on a worker thread, so callers read the outcome through nextStarted or a
     * dialog.
     */
    private RegisterActivity findChild(String name, String mobile) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_name_id)).setText(name);
        ((EditText) register.findViewById(R.id.et_childid_id)).setText(mobile);
        register.findViewById(R.id.btn_next).performClick();
        return register;
    }

    @Test
    public void newParentRegistersForTheirChildAndLogsIn() throws Exception {
        findChild("张可可", "13900000003");
        // The Intent is kept so that ChooseIdentifyActivity is built with it and receives whatever
        // extras the register screen put there.
        Intent choose = nextStarted();
        assertEquals(ChooseIdentifyActivity.class.getName(), choose.getComponent().getClassName());

        ChooseIdentifyActivity identify = Robolectric.buildActivity(ChooseIdentifyActivity.class, choose).setup().get();
        identify.findViewById(R.id.btn_findchild_id).performClick();
        assertTrue(ShadowToast.showedToast("请选择您的身份"));
        // Pressing next with no role chosen shows a toast and starts nothing. Both checks read at
        // once without waiting, so this refusal happens on the click itself.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The role chosen here is the relation checked on the server below.
        identify.findViewById(R.id.rb4).performClick();
        identify.findViewById(R.id.btn_findchild_id).performClick();
        // Read directly without waiting: choosing a role starts the bind screen on the click
        // itself.
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(BindPhoneNumberActivity.class.getName(), bind.getComponent().getClassName());

        BindPhoneNumberActivity phone = Robolectric.buildActivity(BindPhoneNumberActivity.class, bind).setup().get();
        ((EditText) phone.findViewById(R.id.et_account_id)).setText("13700000007");
        phone.findViewById(R.id.btn_verificationcode_id).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the server side until it has made a code for the new number, instead of
                // watching the UI.
                return server.lastSmsCode("13700000007") != null;
            }
        });
        ((EditText) phone.findViewById(R.id.et_yanzhengma)).setText(server.lastSmsCode("13700000007"));
        ((EditText) phone.findViewById(R.id.et_password_id)).setText("secret1");
        phone.findViewById(R.id.btn_bind_login_id).performClick();

        // Binding ends on the login screen; it does not log in by itself.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The server keeps the new parent's relations by student id; the child found by the mobile
        // used above is student 3, as the login below confirms.
        assertEquals("奶奶", server.parent("13700000007").relations.get(3));
        logIn("13700000007", "secret1");
        // Logging in with the bound phone and password stores that child's id, 3, as studentId.
        assertEquals(3, prefs("userInfo").getInt("studentId", 0));
    }

    @Test
    public void unknownChildShowsTheServersMessage() throws Exception {
        // A mobile for which the server knows no child; its refusal appears in a MyDialog.
        findChild("张可可", "13900000009");
        pressOk(MyDialog.class);
        waitForReplyThreadsToEnd();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNetworkOnTheRoleScreenShowsAToast() throws Exception {
        // With a null active network the connectivity service reports no network, and the role
        // screen, built here without an Intent, shows the network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ChooseIdentifyActivity.class).setup();
        waitForToast("网络连接失败,请检查网络");
        waitForReplyThreadsToEnd();
    }

    @Test
    public void phoneBindingShowsRefusalsAndFailures() throws Exception {
        final BindPhoneNumberActivity phone = Robolectric.buildActivity(BindPhoneNumberActivity.class).setup().get();
        EditText mobile = (EditText) phone.findViewById(R.id.et_account_id);
        mobile.setText("12345");
        phone.findViewById(R.id.btn_verificationcode_id).performClick();
        waitForToast("手机格式不正确，请重新输入");
        waitForReplyThreadsToEnd();
        // A malformed number is rejected with a toast, and no code request stores smsRecordId.
        assertFalse(prefs("userInfo").contains("smsRecordId"));

        mobile.setText("13700000007");
        phone.findViewById(R.id.btn_verificationcode_id).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs("userInfo").contains("smsRecordId");
            }
        });
        ((EditText) phone.findViewById(R.id.et_yanzhengma)).setText("000000".equals(server.lastSmsCode("13700000007")) ? "111111" : "000000");
        ((EditText) phone.findViewById(R.id.et_password_id)).setText("secret1");
        // The code typed above is chosen to differ from the one sent: 000000, or 111111 if the
        // sent code is 000000.
        phone.findViewById(R.id.btn_bind_login_id).performClick();
        // The server refuses the wrong code, and the app shows the refusal in a MyDialog.
        pressOk(MyDialog.class);
        waitForReplyThreadsToEnd();

        server.stop();
        BindPhoneNumberActivity fresh = Robolectric.buildActivity(BindPhoneNumberActivity.class).setup().get();
        ((EditText) fresh.findViewById(R.id.et_account_id)).setText("13700000007");
        fresh.findViewById(R.id.btn_verificationcode_id).performClick();
        // With the server stopped, a fresh screen's code request fails to connect and the network
        // dialog appears.
        pressOk(MyNetFailDialog.class);
        waitForReplyThreadsToEnd();
        // No step of this test started another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
