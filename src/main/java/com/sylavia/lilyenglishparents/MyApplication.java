package com.sylavia.lilyenglishparents;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sylavia.lilyenglishparents.entity.CommonUrl;

import org.xutils.x;

/**
 * The app's Application. It sets up the SensorsData analytics SDK (used by SensorDataUtil) and
 * xUtils (used for uploads), and holds the payment state handed from ChoosePayMethodActivity to
 * WXPayEntryActivity.
 */
public class MyApplication extends Application {

    /** Whether a WeChat payment is in progress. */
    public static boolean ispayStatus;
    /**
     * These statics last only as long as the process. If it is killed during a payment, they are
     * back to 0 and false.
     */
    public static int goldPrice;
    public static int goldNum;
    public static int orderSn;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up before any activity runs, so screens can report through SensorDataUtil from
        // onCreate.
        SensorsDataAPI.sharedInstance(this, new SAConfigOptions(CommonUrl.SA_SERVER_URL));
        x.Ext.init(this);
    }
}
