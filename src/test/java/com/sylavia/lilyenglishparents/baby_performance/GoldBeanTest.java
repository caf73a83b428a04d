/*
 * Covers buying gold beans: picking a pack, choosing WeChat or Alipay, the orders the test server
 * records, and where the WeChat pay result, the pay-fail screen and the balance screen lead next.
 * WeChat replies are built with the SDK's own MMessageActV2 channel, so WXPayEntryActivity gets
 * the intent form it would get from WeChat. A child-message screen is checked for its shortened
 * text and for where its gold-bean button leads, for each parent and agreement state. Each started
 * screen is read back once through next().
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.defiview.MyMember2Dialog;
import com.sylavia.lilyenglishparents.notification.ChildMessageActivity;
import com.sylavia.lilyenglishparents.personal_center.GoldAssociatorProtocolActivity;
import com.sylavia.lilyenglishparents.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;

import school.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoldBeanTest extends ServerTest {

    /**
     * Takes the next started intent off the queue, so each call checks a separate start.
     */
    private String next() throws Exception {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void buyGoldBeansWithWechatOrAlipay() throws Exception {
        logIn("13800000001", "lily123");
        GoldBeanPayActivity packs = Robolectric.buildActivity(GoldBeanPayActivity.class).setup().get();
        packs.findViewById(R.id.btn_gold1000_id).performClick();
        // The pay screen is built from the intent that the pack button started, so it gets the
        // pack's extras.
        ChoosePayMethodActivity pay = Robolectric.buildActivity(ChoosePayMethodActivity.class, nextStarted()).setup().get();
        Button btnPay = (Button) pay.findViewById(R.id.btn_pay_id);
        // The 1000-bean pack shows 300 on the button; the server stores the price in hundredths,
        // 300 × 100 = 30000.
        assertEquals("支付300元", btnPay.getText().toString());

        btnPay.performClick();
        waitForToast("请选择支付方式");
        // With no method chosen, only a toast appears and no order reaches the server.
        assertTrue(server.orders().isEmpty());

        // WeChat is not installed: the SDK logs the pay request (type 5) and sendReq returns false.
        pay.findViewById(R.id.rb_weixin).performClick();
        // The test can't see sendReq's false return, so it waits for the SDK's log line instead.
        btnPay.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.msg.contains("sendReq, req type = 5")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The order is created on the server before WeChat is asked, and it stays unPaid.
        List<SchoolServer.Order> orders = server.orders();
        assertEquals(1, orders.size());
        assertEquals("WECHAT_PAY", orders.get(0).payType);
        assertEquals(1000, orders.get(0).goldBeanNum);
        assertEquals(30000, orders.get(0).price);
        assertEquals("unPaid", orders.get(0).status);

        // Under Robolectric PayTask.payV2 answers at once without paying (5000 with the clock near
        // zero, 4000 when Alipay can't be reached), so the result leads to PayFailActivity.
        pay.findViewById(R.id.rb_zhifubao).performClick();
        btnPay.performClick();
        // next() is called straight after the click because payV2 answers at once.
        assertEquals(PayFailActivity.class.getName(), next());
        orders = server.orders();
        assertEquals(2, orders.size());
        assertEquals("ALIPAY", orders.get(1).payType);
        assertEquals("unPaid", orders.get(1).status);
        // The failed payments leave the balance at 120, the value the balance test expects on
        // screen.
        assertEquals(120, server.student(1).goldBeans);
    }

    /** The intent WeChat would send to WXPayEntryActivity, built by the SDK's own channel. */
    private Intent wechatReply(int errCode) {
        // toBundle writes errCode into the bundle, and the wx_token_key entry is then added beside
        // it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "pay";
        args.bundle = bundle;
        // send starts the activity through app; the test then takes that intent back from the
        // shadow so it can build WXPayEntryActivity itself.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void wechatResultOpensSuccessOrFailure() throws Exception {
        // A user cancel and a general error both lead to PayFailActivity; only ERR_OK leads to
        // PaySuccessActivity.
        for (int code : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            Robolectric.buildActivity(WXPayEntryActivity.class, wechatReply(code)).setup();
            assertEquals(PayFailActivity.class.getName(), next());
        }
        Robolectric.buildActivity(WXPayEntryActivity.class, wechatReply(BaseResp.ErrCode.ERR_OK)).setup();
        assertEquals(PaySuccessActivity.class.getName(), next());
    }

    @Test
    public void payFailGivesUpToBalanceOrRetries() throws Exception {
        PayFailActivity fail = Robolectric.buildActivity(PayFailActivity.class).setup().get();
        // fangqiPay and resetPay take a View, and null is enough here; fangqiPay opens the balance
        // screen and finishes the fail screen.
        fail.fangqiPay(null);
        assertEquals(GoldBeanYueActivity.class.getName(), next());
        assertTrue(fail.isFinishing());

        fail = Robolectric.buildActivity(PayFailActivity.class).setup().get();
        // resetPay only finishes, so nothing new is started and the screen beneath it shows again.
        fail.resetPay(null);
        assertTrue(fail.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void balanceShowsStoredBeansAndRecharges() throws Exception {
        logIn("13800000001", "lily123");
        GoldBeanYueActivity yue = Robolectric.buildActivity(GoldBeanYueActivity.class).setup().get();
        // The balance shows the student's stored 120 beans.
        assertEquals("120", ((TextView) yue.findViewById(R.id.tv_jindou_id)).getText().toString());
        yue.findViewById(R.id.btn_recharge_id).performClick();
        assertEquals(GoldBeanPayActivity.class.getName(), next());
    }

    @Test
    public void childMessageShowsTextAndRoutesGoldBeans() throws Exception {
        // The screen drops the leading U+FFFC and cuts the message to 19 characters followed by
        // "...".
        Intent intent = new Intent(app, ChildMessageActivity.class)
                .putExtra("content", "\ufffc小明今天的英语课表现很棒，老师奖励了他十个金豆，继续加油");
        ChildMessageActivity child = Robolectric.buildActivity(ChildMessageActivity.class, intent).setup().get();
        assertEquals("小明今天的英语课表现很棒，老师奖励了他...",
                ((TextView) child.findViewById(R.id.tv_child_message)).getText().toString());

        logIn("13800000001", "lily123");
        // Parent 1 is sent to the pack screen, while parent 2 goes to
        // GoldAssociatorProtocolActivity.
        child.PayGoldBean(null);
        assertEquals(GoldBeanPayActivity.class.getName(), next());

        logIn("13800000002", "lily456");
        child.PayGoldBean(null);
        assertEquals(GoldAssociatorProtocolActivity.class.getName(), next());

        // logIn is repeated after agreement is set to false, so the check runs on that state and
        // shows a MyMember2Dialog.
        server.student(2).agreement = false;
        logIn("13800000002", "lily456");
        child.PayGoldBean(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyMember2Dialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
