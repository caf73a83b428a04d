/*
 * Tests where the splash screen sends the user at launch. Without a stored login it opens the
 * entry screen. With one it fetches the profiles and opens the main screen. When the server
 * refuses the token or the student, it clears the stored login and opens the entry screen.
 * Logged-in cases first log in through the login screen, then change the stored preferences to set
 * up each case before starting the splash screen.
 */
package com.sylavia.lilyenglishparents;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.login_register.start.WelcomeStart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashTest extends ServerTest {

    /** Starts the splash screen and accepts the privacy dialog it shows on first launch. */
    private WelcomeStart splash() {
        // The privacy dialog is taken as the latest dialog and accepted through its positive
        // button, so a test fails if a different kind of dialog is shown first.
        WelcomeStart splash = Robolectric.buildActivity(WelcomeStart.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return splash;
    }

    @Test
    public void notLoggedInOpensTheEntryScreen() throws Exception {
        WelcomeStart splash = splash();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitForFinish(splash);
    }

    @Test
    public void loggedInFetchesBothProfilesAndOpensTheMainScreen() throws Exception {
        logIn("13800000001", "lily123");
        // Clearing studentInfo lets the checks below prove that the splash screen fetched the
        // profiles itself, rather than login having stored them.
        prefs("studentInfo").edit().clear().commit();

        WelcomeStart splash = splash();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitForFinish(splash);
        assertTrue(prefs("studentInfo").getString("sresult", "").contains("王小明"));
        // goldBeans is stored as an int; the default 0 makes the check fail if it was never
        // written.
        assertEquals(120, prefs("studentInfo").getInt("goldBeans", 0));
        assertTrue(prefs("studentInfo").getString("presult", "").contains("王芳"));
    }

    @Test
    public void expiredTokenClearsTheStoredLoginAndOpensTheEntryScreen() throws Exception {
        logIn("13800000001", "lily123");
        // A token the server never issued makes the splash screen's requests come back as expired.
        prefs("userInfo").edit().putString("token", "expired").commit();

        splash();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitForToast("用户认证过期,请重新登录");
        // Both the token and the cached student profile are removed.
        assertFalse(prefs("userInfo").contains("token"));
        assertFalse(prefs("studentInfo").contains("sresult"));
    }

    @Test
    public void refusedStudentProfileClearsTheStoredLoginAndOpensTheEntryScreen() throws Exception {
        logIn("13800000001", "lily123");
        // A student id the server refuses for this login, while the token stays valid.
        prefs("userInfo").edit().putInt("studentId", 2).commit();

        splash();
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitForToast("用户认证过期,请重新登录");
        // Waiting for the reply threads first makes sure the clearing has finished before the
        // check.
        waitForReplyThreadsToEnd();
        assertFalse(prefs("userInfo").contains("token"));
    }
}
