/*
 * Loads the intent's URL into a WebView with JavaScript and DOM storage on, and shows load
 * progress in a bar. Both the on-screen back control and the system back key go through
 * onBackPressed, so each first steps back through the page history.
 */
package cn.syvitra.driver.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.syvitra.driver.R;

/**
 * Shows a web page, such as the user agreement, under the title passed in. Extras:
 * "LoginProtocolUrl" (the page) and "LoginProtocolTitle". Links open inside the page; back goes
 * back through them before leaving.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView back = (TextView) findViewById(R.id.web_view_back);
        TextView title = (TextView) findViewById(R.id.web_view_title);
        mProgress = (ProgressBar) findViewById(R.id.web_view_progress);
        mWebView = (WebView) findViewById(R.id.web_view);
        back.setOnClickListener(this);
        title.setText(getIntent().getStringExtra("LoginProtocolTitle"));

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // The bar is shown below 100 and hidden at 100; a later navigation reports lower
                // progress and shows it again.
                mProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("LoginProtocolUrl"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_view_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still alive.
        mWebView.destroy();
        super.onDestroy();
    }
}
