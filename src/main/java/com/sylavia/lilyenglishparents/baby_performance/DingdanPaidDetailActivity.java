/*
 * Shows the details of one paid order, fetched by the order number passed in the launching Intent.
 * onCreate binds the views, reads the order number, class name, order type and creation time from
 * the Intent, shows a loading dialog and posts a request carrying the stored user id, student id
 * and token. The reply comes back through onJsonString, which parses it with Gson. Status 0 with a
 * body fills the views on the UI thread, and status 808 or 809 clears both preference files and
 * restarts at StartActivity. Any other url shows a no-network panel whose tap sends the same
 * request again. The order id from the reply is what the refund agreement screen receives when the
 * term name is tapped.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.DingdantoPay;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Passed to MyHttpUtil as its PostJsonInner, so each reply to the request in aboutNetData is
 * delivered to onJsonString.
 */
public class DingdanPaidDetailActivity extends BaseActivity implements View.OnClickListener, PostJsonInner {

    private ImageView mBackIdIv;

    //将订单信息的详情进行绑定
    private TextView mNameStu, mFeeSchool, mNamedetailClass, mTypeDingdandetail, mDetailMoney, mDetailYouhui, mTwopeople, mShifu;
    private View mLineYouhui, mLineTwins;
    private Button mPayTo;
    private LinearLayout mDiscount, mTwins, mTraction;
    private Dialog dialog;
    //设置商品描述
    private String classname;
    private String ordertype;
    private String refundAgreement;
    private String createtime;
    private LinearLayout ll_wuwang;
    private TextView bianhao_Dingdan, method_Pay, time_Create, time_Pay, liushuihao;
    private TextView mDingdetail, mIdDingdandetail;
    private LinearLayout mNumMoney;
    private LinearLayout mItemReturn;
    private TextView mTermnameReturn;
    /**
     * Set from the reply on the UI thread, so it stays 0 until a successful reply is shown and is
     * then passed to Return_agreeDetailActivity.
     */
    private int orderid;
    /**
     * Order number from the launching Intent, sent as orderSn on the first request and on every
     * retry from the no-network panel.
     */
    private String orderSn;

    //收集学生userId的sp
    SharedPreferences sp, sp2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置沉浸
        MyUtils.setWindow(getWindow());
        // The layout must be set before initView, because every findViewById there looks inside
        // it.
        setContentView(R.layout.activity_dingdanpaid_detail);

        //初始化控件
        initView();
        //获取订单所需要的id
        orderSn = getIntent().getStringExtra("orderSn");
        //获取商品的名称
        classname = getIntent().getStringExtra("classname");
        //获取商品的类型
        ordertype = getIntent().getStringExtra("ordertype");
        //获取商品的创建时间
        createtime = getIntent().getStringExtra("createtime");
        //设置dialog
        dialog = new Dialog(this, R.style.fef);
        View view = LayoutInflater.from(this).inflate(R.layout.mydialog_loading, null);
        MyUtils.setDialog2(dialog, view);
        // The loading dialog is shown only here, once; a retry from the no-network panel sends the
        // request without showing it again, while onJsonString still cancels it.
        dialog.show();

        //和网络数据交流
        aboutNetData();

    }

    //设置网络数据的收集和交流
    private void aboutNetData() {
        HashMap<String, Object> map = new HashMap<>();
        // sp2 is the userInfo file opened in initView, so initView must run before this method;
        // missing ids fall back to 1 and a missing token to an empty string.
        map.put("userId", sp2.getInt("userId", 1));
        map.put("studentId", sp2.getInt("studentId", 1));
        map.put("osType", "Android");
        map.put("token", sp2.getString("token", ""));
        map.put("orderSn", orderSn);
        // The reply is handed back with this same url, which is how onJsonString tells a real
        // reply from a failure.
        new MyHttpUtil(this).postJson(map, CommonUrl.Base + CommonUrl.getDingdanDetail);
    }

    @Override
    public void onJsonString(final String json, String url) throws Exception {
        // Cancelled before any branch is chosen, so the spinner closes whether the reply succeeds,
        // fails or has an unexpected status.
        dialog.cancel();

        Log.i("nopay", "历史订单详情" + json);


        // Any other url, such as the failure marker or null, is treated as a network error:
        // the no-network view is shown, and a tap on it sends the same request again.
        if ((CommonUrl.Base + CommonUrl.getDingdanDetail).equals(url)){
            // A reply that does not parse makes fromJson throw, and the exception leaves this
            // method through its throws clause.
            final DingdantoPay dingdantoPay = new Gson().fromJson(json, DingdantoPay.class);
            //通过dingdanPayBean收集返回的status的状态
            if (dingdantoPay.getHeader().getStatus() == 0 && dingdantoPay.getBody() != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // payFee is an amount in fen, and it is converted to yuan below before it
                        // is displayed.
                        final int payFee = dingdantoPay.getBody().getPayFee();
                        //获取订单的id
                       orderid = dingdantoPay.getBody().getOrderid();
                        //将收集过来的payFee分转换为元
                        String yuan = BigDecimal.valueOf(payFee).divide(new BigDecimal(100)).toString();
                        mShifu.setText(yuan + "元");
                        mNameStu.setText(dingdantoPay.getBody().getStudentName() + "");
                        mFeeSchool.setText(dingdantoPay.getBody().getPayLevel() + "");
                        mNamedetailClass.setText(classname + "");
                        // This text is always overwritten below by one of three fixed order-type
                        // labels.
                        mTypeDingdandetail.setText(ordertype + "");
                        mTermnameReturn.setText(dingdantoPay.getBody().getTermName());


                        //获取优惠折扣的信息
                        double discountDegree = dingdantoPay.getBody().getDiscountDegree();
                        // ordertype + "" turns a missing extra into "null", which matches neither
                        // code and so gets the tuition-order label.
                        if ("PAY_SIGN_UP".equals(ordertype + "")){
                            mTypeDingdandetail.setText("预报名收款订单");
                        }else if ("PAY_INCIDENTAL_FEE".equals(ordertype + "")){
                            mTypeDingdandetail.setText("缴杂费订单");
                        }else {
                            mTypeDingdandetail.setText("缴学费订单");
                        }

                        // The rate is compared by exact double equality. At 1.0 the discount row
                        // and its divider are hidden, and each listed rate shows its own label.
                        // Any other value, such as 0.5 or 0.0, falls through to the free-student
                        // label.
                        if (1.0 == discountDegree) {
                            mDiscount.setVisibility(View.GONE);
                            mLineYouhui.setVisibility(View.GONE);
                        } else if (0.95 == discountDegree) {
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("九五折");
                        } else if (0.9 == discountDegree){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("九折");
                        } else if (0.88 == discountDegree){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("八八折");
                        } else if (0.85 == discountDegree){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("八五折");
                        }else if (0.8 == discountDegree){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("八折");
                        }else if (0.75 == discountDegree){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("七五折");
                        }else if (0.7 == discountDegree){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("七折");
                        }else if (0.6 == discountDegree){
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("六折");
                        }else{
                            mLineYouhui.setVisibility(View.VISIBLE);
                            mDiscount.setVisibility(View.VISIBLE);
                            mDetailYouhui.setText("免费生");
                        }


                        // The twins row and its divider line are always shown or hidden together.
                        if (dingdantoPay.getBody().isTwins()) {
                            mTwins.setVisibility(View.VISIBLE);
                            mLineTwins.setVisibility(View.VISIBLE);
                        } else {
                            mLineTwins.setVisibility(View.GONE);
                            mTwins.setVisibility(View.GONE);
                        }


                        //银行流水号
                        String bankFlow = dingdantoPay.getBody().getBankFlow();
                        // The transaction row appears only for a non-null, non-empty bank flow
                        // number; otherwise it is removed from the layout.
                        if (bankFlow != null && !bankFlow.equals("")) {
                            mTraction.setVisibility(View.VISIBLE);
                            liushuihao.setText(dingdantoPay.getBody().getBankFlow() + "");
                        } else {
                            mTraction.setVisibility(View.GONE);

                        }


                        //设置订单编号
                        bianhao_Dingdan.setText(dingdantoPay.getBody().getOrderSn() + "");
                        //获取订单的支付方式
                        String payType = dingdantoPay.getBody().getPayType();
                        // WECHAT_PAY and WECHAT map to the same label; a null or unlisted pay type
                        // leaves method_Pay with whatever text the layout gave it.
                        if ("WECHAT_PAY".equals(payType)) {
                            method_Pay.setText("微信支付");
                        } else if ("ALIPAY".equals(payType)) {
                            method_Pay.setText("支付宝支付");
                        } else if ("IAP".equals(payType)) {
                            method_Pay.setText("苹果支付");
                        } else if ("JSAPI".equals(payType)) {
                            method_Pay.setText("微信公众平台支付");
                        } else if ("POS".equals(payType)) {
                            method_Pay.setText("POS机刷卡支付");
                        } else if ("CASH".equals(payType)) {
                            method_Pay.setText("现金支付");
                        } else if ("CHECK".equals(payType)) {
                            method_Pay.setText("支票支付");
                        } else if ("P2P".equals(payType)) {
                            method_Pay.setText("公对公转账支付");
                        } else if ("WECHAT".equals(payType)) {
                            method_Pay.setText("微信支付");
                        }


                        //设置创建时间
                        time_Create.setText(createtime + "");
                        //获取支付的时间
                        time_Pay.setText(dingdantoPay.getBody().getPayTime() + "");
                        String refundAgreementId = dingdantoPay.getBody().getRefundAgreementId();
                        // Only a non-empty id is kept and passed to checkReturnAgree, which then
                        // makes the return row visible. With no id, the row keeps the visibility
                        // set in the layout.
                        if (!TextUtils.isEmpty(refundAgreementId)) {
                            refundAgreement = refundAgreementId;
                            checkReturnAgree(refundAgreement);
                        }
                    }
                });


            } else if (dingdantoPay.getHeader().getStatus() == 808 || dingdantoPay.getHeader().getStatus() == 809) {
                // This branch runs off the main thread, so a Looper is prepared before the Toast
                // can be made. It is quit before Looper.loop(), which then returns, so the thread ends.
                Looper.prepare();
                Toast.makeText(this, "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                // sp is studentInfo and sp2 is userInfo; clearing both removes the token and ids
                // that every later request reads.
                SharedPreferences.Editor edit1 = sp.edit();
                edit1.clear();
                edit1.apply();
                //清楚userInfo中的信息
                SharedPreferences.Editor edit = sp2.edit();
                edit.clear();
                edit.apply();
                // NEW_TASK with CLEAR_TASK removes this activity and the rest of the task, so
                // pressing back cannot return to the order.
                startActivity(new Intent(DingdanPaidDetailActivity.this, StartActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check means a reply arriving before initView has bound the panel
                    // does not throw here.
                    if (ll_wuwang != null){
                        ll_wuwang.setVisibility(View.VISIBLE);
                    }
                }
            });
        }



    }



    //获取控件
    private void initView() {
        // Both preference files are opened before any view is bound, so aboutNetData, which runs
        // right after initView, can read sp2.
        sp = getSharedPreferences("studentInfo", MODE_PRIVATE);
        sp2 = getSharedPreferences("userInfo", MODE_PRIVATE);

        //绑定backtop返回键
        mBackIdIv = (ImageView) findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);

        //将订单信息的详情进行绑定
        mNameStu = (TextView) findViewById(R.id.stu_name);//学生姓名
        mFeeSchool = (TextView) findViewById(R.id.school_fee);
        mNamedetailClass = (TextView) findViewById(R.id.class_namedetail);
        mTypeDingdandetail = (TextView) findViewById(R.id.dingdandetail_type);
        mDetailMoney = (TextView) findViewById(R.id.money_detail);
        mDetailYouhui = (TextView) findViewById(R.id.youhui_detail);
        mTwopeople = (TextView) findViewById(R.id.twopeople);
        mShifu = (TextView) findViewById(R.id.shi_fu);
        ll_wuwang = (LinearLayout) findViewById(R.id.ll_wuwang);
        // A tap on the no-network panel asks for the order again.
        ll_wuwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before the retry; a second failure makes onJsonString show
                // it again.
                ll_wuwang.setVisibility(View.GONE);
                aboutNetData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mDiscount = (LinearLayout) findViewById(R.id.discount);
        mTwins = (LinearLayout) findViewById(R.id.twins);
        bianhao_Dingdan = (TextView) findViewById(R.id.dingdan_bianhao);
        method_Pay = (TextView) findViewById(R.id.pay_method);
        time_Create = (TextView) findViewById(R.id.create_time);
        time_Pay = (TextView) findViewById(R.id.pay_time);
        liushuihao = (TextView) findViewById(R.id.liushuihao);
        mTraction = (LinearLayout) findViewById(R.id.traction);
        mLineYouhui = findViewById(R.id.youhui_line);
        mLineTwins = findViewById(R.id.twins_line);

        mTermnameReturn = (TextView) findViewById(R.id.return_termname);
        // Tapping the term name opens the refund agreement screen through onClick.
        mTermnameReturn.setOnClickListener(this);
        mItemReturn = (LinearLayout) findViewById(R.id.return_item);
    }

    /*
    * 判断是否存在退款协议。如果没有 则将item 隐藏
    *
    * */
    private void checkReturnAgree(String s) {
        // An empty or null id hides the return row; any other id shows it.
        if (TextUtils.isEmpty(s)) {
            mItemReturn.setVisibility(View.GONE);
        } else {
            mItemReturn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity. The term name opens Return_agreeDetailActivity with orderid,
        // which is still 0 if no successful reply has arrived.
        switch (v.getId()) {
            case R.id.iv_back_id:
                finish();
                break;
            case R.id.return_termname:
                //跳转
                Intent intent=new Intent(DingdanPaidDetailActivity.this,Return_agreeDetailActivity.class);
                intent.putExtra("orderid",orderid);
                startActivity(intent);
                break;
        }
        // Tracking runs after the switch for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
