/*
 * Shows the online-member terms in a WebView and lets the parent decline, which just closes the
 * screen, or agree, which posts userId, token and studentId to agreeOnlineMember. The reply
 * arrives in onJsonString: status 0 shows MyMemberDialog, and any other status shows a failure
 * Toast. The dialog gets this activity as its third argument, and onFabuLogin then either opens
 * GoldBeanPayActivity and finishes, or only finishes. The loading dialog built in initWidget is
 * cancelled when the page finishes or an SSL error cancels the load.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.baby_performance.GoldBeanPayActivity;
import com.sylavia.lilyenglishparents.defiview.MyMemberDialog;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.StudentVertify;
import com.sylavia.lilyenglishparents.inner.FabuInner;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class GoldAssociatorProtocolActivity extends BaseActivity implements PostJsonInner, FabuInner
{
    private ImageView iv_back_id;
    private SharedPreferences sp;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_goldbean_associator_rule);
        initWidget();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWidget()
    {
        sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        final WebView webview = (WebView) findViewById(R.id.webView);

        // Shown before loadUrl so it covers the load; both client callbacks below cancel it.
        dialog = new Dialog(this, R.style.fef);
        View viewl = LayoutInflater.from(this).inflate(R.layout.mydialog_loading3, null);
        MyUtils.setDialog2(dialog, viewl);
        dialog.show();

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                handler.cancel();// 拒绝证书无效的页面
                dialog.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url)
            {

                dialog.cancel();

            }
        });
        // Same onLineMember address as the exit screen; this screen adds the agree and decline
        // handlers below.
        webview.loadUrl(CommonUrl.Base + CommonUrl.onLineMember);
        webview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * A public method with a View parameter, in the form of a layout click handler; it closes the
     * screen and sends nothing.
     */
    public void UnAgree(View view)
    {
        finish();

    }

    public void Agree(View view)
    {
        //POST方法提交成为线上会员申请
        Map<String, Object> map = new HashMap<>();
        // Missing values fall back to 1 for the ids and "1" for the token, so the request is
        // always sent.
        map.put("userId", sp.getInt("userId", 1));
        map.put("token", sp.getString("token", "1"));
        map.put("studentId", sp.getInt("studentId", 1));
        new MyHttpUtil(this).postJson(map, CommonUrl.Base + CommonUrl.agreeOnlineMember);


    }

    @Override
    public void onJsonString(String stringJson, String url) throws Exception
    {
        // The reply is not checked against the URL, because agreeOnlineMember is the only request
        // this activity posts.
        Log.i("TAG", "同意会员:" + stringJson);
        Gson gson = new Gson();
        StudentVertify studentVertify = gson.fromJson(stringJson, StudentVertify.class);
        // onJsonString runs off the main thread, so Looper.prepare is needed before showing UI;
        // Looper.loop then runs until the dialog is gone, or returns once the Toast is shown.
        if (studentVertify.getHeader().getStatus() == 0)
        {
            Looper.prepare();
            MyMemberDialog memberDialog = new MyMemberDialog(this, R.style.dialogExit, this);
            // The dialog's window lives on this thread's looper.
            memberDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface d)
                {
                    // quitSafely lets messages already queued finish, then ends the loop, so
                    // Looper.loop below returns and the worker thread can go on.
                    Looper.myLooper().quitSafely();
                }
            });
            memberDialog.show();
            // Blocks this worker thread, running the dialog's messages, until the dismiss listener
            // quits the looper.
            Looper.loop();
        }else {
            Looper.prepare();
            Toast.makeText(this,"网络数据请求失败",Toast.LENGTH_LONG).show();
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    @Override
    public void onFabuLogin(boolean isLoggedin)
    {
        // Both branches close this screen; only a true value first opens GoldBeanPayActivity.
        if (isLoggedin)
        {
            Intent intent = new Intent(this, GoldBeanPayActivity.class);
            startActivity(intent);
            finish();
        } else
        {
            finish();
        }
    }
}
