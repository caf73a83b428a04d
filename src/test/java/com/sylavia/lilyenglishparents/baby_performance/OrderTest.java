/*
 * Tests the tuition order screens: DingdanActivity with its unpaid and paid fragments, the detail
 * screens, the refund agreement screens, and the WeChat mini-program result. openOrders logs in,
 * waits for both lists, and keeps the controller, the activity and both ListViews in fields.
 * Between steps, the server's order states are changed directly through order(). A pull-down, the
 * closeExam broadcast, a page switch or a retry tap then makes the screens reload, and the row
 * counts are checked. Taps on unpaid rows and on pay buttons wait 600 ms first because these
 * screens refuse taps that come too soon after the last one.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylavia.lilyenglishparents.MainActivity;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.ServerTest;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.fragment.NopayFragment;
import com.sylavia.lilyenglishparents.fragment.PaidFragment;
import com.sylavia.lilyenglishparents.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.concurrent.Callable;

import school.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends ServerTest {

    private ActivityController<DingdanActivity> controller;
    private DingdanActivity orders;
    /**
     * Set by openOrders; only the paid list is looked up again after the recreate.
     */
    private ListView unpaid, paid;

    /** Logs in and opens the order lists, as the system would. */
    private void openOrders(String mobile, String password, int unpaidRows, int paidRows) throws Exception {
        logIn(mobile, password);
        controller = Robolectric.buildActivity(DingdanActivity.class).setup();
        orders = controller.get();
        // The unpaid page uses lv_nopay while the paid page uses lv_class_report, so the fragment
        // class tells them apart.
        unpaid = list(orders, NopayFragment.class, R.id.lv_nopay);
        paid = list(orders, PaidFragment.class, R.id.lv_class_report);
        waitForRows(unpaid, unpaidRows);
        waitForRows(paid, paidRows);
    }

    private <T extends Fragment> T page(Class<T> page) {
        // Searches the fragments attached now, so after a recreate it returns the restored ones;
        // it fails the test with the class if none matches.
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError(page);
    }

    private SchoolServer.TuitionOrder order(int orderid) {
        // Returns the server's own order object, so a status set on it changes what the next
        // request sees; an unknown id fails the test.
        for (SchoolServer.TuitionOrder o : server.tuitionOrders()) {
            if (o.orderid == orderid) {
                return o;
            }
        }
        throw new AssertionError(orderid);
    }

    /** Taps the unpaid row once the debounce of the last tap is over. */
    private void tap(int position) throws Exception {
        // The wait comes before the click, so taps in a row and a tap after another screen's click
        // are each past the debounce.
        Thread.sleep(600);
        click(unpaid, position);
    }

    @Test
    public void listsFillReloadAndGoBack() throws Exception {
        openOrders("13800000001", "lily123", 3, 2);
        assertEquals("感初一班", row(unpaid, 0, R.id.class_name));
        assertEquals("预报名收款订单", row(unpaid, 0, R.id.dingdan_type));
        assertEquals("800元", row(unpaid, 0, R.id.money));
        assertEquals("2024-03-15", row(unpaid, 0, R.id.paid_time));
        // An order with no class shows 暂无班级, and the money keeps its decimal, 150.5元, while whole
        // amounts show none, 800元.
        assertEquals("暂无班级", row(unpaid, 1, R.id.class_name));
        assertEquals("150.5元", row(unpaid, 1, R.id.money));
        assertEquals("缴杂费订单", row(unpaid, 1, R.id.dingdan_type));
        assertEquals("缴学费订单", row(paid, 0, R.id.dingdan_type));
        // Paid rows show the full payment time with seconds.
        assertEquals("2023-09-02 09:30:00", row(paid, 0, R.id.paid_time));

        // The pull-down of the list (its SwipeRefreshLayout calls the fragment), then the broadcast.
        order(101).status = "paid";
        page(NopayFragment.class).onRefresh();
        // With order 101 paid, the unpaid list drops from 3 rows to 2.
        waitForRows(unpaid, 2);
        order(102).status = "paid";
        // The broadcast reloads both pages: with order 102 moved too, there is 1 unpaid row and 4
        // paid rows (the 2 paid before, plus 101 and 102).
        app.sendBroadcast(new Intent("closeExam"));
        waitForRows(unpaid, 1);
        waitForRows(paid, 4);

        // Recreated (a rotation), the screen's pages are the restored ones: a page switch reloads the shown list.
        controller.recreate();
        // The recreate replaces the activity, so it and the paid list are fetched again.
        orders = controller.get();
        paid = list(orders, PaidFragment.class, R.id.lv_class_report);
        waitForRows(paid, 4);
        order(103).status = "paid";
        ((ViewPager) orders.findViewById(R.id.id_viewPager)).setCurrentItem(1);
        // Moving to page 1 reloads the paid list, which now holds 5 rows including order 103.
        waitForRows(paid, 5);

        orders.findViewById(R.id.iv_back_id).performClick();
        // The back arrow starts MainActivity and finishes the order screen.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(orders.isFinishing());
    }

    @Test
    public void noUnpaidOrderShowsTheEmptyViewAndAnExpiredTokenLogsOut() throws Exception {
        // The second parent's child has no orders.
        openOrders("13800000002", "lily456", 0, 0);
        // kong_swip sits two parents above the list in the fragment's layout.
        waitForVisible(((View) unpaid.getParent().getParent()).findViewById(R.id.kong_swip));

        prefs("userInfo").edit().putString("token", "expired").commit();
        // Each refreshGold sends one request with the expired token, so two logouts are expected.
        page(PaidFragment.class).refreshGold();
        page(NopayFragment.class).refreshGold();
        waitForLogout(2);
        waitForReplyThreadsToEnd();
    }

    @Test
    public void anUnpaidOrderOpensItsDetailAndPayNeedsWechat() throws Exception {
        openOrders("13800000001", "lily123", 3, 2);
        tap(0);
        DingdanDetailActivity detail = open(DingdanDetailActivity.class, nextStarted());
        waitFor(textIs(detail, R.id.money_detail, "800元"));
        assertEquals("九折", text(detail, R.id.youhui_detail));
        assertEquals("优惠200元网络服务费", text(detail, R.id.twopeople));
        assertEquals("王小明", text(detail, R.id.stu_name));
        Thread.sleep(600);
        // WeChat isn't installed, so the first tap only shows a toast; the second tap comes at
        // once and is refused as too fast.
        detail.findViewById(R.id.to_pay).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.to_pay).performClick();
        assertEquals("点击太快了，慢点哦", ShadowToast.getTextOfLatestToast());

        tap(1);
        DingdanDetailActivity incidental = open(DingdanDetailActivity.class, nextStarted());
        waitFor(textIs(incidental, R.id.money_detail, "150.5元"));
        // This fee order has no discount or twins section, so both views are GONE.
        assertEquals(View.GONE, incidental.findViewById(R.id.discount).getVisibility());
        assertEquals(View.GONE, incidental.findViewById(R.id.twins).getVisibility());

        // Paid meanwhile on the server: the tap says so, and its button reloads the list.
        order(101).status = "paid";
        // Order 101 is now paid on the server, so the tap shows an AlertDialog; the test polls
        // because the check answers asynchronously.
        tap(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        AlertDialog changed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("此订单状态已改变", ((TextView) changed.findViewById(R.id.alertTitle)).getText().toString());
        // The positive button reloads the unpaid list, from 3 rows to 2.
        changed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(unpaid, 2);

        // WeChat hands the mini-program's result to WXEntryActivity, which opens the order list.
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "success";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "launch";
        args.bundle = bundle;
        // The same SDK channel as for the pay result, but here the target is WXEntryActivity with
        // a launch result.
        assertTrue(MMessageActV2.send(app, args));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // WXEntryActivity starts DingdanActivity and nothing else, then shows the 支付成功 toast.
        assertEquals(DingdanActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClassChangeOrderOpensItsRefundAgreementToAgree() throws Exception {
        openOrders("13800000001", "lily123", 3, 2);
        // Row 2, order 103, opens the refund agreement screen in place of the detail screen.
        tap(2);
        ReturnMoneyActivity agreement = open(ReturnMoneyActivity.class, nextStarted());
        assertEquals("感中一班", text(agreement, R.id.tv_class_name));
        waitFor(textIs(agreement, R.id.tv_agreement_title, "转班退费协议"));
        // Paid meanwhile: the server refuses the agreeing and says why, and the screen stays.
        order(103).status = "paid";
        agreement.findViewById(R.id.btn_agree).performClick();
        waitForToast("该订单没有待同意的退费协议");
        waitForReplyThreadsToEnd();
        assertTrue(!agreement.isFinishing());
        // 103 goes back to unPaid so the agreeing succeeds, and 101 is set paid so the reload
        // after the broadcast leaves 2 unpaid rows.
        order(103).status = "unPaid";
        order(101).status = "paid";
        agreement.findViewById(R.id.btn_agree).performClick();
        waitForFinish(agreement);
        // Agreeing stamps agreeTime on the server's agreement.
        assertNotNull(order(103).agreement.agreeTime);
        // The broadcast reloads the lists.
        waitForRows(unpaid, 2);

        // Agreed now, the order opens its detail, though the agreement check answers late.
        server.holdRoute(CommonUrl.CHECK_RETURN, true);
        // With 101 gone from the list, row 1 is order 103; the held route keeps the agreement
        // check from answering during the one-second wait.
        tap(1);
        Thread.sleep(1000);
        server.holdRoute(CommonUrl.CHECK_RETURN, false);
        // The detail screen is started only after the route is released and the check answers.
        assertEquals(DingdanDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsThePanelAndRetryShowsTheOrders() throws Exception {
        logIn("13800000001", "lily123");
        // The child id is saved so it can be put back before the retries.
        int child = prefs("userInfo").getInt("studentId", 0);
        // A child not bound to the account: the server refuses the lists, and the unpaid page says so.
        prefs("userInfo").edit().putInt("studentId", 999).commit();
        orders = Robolectric.buildActivity(DingdanActivity.class).setup().get();
        unpaid = list(orders, NopayFragment.class, R.id.lv_nopay);
        paid = list(orders, PaidFragment.class, R.id.lv_class_report);
        // Each page's panel is found two parents above its list because both layouts reuse
        // ll_wuwang.
        View unpaidPanel = ((View) unpaid.getParent().getParent()).findViewById(R.id.ll_wuwang);
        View paidPanel = ((View) paid.getParent().getParent()).findViewById(R.id.ll_wuwang);
        waitForVisible(unpaidPanel);
        // An error reply (404 outside /parent/) comes with no url: the paid page shows its panel.
        String base = CommonUrl.Base;
        // base is kept so the test server's URL can be put back before the retries.
        CommonUrl.Base = base.replace("/parent/", "/none/");
        // The paid page's retry now gets a 404, so its panel stays shown.
        paidPanel.findViewById(R.id.tv_shauxin).performClick();
        waitForVisible(paidPanel);

        // With the base and the child restored, each panel's retry reloads its page's rows and
        // shows its list again.
        CommonUrl.Base = base;
        prefs("userInfo").edit().putInt("studentId", child).commit();
        unpaidPanel.findViewById(R.id.tv_shauxin).performClick();
        paidPanel.findViewById(R.id.tv_shauxin).performClick();
        waitForRows(unpaid, 3);
        waitForRows(paid, 2);
        assertEquals(View.VISIBLE, unpaid.getVisibility());
        assertEquals(View.VISIBLE, paid.getVisibility());

        // Lists answered with no body at all are empty.
        server.answerWithoutBody(CommonUrl.getNopaydingdan);
        // With both routes answering without a body, the closeExam reload leaves both pages on
        // their empty views.
        server.answerWithoutBody(CommonUrl.getPaiddingdan);
        app.sendBroadcast(new Intent("closeExam"));
        waitForVisible(((View) unpaid.getParent().getParent()).findViewById(R.id.kong_swip));
        waitForVisible(((View) paid.getParent().getParent()).findViewById(R.id.kong_swip));
    }

    @Test
    public void aPaidOrdersDetailOpensItsAgreedAgreement() throws Exception {
        openOrders("13800000001", "lily123", 3, 2);
        Thread.sleep(600);
        // todetail is tapped on a row that getView builds fresh, and its listener still opens the
        // detail screen.
        paid.getAdapter().getView(0, null, paid).findViewById(R.id.todetail).performClick();
        Intent opened = nextStarted();
        DingdanPaidDetailActivity detail = open(DingdanPaidDetailActivity.class, opened);
        waitFor(textIs(detail, R.id.shi_fu, "3200元"));
        assertEquals("微信支付", text(detail, R.id.pay_method));
        assertEquals("4200001234202309020001", text(detail, R.id.liushuihao));
        assertEquals("2023-09-02 09:30:00", text(detail, R.id.pay_time));
        assertEquals("2023-09-01 10:00:00", text(detail, R.id.create_time));
        assertEquals("八五折", text(detail, R.id.youhui_detail));
        // return_item is visible because this paid order has an agreement; tapping return_termname
        // opens that agreement.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.return_item).getVisibility());

        detail.findViewById(R.id.return_termname).performClick();
        Return_agreeDetailActivity agreed = open(Return_agreeDetailActivity.class, nextStarted());
        waitFor(textIs(agreed, R.id.tv_agree_time, "已于2023-09-01 12:00:00同意"));
        assertEquals("开课后退费按剩余课时计算.", text(agreed, R.id.tv_agreement_content));
        assertEquals(View.GONE, agreed.findViewById(R.id.btn_agree).getVisibility());

        // Offline, the detail asks once and shows the no-network panel; a tap on it asks again.
        server.stop();
        // The same intent opens a second detail screen while the server is stopped.
        DingdanPaidDetailActivity offline = open(DingdanPaidDetailActivity.class, opened);
        View panel = offline.findViewById(R.id.ll_wuwang);
        waitForVisible(panel);
        // The sleep and the idle give any repeat request time to show up in the log before the
        // count.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int asked = 0;
        // Counts MyHttpUtil log lines naming the detail route; exactly one means the screen asked
        // only once while offline.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyHttpUtil")) {
            asked += item.msg.contains(CommonUrl.getDingdanDetail) ? 1 : 0;
        }
        assertEquals(1, asked);
        // The server restarts on the port in CommonUrl.Base, so the screen's URLs work again.
        server.start(URI.create(CommonUrl.Base).getPort());
        panel.performClick();
        waitFor(textIs(offline, R.id.shi_fu, "3200元"));
        assertEquals(View.GONE, panel.getVisibility());

        prefs("userInfo").edit().putString("token", "expired").commit();
        // The agreement screen is opened with an empty intent; its request with the expired token
        // brings one logout.
        open(Return_agreeDetailActivity.class, new Intent(app, Return_agreeDetailActivity.class));
        waitForLogout(1);
    }

    private Callable<Boolean> textIs(final android.app.Activity screen, final int id, final String value) {
        // The text is read fresh on each poll and compared to value.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        };
    }
}
