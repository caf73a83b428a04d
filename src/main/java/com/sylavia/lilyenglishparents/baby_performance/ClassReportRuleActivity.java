/*
 * Shows the grading rules page in a WebView and covers the load with a loading dialog. The dialog
 * is dismissed when the page finishes or when an SSL error cancels the load. The back icon closes
 * the screen.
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
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

//成绩展示规则
public class ClassReportRuleActivity extends BaseActivity {
    private ImageView iv_back_id;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_class_rule);
        initWidget();
        WebView webView = (WebView) this.findViewById(R.id.webView);
        dialog = new Dialog(this, R.style.fef);
        View loadingView = LayoutInflater.from(this).inflate(R.layout.mydialog_loading3, null);
        MyUtils.setDialog2(dialog, loadingView);
        // Shown before loadUrl so that the dialog covers the whole load.
        dialog.show();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the WebView fetch the page from the network each time instead of
        // reusing a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the page load. The dialog must be cancelled here
                // too, because onPageFinished is the only other place that dismisses it.
                handler.cancel();
                dialog.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.cancel();
            }
        });
        // The page address is the base URL joined with the rule path constant.
        webView.loadUrl(CommonUrl.Base + CommonUrl.lessonRecordRule);

        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWidget() {
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
    }

}
