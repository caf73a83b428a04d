/*
 * Edits the parent's profile from ParentMessageActivity and checks both the server record and the
 * screen. Name and position are changed in their own edit screens, each built from the intent a
 * row click started; education is chosen on a scroll wheel in a dialog, moved with synthetic touch
 * events from touch. After a pause and resume the screen must show the new values, and a second
 * pick with no drag must store the first entry.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCenterParentTest extends ServerTest {

    @Test
    public void editedNameJobAndEducationAreStoredAndShown() throws Exception {
        logIn("13800000002", "lily456");
        ActivityController<ParentMessageActivity> controller = Robolectric.buildActivity(ParentMessageActivity.class).setup();
        ParentMessageActivity screen = controller.get();
        // Before any edit, the position field shows its placeholder text.
        assertEquals("请输入", text(screen, R.id.tv_position));

        screen.findViewById(R.id.ll_name).performClick();
        // Each edit screen is built from the intent the row click started, and saveName must
        // finish it before the next row is tapped.
        ParentNameActivity name = Robolectric.buildActivity(ParentNameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) name.findViewById(R.id.et_name)).setText("李大强");
        name.saveName(null);
        waitForFinish(name);

        screen.findViewById(R.id.ll_position).performClick();
        ParentPositionActivity position = Robolectric.buildActivity(ParentPositionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) position.findViewById(R.id.et_name)).setText("工程师");
        position.saveName(null);
        waitForFinish(position);

        screen.findViewById(R.id.ll_eduBackground).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.pickerscrlllview);
        // One wheel entry is taken as 44 dp, so step is its height in pixels; at density 1.0 step
        // is 44 and the drag goes from y 300 to y 168, three entries up.
        float step = 44 * wheel.getResources().getDisplayMetrics().density;
        touch(wheel, MotionEvent.ACTION_DOWN, 300);
        touch(wheel, MotionEvent.ACTION_MOVE, 300 - 3 * step); // three entries up: 本科
        touch(wheel, MotionEvent.ACTION_UP, 300 - 3 * step);
        picker.findViewById(R.id.picker_yes).performClick();
        // Education is sent when the picker's yes is pressed, so the test waits on the server
        // record; name and job, saved earlier, are then checked there too.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "本科".equals(server.parent("13800000002").education);
            }
        });
        assertEquals("李大强", server.parent("13800000002").name);
        assertEquals("工程师", server.parent("13800000002").job);

        // Pausing and resuming must make the screen show the new values; education is polled
        // because it may arrive after resume returns.
        controller.pause().resume();
        final TextView education = (TextView) screen.findViewById(R.id.tv_eduBackground);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return education.getText().toString().equals("本科");
            }
        });
        assertEquals("李大强", text(screen, R.id.tv_name));
        assertEquals("工程师", text(screen, R.id.tv_position));
        assertEquals("李乐乐的爸爸", text(screen, R.id.tv_relationRole));

        // The picker is opened again and confirmed with no drag, which must overwrite the earlier
        // choice on the server with the first entry.
        screen.findViewById(R.id.ll_eduBackground).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_yes).performClick(); // the first entry, as shown
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "高中以下".equals(server.parent("13800000002").education);
            }
        });
    }

    /**
     * Sends one touch at x 100 and the given y, with down time and event time both set to now; a
     * drag is three calls in order, DOWN, MOVE, then UP.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }
}
