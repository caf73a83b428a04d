package com.sylavia.lilyenglishparents;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.login_register.login.LoginActivity;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Callable;

import school.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stand-in server loaded from the seed file. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected SchoolServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, so logins and issued codes do not carry over between
        // tests.
        server = new SchoolServer(new File("stubs/server/seed.json"));
        // start returns the port it listens on. Base is static, so setting it here also undoes any
        // test that changed it.
        CommonUrl.Base = "http://127.0.0.1:" + server.start(0) + "/parent/";
        SensorsDataAPI.sharedInstance().setServerUrl(URI.create(CommonUrl.Base).resolve("/sa").toString());
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Stops the server, and ends the loopers that the app's reply threads keep running
     * (Looper.prepare(), then Looper.loop()): Robolectric's reset after the test would otherwise
     * wait on a looper whose dialog is still waiting for its first frame.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Only loopers of the app's own reply threads are quit. HandlerThreads and the main
            // looper are left running.
            if (!(looper.getThread() instanceof HandlerThread) && looper != Looper.getMainLooper()) {
                looper.quit();
                // The join is capped at one second, so a thread that does not end cannot hang
                // teardown.
                looper.getThread().join(1000);
            }
        }
    }

    /** Waits until no reply thread is left in Looper.loop(): each ends once what it showed is done. */
    protected void waitForReplyThreadsToEnd() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    // A thread that has already ended may still be listed, so its looper counts
                    // only while the thread is alive.
                    if (!(looper.getThread() instanceof HandlerThread) && looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Idles the main looper until the condition holds: replies arrive on worker threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 s, about 500 rounds. Idling first runs what reply threads
        // posted to the main thread before the condition is checked.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("condition not reached in time");
    }

    /** Waits for the next screen that the app starts. */
    protected Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so it is kept here. A
                // second call would give the next intent or null.
                return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        return next[0];
    }

    /** Waits until the screen finishes: some screens finish later from a timer or a worker thread. */
    protected void waitForFinish(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    protected void waitForVisible(final View view) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The app's forced logout: each refused request opens the entry screen, and the stored login is gone. */
    protected void waitForLogout(int refusedRequests) throws Exception {
        // One entry screen is started per refused request, followed by a single toast.
        for (int i = 0; i < refusedRequests; i++) {
            assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        waitForToast("当前账号已经在其他手机上登录");
        // The logout empties userInfo entirely, not just the token.
        assertTrue(prefs("userInfo").getAll().isEmpty());
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast matches any toast shown so far in the test, not only the latest.
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Logs in through the login screen and returns the Intent of the main screen it opens. */
    protected Intent logIn(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** The list (listId) of the host's pager page of that class. */
    protected ListView list(FragmentActivity host, Class<? extends Fragment> page, int listId) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                // The pager has already created both pages after setup, so each fragment has its
                // view.
                return (ListView) fragment.getView().findViewById(listId);
            }
        }
        throw new AssertionError(page + " not shown");
    }

    protected void waitForRows(final ListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A text of the row at position, as the list's adapter binds it. */
    protected static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter build a new row from its data, independent of what
        // is on screen.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Starts the screen that the intent names, which must be that screen. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected void click(ListView list, int position) {
        // The position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE, the mode the app's own preferences use.
        return app.getSharedPreferences(name, 0);
    }

    /** Waits for a showing dialog of that kind (one a reply thread shows, too) and presses its 确定 (btn_queding_id). */
    protected void pressOk(final Class<? extends Dialog> kind) throws Exception {
        final Dialog[] shown = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (kind.isInstance(dialog) && dialog.isShowing()) {
                        shown[0] = dialog;
                        return true;
                    }
                }
                return false;
            }
        });
        // waitFor fails the test before this point if no such dialog shows, so shown[0] is never
        // null here.
        shown[0].findViewById(R.id.btn_queding_id).performClick();
    }
}
