/*
 * Shows the details of one unpaid order and hands payment off to a WeChat mini program. onCreate
 * reads the order number, class name and order type from the Intent, shows a loading dialog and
 * posts a detail request. The two-argument onJsonString gets the reply: it closes the dialog and
 * parses it into DingdantoPay. It then either fills the views on the UI thread, logs the user out
 * on status 808 or 809, or shows a toast. initView must run before aboutNetData because it loads
 * the userInfo preferences that supply userId, studentId and token to every request.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.DingdantoPay;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner2;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil2;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * The two onJsonString overloads are the reply paths: the two-argument one checks for the detail
 * URL used by aboutNetData, the three-argument one for the URL posted by GotoAlipay.
 */
public class DingdanDetailActivity extends BaseActivity implements View.OnClickListener, PostJsonInner, PostJsonInner2 {
    private ImageView mBackIdIv;
    private TextView mIdDingdandetail;
    private TextView mNameStu;
    private TextView mFeeSchool;
    private TextView mNamedetailClass;
    private TextView mTypeDingdandetail;
    private TextView mDetailMoney;
    private TextView mDetailYouhui;
    private TextView mTwopeople;
    private LinearLayout mDiscount;
    private LinearLayout mTwins;
    private Button mPayTo;
    private RadioButton mWeixinRb;
    private RadioButton mZhifubaoRb;
    /**
     * 1 after the WeChat button is tapped, 2 after the Alipay button, and 0 until either is
     * tapped.
     */
    private int payMethod;
    /**
     * Read from the launching Intent and sent in the detail request, the Alipay request and the
     * mini program path.
     */
    private String orderSn;
    private Dialog dialog;
    private LinearLayout ll_wuwang;
    private String classname;
    private String ordertype;
    private RadioGroup mPayMethodRg;
    /**
     * sp is the studentInfo file and sp2 the userInfo file; both are wiped when the server reports
     * status 808 or 809.
     */
    private SharedPreferences sp;
    private SharedPreferences sp2;
    private View mLineYouhui;
    private View mLineTwins;
    /**
     * Amount in yuan as text, set only when a successful detail reply arrives; null before that.
     */
    private String payyuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_dingdan_detail);
        // Runs first so the views exist for aboutPayMethodChoose and sp2 is loaded before
        // aboutNetData reads it.
        initView();
        Intent intent = getIntent();
        orderSn = intent.getStringExtra("orderSn");
        classname = intent.getStringExtra("classname");
        ordertype = intent.getStringExtra("ordertype");
        // Stays on screen until the first line of the two-argument onJsonString cancels it,
        // whatever the reply.
        dialog = new Dialog(this, R.style.fef);
        View view = LayoutInflater.from(this).inflate(R.layout.mydialog_loading, null);
        MyUtils.setDialog2(dialog,view);
        dialog.show();
        aboutNetData();
        aboutPayMethodChoose();
    }

    /**
     * 判断是否安装支付宝的APP
     */
    public static boolean isAliPayInstalled(Context context) {
        // True when some installed app can handle this scheme URI; resolveActivity returns null
        // when none can.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
    /**
     * 检查是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the WeChat package name and returns false if the list
        // is null or has no match.
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void aboutPayMethodChoose() {
        //选择微信支付
       mWeixinRb.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Each button unchecks the other by hand, so only one payment method shows as
               // chosen, and records its code in payMethod.
               mZhifubaoRb.setChecked(false);
               payMethod=1;
               // Reports the tap to the SensorsData analytics SDK.
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
           }
       });
        //选择支付宝支付
       mZhifubaoRb.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               mWeixinRb.setChecked(false);
               payMethod=2;
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
           }
       });
    }

    /**
     * 支付宝支付
     */
    private void GotoAlipay(){
        // Posts the order number and payyuan as total_amount with request code 0; the reply
        // arrives in the three-argument onJsonString. payyuan must already be set by a successful
        // detail reply, or total_amount is null.
        HashMap map = new HashMap();
        // Missing userId or studentId keys fall back to 1, and a missing token to an empty string.
        map.put("userId", sp2.getInt("userId", 1));
        map.put("payer_uid", sp2.getInt("studentId", 1));
        map.put("osType", "Android");
        map.put("token",sp2.getString("token",""));
        map.put("client_sn",orderSn);
        map.put("total_amount",payyuan);
        MyHttpUtil2 myHttpUtil2 = new MyHttpUtil2(this);
        myHttpUtil2.postJson(map, CommonUrl.Base+CommonUrl.getAliPayXiaochengxu, 0);
    }

    @Override
    public void onJsonString(String response, String path, int requestCode) throws Exception {
        // Only the Alipay URL gets a response; any other path is just logged.
        Log.i("查看", "onJsonString: 请求结果"+response);
        if(path.equals(CommonUrl.Base+CommonUrl.getAliPayXiaochengxu)){
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        }
    }

    private void aboutNetData() {
        // Sends the user, student, token and order number; MyHttpUtil posts it and answers through
        // the two-argument onJsonString.
        HashMap map = new HashMap();
        map.put("userId", sp2.getInt("userId", 1));
        map.put("studentId", sp2.getInt("studentId", 1));
        map.put("osType", "Android");
        map.put("token",sp2.getString("token",""));
        map.put("orderSn",orderSn);
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.postJson(map, CommonUrl.Base+CommonUrl.getDingdannopaydetail);
    }

    @Override
    public void onJsonString(String responseString, String urlPath) throws Exception {
        // Cancelled before any branch so the loading dialog closes on success, logout, toast and
        // failure alike.
        dialog.cancel();
        Log.i("nopay", "待支付订单详情"+responseString);
        // A reply for any other URL is handled as a failed request and reveals the ll_wuwang
        // layout.
        if (urlPath.equals(CommonUrl.Base+CommonUrl.getDingdannopaydetail)) {
            //  网络请求成功
            final DingdantoPay dingdantoPay = new Gson().fromJson(responseString, DingdantoPay.class);
            // Views may only be touched on the main thread, so the fill-in runs via runOnUiThread.
            // A status of 0 with a null body falls through to the final toast branch.
            if (dingdantoPay.getHeader().getStatus() == 0 && dingdantoPay.getBody() != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Concatenating with "" makes a String, so setText(CharSequence) is used
                        // rather than the int overload that would treat a number as a resource id.
                        mIdDingdandetail.setText(""+dingdantoPay.getBody().getOrderSn());
                        int payFee = dingdantoPay.getBody().getPayFee();
                        // payFee is divided exactly by 100 for display, e.g. 12345 gives "123.45"
                        // and 5000 gives "50"; dividing by 100 always terminates, so
                        // BigDecimal.divide cannot throw here.
                        BigDecimal bigDecimal = BigDecimal.valueOf(payFee);
                        bigDecimal = bigDecimal.divide(new BigDecimal(100));
                        payyuan =  bigDecimal.toString();
                        mDetailMoney.setText(payyuan+"元");
                        mNameStu.setText(""+dingdantoPay.getBody().getStudentName());
                        mFeeSchool.setText(""+dingdantoPay.getBody().getPayLevel());
                        mNamedetailClass.setText(classname);
                        // Matched against exact double literals. 1.0 hides the discount row and
                        // its divider, each listed rate shows its label, and any other value, e.g.
                        // 0.5 or 0.0, ends in the last branch.
                        double discount = dingdantoPay.getBody().getDiscountDegree();
                        // ""+ordertype turns a null extra into "null", so equals cannot throw and
                        // the order falls to the tuition label.
                        if (("PAY_SIGN_UP").equals(""+ordertype)){
                            mTypeDingdandetail.setText("预报名收款订单");
                        }else if (("PAY_INCIDENTAL_FEE").equals(""+ordertype)){
                            mTypeDingdandetail.setText("缴杂费订单");
                        }else  mTypeDingdandetail.setText("缴学费订单");
                        if (1.0==discount){
                            mDiscount.setVisibility(View.GONE);
                            mLineYouhui.setVisibility(View.GONE);
                        }else if(0.95==discount){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("九五折");
                        }else if(0.9==discount){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("九折");
                        }else if (0.88==discount){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("八八折");
                        }else if (0.85==discount){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("八五折");
                        }else if (0.8==discount){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("八折");
                        }else if (0.75==discount){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("七五折");
                        }else if (0.7==discount){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("七折");
                        }else if (0.6==discount){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("六折");
                        }else {
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("免费生");
                        }
                        // The twins row shows only when isTwins is true and networkFee is nonzero,
                        // e.g. twins with a fee of 0 stay hidden. networkFee is printed as is,
                        // without the division by 100 applied to payFee.
                        if (!dingdantoPay.getBody().isTwins()||dingdantoPay.getBody().getNetworkFee()==0){
                            mTwins.setVisibility(View.GONE);
                            mLineTwins.setVisibility(View.GONE);
                        }else {
                            mLineTwins.setVisibility(View.VISIBLE);
                            mTwins.setVisibility(View.VISIBLE);
                            mTwopeople.setText("优惠"+dingdantoPay.getBody().getNetworkFee()+"元网络服务费");
                        }
                    }
                });
            }else if (dingdantoPay.getHeader().getStatus() == 808||dingdantoPay.getHeader().getStatus() == 809){
                // This callback can run off the main thread, so a Looper is prepared here for
                // Toast to work. The looper is quit before Looper.loop(), which then runs what is
                // due and returns, so the thread ends.
                Looper.prepare();
                Toast.makeText(this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                // Wipes both preference files so no stored session remains, then opens
                // StartActivity. NEW_TASK|CLEAR_TASK removes every existing activity, this one
                // included.
                SharedPreferences.Editor edit1 = sp.edit();
                edit1.clear();
                edit1.apply();
                SharedPreferences.Editor edit2 = sp2.edit();
                edit2.clear();
                edit2.apply();
                startActivity(new Intent(DingdanDetailActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                Looper.myLooper().quitSafely();
                Looper.loop();
            }else {
                // Any other status, or status 0 with a null body, ends here with the
                // order-already-paid toast.
                Looper.prepare();
                Toast.makeText(this, "当前订单已支付",Toast.LENGTH_SHORT).show();
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        } else {
            // Runs on the main thread because this callback may arrive on another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //  网络请求失败
                    if (ll_wuwang != null) {
                        ll_wuwang.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void initView() {
        // Loaded here because the request builders and the logout branch all read or clear these
        // two files.
        sp = getSharedPreferences("studentInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("userInfo", MODE_PRIVATE);
        mBackIdIv = (ImageView) findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);
        mIdDingdandetail = (TextView) findViewById(R.id.dingdandetail_id);
        mNameStu = (TextView) findViewById(R.id.stu_name);
        mFeeSchool = (TextView) findViewById(R.id.school_fee);
        mNamedetailClass = (TextView) findViewById(R.id.class_namedetail);
        mTypeDingdandetail = (TextView) findViewById(R.id.dingdandetail_type);
        mDetailMoney = (TextView) findViewById(R.id.money_detail);
        mDetailYouhui = (TextView) findViewById(R.id.youhui_detail);
        mTwopeople = (TextView) findViewById(R.id.twopeople);
        mPayTo = (Button) findViewById(R.id.to_pay);
        mPayTo.setOnClickListener(this);
        ll_wuwang = (LinearLayout) findViewById(R.id.ll_wuwang);
        mDiscount = (LinearLayout) findViewById(R.id.discount);
        mTwins = (LinearLayout) findViewById(R.id.twins);

        mWeixinRb = (RadioButton) findViewById(R.id.rb_weixin);
        mZhifubaoRb = (RadioButton) findViewById(R.id.rb_zhifubao);
        // Looked up, but payment choice is tracked through the button listeners and payMethod.
        mPayMethodRg = (RadioGroup) findViewById(R.id.rg_pay_method);
        mLineYouhui = findViewById(R.id.youhui_line);
        mLineTwins = findViewById(R.id.twins_line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_id:
                // Back opens a new DingdanActivity and finishes this screen, rather than relying
                // on the back stack.
                startActivity(new Intent(this, DingdanActivity.class));
                finish();
                break;
            case R.id.to_pay:
                // 跳转微信小程序进行支付
                if (!MyUtils.isFastClick()) {
                    // The tap goes ahead only when isFastClick returns true; a false result just
                    // shows the slow-down toast.
                    Toast.makeText(DingdanDetailActivity.this, "点击太快了，慢点哦", Toast.LENGTH_SHORT).show();
                } else {
                    // The pay button goes only through the WeChat mini program, so WeChat must be
                    // installed.
                    if (isWeixinAvilible(this)){
                        int userId = sp2.getInt("userId",1);
                        String token = sp2.getString("token","");
                        // The API object is created and registered with the same app id before
                        // sendReq.
                        IWXAPI api = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER");
                        //先将应用注册到微信
                        api.registerApp("WX_APP_ID_PLACEHOLDER");
                        // The path wraps each of orderSn, token and userId in single quotes and
                        // adds state=0 for the mini program's order page.
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        //传入小程序原始id
                        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER";
                        //小程序页面路径（带参数）
                        req.path = "pages/orderdetail/orderdetail?orderSn='"+orderSn+"'&token='"+token+"'&userId='" +userId+"'&state=0";
                        //(0-正式版，1-开发版，2-体验版)
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        // After handing the request to WeChat, finish closes this screen so
                        // returning lands on the previous one.
                        api.sendReq(req);
                        // The logged path leaves out the token that the real path carries.
                        Log.e("path", "onClick的路径: pages/orderdetail/orderdetail?orderSn='"+orderSn+"'&userId='" +userId+"'&state=0");
                        finish();

                    }else
                        Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs after the switch, so every handled click, including back and pay, is reported to
        // analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
