/*
 * Walks a parent through adding a child: AddChildActivity checks the child's name and phone
 * number, AddChooseIdentifyActivity picks the parent's relation, and AddBindPhoneNumberActivity
 * confirms with an SMS code that the test server records. Each screen is built from the intent the
 * previous one started, so the steps must run in this order, and the result is read back from the
 * server's record for the parent.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.defiview.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PersonalCenterAddChildTest extends ServerTest {

    @Test
    public void verifiedChildIsBoundToTheParentAfterTheSmsCode() throws Exception {
        logIn("13800000001", "lily123");
        AddChildActivity add = Robolectric.buildActivity(AddChildActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.et_name_id)).setText("张可可");
        ((TextView) add.findViewById(R.id.et_childid_id)).setText("13900000009");
        // The first number leads to a MyDialog, which is dismissed with OK; the test then waits
        // for reply threads so the second try does not overlap the first request.
        add.next(null);
        pressOk(MyDialog.class);
        waitForReplyThreadsToEnd();
        ((TextView) add.findViewById(R.id.et_childid_id)).setText("13900000003");
        // The second number, with the same name, is accepted and starts the relation screen with
        // childName in its extras.
        add.next(null);
        Intent choose = nextStarted();
        assertEquals("张可可", choose.getStringExtra("childName"));

        AddChooseIdentifyActivity identify = Robolectric.buildActivity(AddChooseIdentifyActivity.class, choose).setup().get();
        // The choice rb3 is what is later stored as the relation for student 3.
        identify.chooseBtn(identify.findViewById(R.id.rb3));
        identify.finish(null);

        final AddBindPhoneNumberActivity bind = Robolectric.buildActivity(AddBindPhoneNumberActivity.class, nextStarted()).setup().get();
        ((TextView) bind.findViewById(R.id.et_account_id)).setText("13800000001");
        bind.findViewById(R.id.btn_verificationcode_id).performClick();
        // The code is known only to the server, so the test waits until the server has recorded
        // one for this phone before typing it in.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastSmsCode("13800000001") != null;
            }
        });
        ((TextView) bind.findViewById(R.id.et_yanzhengma)).setText(server.lastSmsCode("13800000001"));
        Button bindButton = (Button) bind.findViewById(R.id.btn_bind_login_id);
        // With a phone number and a code filled in, the bind button must already be enabled.
        assertTrue(bindButton.isEnabled());
        bindButton.performClick();
        // Binding is done once the parent's studentIds on the server holds 3; the relation chosen
        // above is then checked under the same key.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.parent("13800000001").studentIds.contains(3);
            }
        });
        assertEquals("爷爷", server.parent("13800000001").relations.get(3));
    }
}
