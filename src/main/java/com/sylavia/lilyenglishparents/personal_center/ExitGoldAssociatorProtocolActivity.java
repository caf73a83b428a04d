/*
 * Shows the online-member page from the server in a WebView behind a loading dialog, with only a
 * back arrow that closes the activity. initWidget shows the dialog before the load starts, and the
 * WebViewClient cancels it when the page finishes or when an SSL error cancels the load. It loads
 * the same onLineMember address as the agreement screen, but offers no agree or decline actions.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

public class ExitGoldAssociatorProtocolActivity extends BaseActivity
{
    private ImageView iv_back_id;
    private SharedPreferences sp;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_goldbean_associator_rule_exit);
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
        sp=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        iv_back_id=(ImageView)findViewById(R.id.iv_back_id);
        final WebView webview = (WebView) findViewById(R.id.webView);

        // Shown before loadUrl so the dialog covers the whole load; both client callbacks below
        // dismiss it.
        dialog = new Dialog(this, R.style.fef);
        View viewl = LayoutInflater.from(this).inflate(R.layout.mydialog_loading3, null);
        MyUtils.setDialog2(dialog, viewl);
        dialog.show();

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each visit fetch the page anew instead of using a stored copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                handler.cancel();// 拒绝证书无效的页面
                // The load is refused here, so the dialog is also dismissed in this callback.
                dialog.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url)
            {

                dialog.cancel();

            }
        });
        webview.loadUrl(CommonUrl.Base + CommonUrl.onLineMember);
        // Measures the WebView with unspecified width and height, letting it report its natural
        // size; loadUrl has only started the load at this point, so the page content is not there
        // yet.
        webview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
