/*
 * Checks that two clicks reach the analytics server: the start screen's register button and the
 * personal-centre settings row. The register click must arrive as a clickSignUp event, and the
 * settings click as a buttonClick event carrying the tab title and the button name.
 */
package com.sylavia.lilyenglishparents;

import android.Manifest;

import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sylavia.lilyenglishparents.login_register.register.RegisterActivity;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AnalyticsTest extends ServerTest {

    @Test
    public void registerAndPersonalCenterClicksReachTheAnalyticsServer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE); // granted at install on a device
        Robolectric.buildActivity(StartActivity.class).setup().get().findViewById(R.id.btn_start_register).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        // logIn returns the intent MainActivity is built with; the "fragment" extra 3 selects the
        // tab that holds the settings row clicked next.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn("13800000001", "lily123").putExtra("fragment", 3)).setup().get();
        main.findViewById(R.id.ll_personal_setting).performClick();
        // Events are uploaded asynchronously, so the test keeps polling until both events have
        // arrived at the server.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SensorsDataAPI.sharedInstance().flush(); // the SDK records each event on its own thread, then uploads on flush
                return event("clickSignUp") != null && event("buttonClick") != null;
            }
        });
        JsonObject click = event("buttonClick").getAsJsonObject("properties");
        assertEquals("个人中心", click.get("tabTitle").getAsString());
        assertEquals("设置", click.get("buttonName").getAsString());
    }

    /**
     * Returns the first received event with that name, or null; entries without an "event" key are
     * skipped.
     */
    private JsonObject event(String name) {
        for (JsonObject event : server.events()) {
            if (event.has("event") && event.get("event").getAsString().equals(name)) {
                return event;
            }
        }
        return null;
    }
}
