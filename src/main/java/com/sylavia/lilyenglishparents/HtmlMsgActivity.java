/*
 * Shows a message page in a WebView, loading the URL passed in the intent, with a button that
 * closes the screen. While setting up the view it also posts an acknowledgement to the server,
 * using the stored user id and token and the message id from the intent. The server's reply is not
 * used.
 */
package com.sylavia.lilyenglishparents;

import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class HtmlMsgActivity extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    private Button btn;
    private long msgid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(this.getWindow());
        setContentView(R.layout.activity_html_msg);
        initView();
    }
    private void initView() {
        btn= (Button) findViewById(R.id.bt_iknow);
        btn.setOnClickListener(this);
        webView= (WebView) findViewById(R.id.webView);
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // On an SSL error the load is cancelled rather than continued, so the page is not shown.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        String url=getIntent().getStringExtra("url");
        // When the intent has no msgid the value is 0, and that 0 is still sent as informationId.
        msgid=getIntent().getLongExtra("msgid",0);
        webView.loadUrl(url);
        // The acknowledgement is posted as soon as the page opens, before the button is pressed,
        // and again each time onCreate runs.
        IknowMsg();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bt_iknow){
            finish();
        }
        // This runs on every click, after finish, so the analytics event is still recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    private void IknowMsg(){
        Map<String,Object> map=new HashMap<>();
        SharedPreferences sp=getSharedPreferences("userInfo",0);
        // When no login data is stored, the fallbacks userId 1 and token "1" are sent.
        map.put("userId", sp.getInt("userId", 1));
        map.put("token", sp.getString("token", "1"));
        map.put("informationId", msgid);
        // The callback body is empty, so both the response and the flag are ignored.
        new MyHttpUtil(new PostJsonInner() {
            @Override
            public void onJsonString(String json, String flag) throws Exception {

            }
        }).postJson(map, CommonUrl.Base+CommonUrl.NOTICE_IKNOW);
    }
}
