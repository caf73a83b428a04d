/*
 * Shows a web page from the "link" extra behind a loading dialog, letting its script open windows
 * and close this screen itself. JavaScript, automatic window opening and a default WebChromeClient
 * are enabled, and the cache is bypassed. The dialog closes when a page finishes or a certificate
 * error cancels the load. Before the page loads, a JSInterface object is registered under the name
 * jsi, so page script can call exitWenJuan to finish the activity.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.app.Dialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WenjuanLinkActivity extends BaseActivity {

    private ImageView iv_back_id;
    private String linkUrl;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_wenjuanviewlink);

        // The link is not checked; initWidget hands it to loadUrl after the bridge is registered.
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
        iv_back_id= (ImageView)findViewById(R.id.iv_back_id);
        WebView webView= (WebView) findViewById(R.id.webView);
        dialog=new Dialog(WenjuanLinkActivity.this, R.style.fef);
        //添加loading效果
        View v= LayoutInflater.from(WenjuanLinkActivity.this).inflate(R.layout.mydialog_loading3,null);
        MyUtils.setDialog2(dialog,v);
        dialog.show();

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        WebSettings webSettings=webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置支持通过JS打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Each resource is fetched from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  //拒绝无效证书
                // Closing the dialog here covers loads that the certificate check cancels.
                dialog.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.cancel();
            }

        });

        // The interface is added before loadUrl, so the first page can already reach it as "jsi".
        webView.addJavascriptInterface(new JSInterface(),"jsi");
        webView.loadUrl(linkUrl);
    }

    private final class JSInterface{
        /**
         * Page script calls jsi.exitWenJuan() to close this screen; WebView invokes bridge methods
         * on a background thread, not on the UI thread.
         */
        @JavascriptInterface
        public void exitWenJuan(){
            // Any exception from finish is printed and swallowed, so it does not propagate back
            // into the WebView bridge.
            try {
                    WenjuanLinkActivity.this.finish();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
