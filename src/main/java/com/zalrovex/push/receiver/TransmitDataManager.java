package com.zalrovex.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

public class TransmitDataManager {
    private static final String INTENT_DATA_PUSH = "one_push_data";

    /**
     * Sends the payload as a broadcast to this package alone. The package name is added as a category,
     * so only receivers whose filter declares that category match.
     */
    public static void sendPushData(Context context, String action, Parcelable data) {
        Intent intent = new Intent(action);
        intent.putExtra(INTENT_DATA_PUSH, data);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * The cast to T is unchecked. A caller expecting the wrong Parcelable type gets a
     * ClassCastException at its own assignment, not here.
     */
    public static <T extends Parcelable> T parsePushData(Intent intent) {
        return intent.getParcelableExtra(INTENT_DATA_PUSH);
    }
}
