/*
 * Follows a new avatar from pick to upload: ParentMessageActivity opens a source dialog, starts an
 * image pick, then a crop, and sends the cropped bitmap it gets back to the test server. Results
 * are fed back by hand through the activity's shadow, in the order the screen asks for them, since
 * each result leads to the next request. The test then waits for the stored image URL and for the
 * ImageView to change.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterAvatarTest extends ServerTest {

    @Test
    public void pickedImageIsUploadedAndItsUrlStored() throws Exception {
        logIn("13800000001", "lily123");
        // Write permission is granted before the tap so the flow runs with it already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ParentMessageActivity screen = Robolectric.buildActivity(ParentMessageActivity.class).setup().get();
        screen.findViewById(R.id.ll_touxiang).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.iv_audio_dynamic).performClick();

        ShadowActivity shadow = shadowOf(screen);
        // getNextStartedActivityForResult takes the latest request off the shadow, so the pick
        // must be read before its result leads the screen to start the crop.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries the picture as a Bitmap under the "data" extra; a 150 by 150
        // solid red bitmap is enough for the screen to upload.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        final ImageView avatar = (ImageView) screen.findViewById(R.id.iv_touxiang);
        // The drawable shown right after the crop is kept so the later wait can tell when it has
        // been replaced.
        final Drawable round = avatar.getDrawable();

        // headImg is polled until it is set, and it must then equal the URL the server stored for
        // this parent.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs("userInfo").getString("headImg", null) != null;
            }
        });
        String url = prefs("userInfo").getString("headImg", null);
        assertEquals(server.parent("13800000001").headImg, url);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return avatar.getDrawable() != round; // the uploaded picture, loaded from its URL
            }
        });
    }
}
