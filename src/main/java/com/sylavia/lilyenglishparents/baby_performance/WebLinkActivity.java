/*
 * Shows a web page whose address comes from the "link" extra, behind a loading dialog that stays
 * until the page finishes or a certificate error stops the load. It works like
 * WebLearnGuideActivity but sets no header title. JavaScript is enabled, the cache is bypassed,
 * and long presses on the page are swallowed.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Dialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebLinkActivity extends BaseActivity {

    private ImageView iv_back_id;
    private String linkUrl;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_webviewlink);

        // The extra is not checked; initWidget passes it straight to loadUrl.
        linkUrl=getIntent().getStringExtra("link");
        initWidget();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    private void initWidget(){
        iv_back_id = (ImageView)findViewById(R.id.iv_back_id);
        WebView webView = (WebView) findViewById(R.id.webView);
        dialog=new Dialog(WebLinkActivity.this, R.style.fef);
        //添加loading效果
        View v= LayoutInflater.from(WebLinkActivity.this).inflate(R.layout.mydialog_loading3,null);
        MyUtils.setDialog2(dialog,v);
        // Shown before loading starts and closed only from the WebViewClient callbacks below.
        dialog.show();

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView's own long-press
                // behaviour does not run.
                return true;
            }
        });
        WebSettings webSettings=webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // Each resource is fetched from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  //拒绝无效证书
                // Closing the dialog here keeps a load cancelled by a certificate error from
                // leaving the loading view up.
                dialog.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.cancel();
            }
        });


        webView.loadUrl(linkUrl);
    }

}
