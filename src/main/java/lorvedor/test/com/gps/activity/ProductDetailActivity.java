/*
 * Shows a web page inside the app under a 产品详情 title. onCreate enables JavaScript, keeps
 * navigation inside the WebView and loads the address taken from the launching intent. Back only
 * finishes the screen.
 */
package lorvedor.test.com.gps.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import lorvedor.test.com.gps.R;

/**
 * An insurance product page: loads the "url" extra that MyInsuranceWebViewClient passes.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView mTitle;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_product_detail);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("产品详情");
        findViewById(R.id.title_left).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, tapped links load in this WebView instead of being handed to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient()); // 在本网站webview当中显示内容
        String url = getIntent().getStringExtra("url");
        // Logs the address before loading, so a null or wrong extra shows up in the log.
        System.out.println("产品详情url " + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
