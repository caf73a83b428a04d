package com.zalrovex.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Cache of this device's push registration: the push token and the name of the push platform
 * that issued it. Until a platform registers the device, both are null.
 */
public class OnePushCache {

    /**
     * This class only reads; the file name and keys must match those the registration is written
     * under.
     */
    private static final String PREFERENCE_NAME = "one_push_cache";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PLATFORM = "platform";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        // The value is null until a platform has registered the device.
        return getPreferences(context).getString(KEY_TOKEN, null);
    }

    public static String getPlatform(Context context) {
        return getPreferences(context).getString(KEY_PLATFORM, null);
    }
}
