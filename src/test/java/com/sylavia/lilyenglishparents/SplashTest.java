package com.sylavia.lilyenglishparents;

import android.content.DialogInterface;
import android.content.Intent;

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
    private Intent splash() throws Exception {
        Robolectric.buildActivity(WelcomeStart.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return nextStarted();
    }

    @Test
    public void notLoggedInOpensTheEntryScreen() throws Exception {
        assertEquals(StartActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void loggedInFetchesBothProfilesAndOpensTheMainScreen() throws Exception {
        logIn("13800000001", "lily123");
        prefs("studentInfo").edit().clear().commit();

        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        assertTrue(prefs("studentInfo").getString("sresult", "").contains("王小明"));
        assertEquals(120, prefs("studentInfo").getInt("goldBeans", 0));
        assertTrue(prefs("studentInfo").getString("presult", "").contains("王芳"));
    }

    @Test
    public void expiredTokenClearsTheStoredLoginAndOpensTheEntryScreen() throws Exception {
        logIn("13800000001", "lily123");
        prefs("userInfo").edit().putString("token", "expired").commit();

        assertEquals(StartActivity.class.getName(), splash().getComponent().getClassName());
        waitForToast("用户认证过期,请重新登录");
        assertFalse(prefs("userInfo").contains("token"));
        assertFalse(prefs("studentInfo").contains("sresult"));
    }
}
