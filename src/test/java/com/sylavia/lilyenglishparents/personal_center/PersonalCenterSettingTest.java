/*
 * Exercises the settings screens of the personal center against the test server from ServerTest:
 * feedback, clearing the cache, changing the password, the about screen and logging out. Each test
 * builds the real activity with Robolectric, clicks views by id or calls click handlers with a
 * null view, then checks what the server recorded or what is left in the "userInfo" and
 * "studentInfo" preferences. Results produced on other threads are awaited with waitFor polls
 * before assertions read them.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.login_register.login.LoginActivity;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterSettingTest extends ServerTest {

    @Test
    public void feedbackIsStoredWithItsTypeAndText() throws Exception {
        logIn("13800000001", "lily123");
        final SuggestFankuiActivity screen = Robolectric.buildActivity(SuggestFankuiActivity.class).setup().get();
        // Choosing rb_function is what makes the stored type "功能类", as checked at the end.
        screen.findViewById(R.id.rb_function).performClick();
        ((TextView) screen.findViewById(R.id.et_suggest_id)).setText("希望增加夜间模式");
        // Called directly with a null view, so this passes only while send does not read its
        // argument.
        screen.send(null);
        // The feedback reaches the server off the test thread, so poll until one is recorded; the
        // assertions then read entry 0.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.feedbacks().isEmpty();
            }
        });
        waitForFinish(screen);
        waitForReplyThreadsToEnd();
        assertEquals("功能类", server.feedbacks().get(0).type);
        assertEquals("希望增加夜间模式", server.feedbacks().get(0).text);
    }

    @Test
    public void clearCacheDeletesTheFilesAndShowsTheNewSize() throws Exception {
        write(new File(app.getCacheDir(), "page.html"));
        // The audio file sits in its own LilyParent/Audio folder; the last assertion expects that
        // whole folder removed, not only the file.
        File audio = new File(Environment.getExternalStorageDirectory(), "LilyParent/Audio/1.mp3");
        write(audio);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) screen.findViewById(R.id.tv_cache_size);
        assertFalse(size.getText().toString().equals("0B"));
        screen.findViewById(R.id.ll_clear_huancun).performClick();
        // The clear click only opens a confirmation dialog; its btn_queding_id button performs the
        // clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queding_id).performClick();
        waitForToast("清除缓存成功");
        // The TextView fetched before the clear is read again, so the activity must update that
        // same view.
        assertEquals("0B", size.getText().toString());
        assertFalse(audio.getParentFile().exists());
    }

    @Test
    public void changedPasswordReplacesTheOldOneAtLogin() throws Exception {
        logIn("13800000001", "lily123");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_xiugai_pwd).performClick();
        // Built from the intent the settings click recorded, so the edit screen gets whatever
        // extras that click set.
        EditPwdActivity edit = Robolectric.buildActivity(EditPwdActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.et_account_id)).setText("12345");
        // "12345" is not a phone number: it is refused with a toast, and no smsRecordId may be
        // stored for it.
        edit.findViewById(R.id.btn_verificationcode_id).performClick();
        waitForToast("手机号格式不正确");
        waitForReplyThreadsToEnd();
        assertFalse(prefs("userInfo").contains("smsRecordId"));
        ((TextView) edit.findViewById(R.id.et_account_id)).setText("13800000001");
        edit.findViewById(R.id.btn_verificationcode_id).performClick();
        // A valid number requests a code; smsRecordId appearing in userInfo marks the reply as
        // handled, after which the server's last code is typed in.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs("userInfo").contains("smsRecordId");
            }
        });
        ((TextView) edit.findViewById(R.id.et_yanzhengma)).setText(server.lastSmsCode("13800000001"));
        ((TextView) edit.findViewById(R.id.et_password_id)).setText("spring24");
        edit.findViewById(R.id.btn_bind_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The old password must now be refused with the wrong-password toast, while logIn with the
        // new one must succeed.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) old.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) old.findViewById(R.id.et_password)).setText("lily123");
        old.LoginApp(null);
        waitForToast("密码错误，请重新输入");
        logIn("13800000001", "spring24");
    }

    @Test
    public void aboutShowsTheVersionName() {
        AboutLilyActivity about = Robolectric.buildActivity(AboutLilyActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().endsWith("V3.0.6"));
    }

    @Test
    public void logoutEndsTheTokenAndClearsTheLogin() throws Exception {
        logIn("13800000001", "lily123");
        // Kept so the server can be asked after logout whether it still accepts this token.
        String token = prefs("userInfo").getString("token", null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.exitLogin(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queding_id).performClick();
        Intent next = nextStarted();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(server.tokenValid(token));
        assertTrue(prefs("userInfo").getAll().isEmpty());
        assertTrue(prefs("studentInfo").getAll().isEmpty());
    }

    /**
     * Creates missing parent folders and writes 2048 zero bytes, so the shown cache size starts
     * above "0B".
     */
    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
    }
}
