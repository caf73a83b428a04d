/*
 * Lets a parent buy a gold-bean top-up with WeChat Pay or Alipay, then sends them to a success or
 * fail screen. The bean count from the launching intent sets the price that is shown and stored.
 * Tapping a radio button sets payMethod, and the pay button posts a create-order request.
 * onJsonString routes each server reply by URL: the order reply stores orderSn and asks for the
 * chosen provider's pay parameters, and that reply starts the WeChat or Alipay SDK. Alipay's
 * result comes back through mHandler, which picks the next screen and reports to analytics.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.MyApplication;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.AlipayOrder;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.GeneratedOrder;
import com.sylavia.lilyenglishparents.entity.ParentProfile;
import com.sylavia.lilyenglishparents.entity.WXpayOrder;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sylavia.lilyenglishparents.zhifubaopay.PayResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class ChoosePayMethodActivity extends BaseActivity implements PostJsonInner {
    //初始化控件
    private RadioButton rb_weixin, rb_zhifubao;
    //用户信息与学生信息
    private SharedPreferences sp, sp2;
    //金豆支付金额，金豆数量,支付方式，订单号
    private int goldPrice = 0, goldNum = 0, payMethod, orderSn = 0;
    /**
     * Only the 9000 branch of mHandler sets this true, and it is sent with the analytics report
     * after each Alipay result.
     */
    private boolean ispayStatus = false;//(true：成功，false：失败)
    /**
     * Chinese label of the chosen provider, set on each pay tap and sent with both analytics
     * reports; it stays empty if no method was chosen.
     */
    private String payType = "";

    //金豆
    private Button btn_pay_id;
    /**
     * Bean count as a string from the launching intent. It is parsed with Integer.parseInt both
     * for pricing and for the order request, so a null or non-numeric extra throws
     * NumberFormatException.
     */
    private String goldBeanNum;
    //微信支付信息
    private String wxtimeStamp, wxappId, wxpartnerId, wxprepayId, wxpackageValue, wxnonceStr, wxsign;
    //支付宝支付信息
    private String alipayParam;


    /**
     * Order matters: goldBeanNum must be read before initWidget parses it, and initWidget must
     * open the preferences before aboutJindouPay reads sp2.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_goldbean_pay_method);
        goldBeanNum = getIntent().getStringExtra("goldBeanNum");

        initWidget();//获取控件
        aboutPayMethodChoose();//关于支付方式的选择
        aboutJindouPay();
    }

    private void initWidget() {
        //获取控件
        ImageView iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        btn_pay_id = (Button) findViewById(R.id.btn_pay_id);
        rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
        rb_zhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
        // userInfo holds the login fields (userId, token, clientId, studentId) sent with every
        // request; studentInfo holds the parent profile JSON under presult.
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sp2 = getSharedPreferences("studentInfo", Context.MODE_PRIVATE);

        //控制按钮上显示的价格和传递的价格
        String s = "";
        // Only 300, 1000 and 1400 beans are priced, and goldPrice is 100 times the yuan on the
        // button: 1000 beans shows 支付300元 and stores 30000. The values are also copied into
        // MyApplication statics, where other code can read them.
        switch (Integer.parseInt(goldBeanNum)) {
            case 300:
                s = "100";
                goldPrice = 10000;
                goldNum = 300;
                MyApplication.goldPrice = 10000;
                MyApplication.goldNum = 300;
                break;
            case 1000:
                s = "300";
                goldPrice = 30000;
                goldNum = 1000;
                MyApplication.goldPrice = 30000;
                MyApplication.goldNum = 1000;
                break;
            case 1400:
                s = "400";
                goldPrice = 40000;
                goldNum = 1400;
                MyApplication.goldPrice = 40000;
                MyApplication.goldNum = 1400;
                break;
            // Any other count leaves s empty, so the button reads 支付元, and goldPrice and goldNum
            // stay 0.
            default:
                break;
        }
        btn_pay_id.setText("支付" + s + "元");

        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    //支付方式的选择
    private void aboutPayMethodChoose() {
        //微信支付
        rb_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two buttons clear each other by hand, so at most one stays checked and
                // payMethod follows the last one tapped: 1 for WeChat, 2 for Alipay, and 0 while
                // none has been tapped.
                rb_zhifubao.setChecked(false);
                payMethod = 1;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //支付宝支付
        rb_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_weixin.setChecked(false);
                payMethod = 2;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    //金豆支付方式的选择
    private void aboutJindouPay() {
        // The profile JSON saved under presult is turned into ParentProfile once; its name is
        // later sent as the order operator.
        String presult = sp2.getString("presult", null);
        Gson gson = new Gson();
        final ParentProfile parentProfile = gson.fromJson(presult, ParentProfile.class);

        //金豆支付按钮
        btn_pay_id.setOnClickListener(new View.OnClickListener() {
            // Each tap builds a create-order request for the chosen method, or only shows a toast
            // when payMethod is 0. The analytics report runs either way, with the orderSn of the
            // previous order (0 before any), because the new id arrives later in onJsonString.
            @Override
            public void onClick(View v) {
                if (payMethod == 1) {//微信支付
                    payType = "微信";
                    Map<String, Object> generateOrder = new HashMap<>();
                    // Both branches send the same fields except payType; the defaults (1, empty
                    // token) are used when no login was stored.
                    generateOrder.put("userId", sp.getInt("userId", 1));
                    generateOrder.put("token", sp.getString("token", ""));
                    generateOrder.put("clientId", sp.getString("clientId", "User not authorized"));
                    generateOrder.put("osType", "Android");
                    generateOrder.put("studentId", sp.getInt("studentId", 1));

                    generateOrder.put("orderType", "GoldBean");//订单类型
                    generateOrder.put("payType", "WECHAT_PAY");//支付方式
                    generateOrder.put("operator", "web");//支付操作人
                    generateOrder.put("goldBeanNum", Integer.parseInt(goldBeanNum));//购买金豆数量
                    generateOrder.put("remark", "充值" + goldBeanNum + "金豆");//备注
                    generateOrder.put("operatorRole", "ROLE_PARENT");//操作人角色
                    // HashMap.put replaces the earlier operator entry, so the request carries the
                    // parent's name rather than web.
                    generateOrder.put("operator", parentProfile.getBody().getName());//支付操作人
                    generateOrder.put("wxPayType", "APP");//微信支付类别
                    // The reply arrives in onJsonString with this same URL, which is how it is
                    // routed.
                    new MyHttpUtil(ChoosePayMethodActivity.this).postJson(generateOrder, CommonUrl.Base + CommonUrl.generateOrder);
                } else if (payMethod == 2) {//支付宝支付
                    payType = "支付宝";
                    Map<String, Object> generateOrder = new HashMap<>();
                    generateOrder.put("userId", sp.getInt("userId", 1));
                    generateOrder.put("token", sp.getString("token", ""));
                    generateOrder.put("clientId", sp.getString("clientId", "User not authorized"));
                    generateOrder.put("osType", "Android");
                    generateOrder.put("studentId", sp.getInt("studentId", 1));

                    generateOrder.put("orderType", "GoldBean");//订单类型
                    generateOrder.put("payType", "ALIPAY");//支付方式
                    generateOrder.put("operator", "web");//支付操作人
                    generateOrder.put("goldBeanNum", Integer.parseInt(goldBeanNum));//购买金豆数量
                    generateOrder.put("remark", "充值" + goldBeanNum + "金豆");//备注
                    generateOrder.put("operatorRole", "ROLE_PARENT");//操作人角色
                    generateOrder.put("operator", parentProfile.getBody().getName());//支付操作人
                    generateOrder.put("wxPayType", "APP");//微信支付类别
                    new MyHttpUtil(ChoosePayMethodActivity.this).postJson(generateOrder, CommonUrl.Base + CommonUrl.generateOrder);
                } else {
                    Toast.makeText(ChoosePayMethodActivity.this, "请选择支付方式", Toast.LENGTH_LONG).show();
                }

                //神策统计支付按钮点击
                SensorDataUtil.getInstance().sensorpay(goldPrice, goldNum, payType, "" + orderSn);//神策数据上报
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onJsonString(String result, String url) throws Exception {
        // Replies are told apart by exact URL match, forming the chain create order, fetch
        // provider parameters, launch the SDK; a reply for any other URL is ignored.
        if (url.equals(CommonUrl.Base + CommonUrl.generateOrder)) {//生成订单
            Gson gson = new Gson();
            GeneratedOrder generatedOrder = gson.fromJson(result, GeneratedOrder.class);
            // Status 0 is success and 808 or 809 leads to the logout branch below; any other
            // status does nothing, so no message is shown.
            if (generatedOrder.getHeader().getStatus() == 0) {//请求成功
                // Stored both here, for the analytics reports, and in MyApplication.
                orderSn = generatedOrder.getBody().getOrderId();
                MyApplication.orderSn = orderSn;
                // The new order id is sent back to fetch the signing parameters of the provider
                // currently held in payMethod.
                if (payMethod == 2) {//支付宝支付
                    //获取支付宝支付参数
                    Log.i("TAG", "支付宝订单号请求" + generatedOrder.getBody().getOrderId());
                    Map<String, Object> fetchAlipay = new HashMap<>();
                    fetchAlipay.put("userId", sp.getInt("userId", 1));
                    fetchAlipay.put("token", sp.getString("token", ""));
                    fetchAlipay.put("clientId", sp.getString("clientId", "User not authorized"));
                    fetchAlipay.put("osType", "Android");
                    fetchAlipay.put("studentId", sp.getInt("studentId", 1));
                    fetchAlipay.put("orderId", generatedOrder.getBody().getOrderId());
                    new MyHttpUtil(ChoosePayMethodActivity.this).postJson(fetchAlipay, CommonUrl.Base + CommonUrl.fetchAlipayParams);
                } else if (payMethod == 1) {//微信支付
                    //获取微信支付参数
                    Log.i("TAG", "微信订单号请求" + generatedOrder.getBody().getOrderId());
                    Map<String, Object> fetchWechat = new HashMap<>();
                    fetchWechat.put("userId", sp.getInt("userId", 1));
                    fetchWechat.put("token", sp.getString("token", ""));
                    fetchWechat.put("clientId", sp.getString("clientId", "User not authorized"));
                    fetchWechat.put("osType", "Android");
                    fetchWechat.put("studentId", sp.getInt("studentId", 1));
                    fetchWechat.put("orderId", generatedOrder.getBody().getOrderId());
                    new MyHttpUtil(ChoosePayMethodActivity.this).postJson(fetchWechat, CommonUrl.Base + CommonUrl.fetchWechatPayParam);
                }
            } else if (generatedOrder.getHeader().getStatus() == 808 || generatedOrder.getHeader().getStatus() == 809) {
                // This callback may run off the main thread, so a looper is prepared for the
                // toast; it is quit before loop(), which then returns, so the thread ends.
                Looper.prepare();
                Toast.makeText(ChoosePayMethodActivity.this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                // Both preference files are wiped, so the login and profile are gone.
                // StartActivity then opens with NEW_TASK | CLEAR_TASK, which drops this activity
                // and every other one in the task from the back stack.
                SharedPreferences.Editor edit = sp.edit();
                edit.clear();
                edit.apply();
                SharedPreferences.Editor editor = sp2.edit();
                editor.clear();
                editor.apply();
                Intent intent = new Intent(ChoosePayMethodActivity.this, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }

        } else if (url.equals(CommonUrl.Base + CommonUrl.fetchAlipayParams)) {
            Gson gson = new Gson();
            AlipayOrder alipayOrder = gson.fromJson(result, AlipayOrder.class);
            // alipayParam is the order string handed unchanged to PayTask.payV2.
            alipayParam = alipayOrder.getBody().getAlipayParam();
            Log.i("alipay", "onJsonString: =======" + alipayParam + "=========" + alipayOrder.getBody().getAlipayParam());

            // aboutAlipay blocks until the Alipay flow ends, on whatever thread delivered this
            // reply.
            aboutAlipay();//支付宝支付
        } else if (url.equals(CommonUrl.Base + CommonUrl.fetchWechatPayParam)) {
            Gson gson = new Gson();
            // Each field of the reply body is copied into the matching wx field; aboutWXpay reads
            // them, so they must be set before it runs.
            WXpayOrder wxpayOrder = gson.fromJson(result, WXpayOrder.class);
            wxappId = wxpayOrder.getBody().getAppid();
            wxpartnerId = wxpayOrder.getBody().getPartnerid();
            wxprepayId = wxpayOrder.getBody().getPrepayid();
            wxpackageValue = wxpayOrder.getBody().getPackageX();
            wxnonceStr = wxpayOrder.getBody().getNoncestr();
            wxtimeStamp = wxpayOrder.getBody().getTimestamp();
            wxsign = wxpayOrder.getBody().getSign();
            aboutWXpay();//微信支付
        }
    }

    /**
     * 实现微信支付的调用
     */
    private void aboutWXpay() {
        // The API object is created with a fixed id, then registered with the appid from the
        // server reply, which is also put in the request.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp(wxappId);

        PayReq req = new PayReq();
        req.appId = wxappId;
        req.partnerId = wxpartnerId;
        req.prepayId = wxprepayId;
        req.packageValue = wxpackageValue;
        req.nonceStr = wxnonceStr;
        req.timeStamp = wxtimeStamp;
        req.sign = wxsign;

        // sendReq only hands the request to the WeChat app, and nothing in this class receives
        // WeChat's result.
        api.sendReq(req);
    }

    /**
     * 实现支付宝支付的调用，在当前线程同步执行，结果交给 mHandler 处理
     */
    public void aboutAlipay() {
        PayTask alipay = new PayTask(ChoosePayMethodActivity.this);
        // payV2 runs the whole Alipay flow and returns its result map only when that flow ends.
        Map<String, String> result = alipay.payV2(alipayParam, true);
        Message msg = new Message();
        // The result goes through mHandler so the screen change and the toast run on the thread
        // mHandler is bound to.
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built with the no-argument Handler constructor while the activity is created, so it is bound
     * to the main thread's Looper; handleMessage therefore runs there, whatever thread called
     * aboutAlipay.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 9000 opens PaySuccessActivity, 8000 only shows a still-confirming toast and
                    // stays here, and any other status opens PayFailActivity; the analytics report
                    // follows in all three cases.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ispayStatus = true;
                        Intent intent = new Intent(ChoosePayMethodActivity.this, PaySuccessActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(ChoosePayMethodActivity.this, "支付结果确认中", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(ChoosePayMethodActivity.this, PayFailActivity.class);
                        startActivity(intent);
                    }
                    //神策统计支付成功
                    SensorDataUtil.getInstance().sensorpaySuccess(goldPrice, goldNum, payType, orderSn + "", ispayStatus);//神策数据上报
                    break;
                }
            }
        }

    };
}
