// Stand-in for the Android device: starts the stand-in school server and launches the app under
// Robolectric the way Android does, then prints each screen it reaches (activity, texts, dialog).
// Run through the README's start command; -Dactivity and -Dextras=k=v,k:int=v,k:long=v start a named
// screen, -Dlogin=mobile:password logs in first, -Dpress=TEXT presses that button of a dialog the screen shows.

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.login_register.login.LoginActivity;
import com.sylavia.lilyenglishparents.login_register.start.WelcomeStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;

import school.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        SchoolServer server = new SchoolServer(new File("stubs/server/seed.json"));
        CommonUrl.Base = "http://127.0.0.1:" + server.start(Integer.getInteger("port", 0)) + "/parent/";
        SensorsDataAPI.sharedInstance().setServerUrl(URI.create(CommonUrl.Base).resolve("/sa").toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE); // granted at install
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                System.getProperty("activity", WelcomeStart.class.getName()));
        for (String pair : System.getProperty("extras", "").split(",")) {
            String key = pair.substring(0, Math.max(pair.indexOf('='), 0)), value = pair.substring(pair.indexOf('=') + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (!key.isEmpty()) {
                intent.putExtra(key, value);
            }
        }
        Dialog loginDialog = null; // the login screen's, which a device removes with that screen
        if (System.getProperty("login") != null) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((TextView) login.findViewById(R.id.et_account)).setText(System.getProperty("login").split(":")[0]);
            ((TextView) login.findViewById(R.id.et_password)).setText(System.getProperty("login").split(":")[1]);
            login.findViewById(R.id.btn_login).performClick();
            for (long end = System.currentTimeMillis() + 5000; shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null
                    && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            loginDialog = ShadowDialog.getLatestDialog();
            System.out.println("LOGGED IN " + RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("token", "(no token)"));
        }
        // Follows at most five screens, and only one that the previous screen starts within three
        // seconds of polling; a device keeps running the app with no such limits.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            for (long end = System.currentTimeMillis() + 3000; intent == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            System.out.println("SCREEN " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is printed and pressed, while on a device several dialogs can
            // be showing at once.
            if (dialog != null && dialog != loginDialog && dialog.isShowing()) {
                System.out.println("  DIALOG");
                print(dialog.getWindow().getDecorView(), "    ");
                View button = find(dialog.getWindow().getDecorView(), System.getProperty("press", ""));
                if (intent == null && button != null) {
                    System.out.println("  PRESS " + System.getProperty("press"));
                    button.performClick();
                    for (long end = System.currentTimeMillis() + 3000; intent == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                        shadowOf(Looper.getMainLooper()).idle();
                        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    }
                }
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  TOAST " + ShadowToast.getTextOfLatestToast());
            }
        }
        server.stop();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
