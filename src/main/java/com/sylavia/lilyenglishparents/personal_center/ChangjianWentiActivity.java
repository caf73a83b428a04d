/*
 * Shows the help-centre page from the server in a WebView, behind a loading dialog. initWidget
 * shows the dialog before starting the load; the WebViewClient cancels it when the page finishes
 * or when an SSL error cancels the load, so it does not stay on screen either way. The back arrow
 * only closes the activity.
 */
package com.sylavia.lilyenglishparents.personal_center;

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
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChangjianWentiActivity extends BaseActivity
{
    private ImageView iv_back_id;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_changjian_wenti);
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
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        final WebView webview = (WebView) findViewById(R.id.webView);

        // The dialog is shown before loadUrl so it covers the whole load; it must exist before the
        // client's callbacks run because both of them cancel it.
        dialog = new Dialog(this, R.style.fef);
        View viewl = LayoutInflater.from(this).inflate(R.layout.mydialog_loading3, null);
        MyUtils.setDialog2(dialog, viewl);
        dialog.show();

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each visit fetch the page from the network rather than a stored
        // copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                handler.cancel();// 拒绝证书无效的页面
                // The load is refused here, so the dialog is also dismissed in this callback
                // rather than left waiting for the page to finish.
                dialog.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url)
            {

                dialog.cancel();

            }
        });
        webview.loadUrl(CommonUrl.Base + CommonUrl.helpCenter);
    }
}
