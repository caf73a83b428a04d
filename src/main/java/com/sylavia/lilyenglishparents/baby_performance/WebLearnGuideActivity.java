/*
 * Shows a web page whose address comes from the "link" extra and whose header title comes from the
 * "title" extra. A loading dialog covers the screen until the page finishes loading or is stopped
 * by a certificate error. JavaScript is enabled, the cache is bypassed, and long presses on the
 * page are swallowed.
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
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebLearnGuideActivity extends BaseActivity{

    private ImageView iv_back_id;
    private String linkUrl;
    private String title;
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_webviewlink);

        // Neither extra is checked here; initWidget puts the title into the header text view and
        // loads the link.
        linkUrl=getIntent().getStringExtra("link");
        title=getIntent().getStringExtra("title");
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
        iv_back_id=(ImageView)findViewById(R.id.iv_back_id);
        WebView webView= (WebView) findViewById(R.id.webView);
        dialog=new Dialog(WebLearnGuideActivity.this, R.style.fef);
        TextView textTitle= (TextView) findViewById(R.id.tv_jindou_id);
        textTitle.setText(title);
        //添加loading效果
        View v= LayoutInflater.from(WebLearnGuideActivity.this).inflate(R.layout.mydialog_loading3,null);
        MyUtils.setDialog2(dialog,v);
        // The dialog is shown before loadUrl and is closed only by the two WebViewClient callbacks
        // below.
        dialog.show();

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming every long press stops the WebView's default long-press handling, such
                // as text selection.
                return true;
            }
        });
        WebSettings webSettings=webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches each resource from the network and ignores the cache, so each
        // visit gets the current page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  //拒绝无效证书
                // The dialog is also closed here, so a load stopped by a certificate error does
                // not leave it on screen.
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
