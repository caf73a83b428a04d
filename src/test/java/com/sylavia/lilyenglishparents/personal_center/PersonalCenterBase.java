package com.sylavia.lilyenglishparents.personal_center;

import android.content.Intent;
import android.widget.EditText;

import com.sylavia.lilyenglishparents.MainActivity;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.login_register.login.LoginActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Tests of the personal center's screens: they start logged in through LoginActivity. */
public abstract class PersonalCenterBase extends ServerTest {

    /** Logs in as LoginActivity does (session and both profiles stored); returns MainActivity's Intent. */
    protected Intent login(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.LoginApp(null);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }
}
