/*
 * Tests the personal center page of MainActivity, opened with the extra "fragment" set to 3, and
 * the student information screen, against the test server from ServerTest. It checks the names and
 * membership icon from the login, the avatar loaded from the server, the refresh after a server
 * record changes and the activity resumes, an expired token and a missing network. uploadAvatar
 * puts a picture on the server before logging in, and tests change server records directly to see
 * the app follow them.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.MainActivity;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.baby_performance.PersonMessageActivity;
import com.sylavia.lilyenglishparents.defiview.MyNetFailDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterTest extends ServerTest {

    @Test
    public void showsStoredProfilesAndRefreshesTheStudentOnResume() throws Throwable {
        // The avatar must be on the server before logIn, whose reply carries its URL.
        uploadAvatar(1);
        Intent main = logIn("13800000001", "lily123");
        // The intent logIn returns starts MainActivity; the extra fragment 3 selects the personal
        // center page.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main.putExtra("fragment", 3)).setup();
        MainActivity activity = controller.get();
        final TextView parent = (TextView) activity.findViewById(R.id.tv_parent_name_id);
        // The label is the student's name plus "的妈妈": once the name becomes "王明明" further down, it
        // reads "王明明的妈妈".
        assertEquals("王小明的妈妈", parent.getText().toString());
        assertEquals("王小明的个人信息", ((TextView) activity.findViewById(R.id.tv_child_message)).getText().toString());
        // The seed student is an online member, which shows R.mipmap.member.
        assertEquals(R.mipmap.member, shadowOf(((ImageView) activity.findViewById(R.id.iv_member)).getDrawable()).getCreatedFromResId());
        final ImageView avatar = (ImageView) activity.findViewById(R.id.iv_touxiang_id);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A 40-pixel square was uploaded, yet the wait is for a bitmap 150 pixels wide, so
                // the shown image is not the upload at its own size; it arrives off the main
                // thread, hence the poll.
                return avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 150;
            }
        });

        server.student(1).name = "王明明";
        server.student(1).onlineMember = false;
        // Pausing and resuming makes the page fetch the student again and pick up the changed
        // record.
        controller.pause().resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return parent.getText().toString().equals("王明明的妈妈");
            }
        });
        // The refreshed student is also stored as JSON in studentInfo under "sresult".
        assertTrue(prefs("studentInfo").getString("sresult", "").contains("王明明"));
        // onlineMember false switches the icon to R.mipmap.no_member.
        assertEquals(R.mipmap.no_member, shadowOf(((ImageView) activity.findViewById(R.id.iv_member)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.ll_personal_message).performClick();
        Intent student = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonMessageActivity.class.getName(), student.getComponent().getClassName());
    }

    @Test
    public void expiredTokenSendsTheUserToTheEntryScreen() throws Exception {
        Intent main = logIn("13800000001", "lily123");
        // Replacing the token before MainActivity starts makes the server reject the page's first
        // request.
        prefs("userInfo").edit().putString("token", "expired").commit();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // The rejection sends the user to StartActivity with the other-phone toast, and both
        // preference files are empty once the reply threads end.
        Intent next = nextStarted();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        waitForToast("当前账号已经在其他手机上登录");
        waitForReplyThreadsToEnd();
        assertTrue(prefs("userInfo").getAll().isEmpty());
        assertTrue(prefs("studentInfo").getAll().isEmpty());
    }

    @Test
    public void noNetworkShowsTheNetworkDialogUntilItIsClosed() throws Exception {
        Intent main = logIn("13800000001", "lily123");
        // A null active network makes the app find no connection when MainActivity starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class, main.putExtra("fragment", 3)).setup();
        pressOk(MyNetFailDialog.class);
        waitForReplyThreadsToEnd();
    }

    @Test
    public void studentInformationShowsTheStoredProfile() throws Exception {
        logIn("13800000002", "lily456");
        PersonMessageActivity screen = Robolectric.buildActivity(PersonMessageActivity.class).setup().get();
        assertEquals("李乐乐", text(screen.findViewById(R.id.tv_name_id)));
        assertEquals("LE2023002", text(screen.findViewById(R.id.tv_student_num)));
        assertEquals("英语学校 朝阳校区", text(screen.findViewById(R.id.tv_student_area)));
        // Each class is one line of class name, weekday and time, joined with "\n"; the teachers
        // follow the same layout.
        assertEquals("阅初二班 周日 14:00\n感中一班 周三 18:30", text(screen.findViewById(R.id.tv_class_name)));
        assertEquals("Tom 刘老师\nLucy 赵老师", text(screen.findViewById(R.id.tv_teacher_name)));
    }

    /**
     * Throws ClassCastException for a view that is not a TextView.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** Uploads a picture as the parent's avatar, so that the login answers its URL. */
    private void uploadAvatar(int userId) throws Throwable {
        File png = new File(app.getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(png);
        // A 40 by 40 ARGB picture, compressed to PNG at full quality.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        RequestParams params = new RequestParams(CommonUrl.Base + CommonUrl.uploadHeadImg);
        params.setMultipart(true);
        params.addBodyParameter("resourceFile", png);
        params.addBodyParameter("userId", "" + userId);
        // postSync blocks until the server replies and throws if the request fails; the reply text
        // is not used.
        x.http().postSync(params, String.class);
    }
}
