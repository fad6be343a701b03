/*
 * Shows a server-supplied web page inside the app. onCreate binds the views, sets up JavaScript
 * and the two WebView clients, and registers a receiver for the finish broadcast. It then requests
 * the page address, using the member and session ids kept by MyApplication, and
 * MyInsuranceUrlResponseCallback handles the reply. onDestroy undoes the receiver registration.
 */
package lorvedor.test.com.gps.activity;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;

/**
 * My insurance: asks the server for the insurance page's url and shows it in a WebView. Product
 * links open ProductDetailActivity (MyInsuranceWebViewClient); other links load in the page. A
 * FINISH_ACTION broadcast closes the screen.
 */
public class MyInsuranceActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView mWebView;
    @Bind(R.id.pbProgress)
    ProgressBar pbProgress;
    @Bind(R.id.title)
    TextView mTitle;

    private MyInsuranceFinishReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_my_insurance);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        // The three fields are null before this.
        ButterKnife.bind(this);
        mTitle.setText("我的保险");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyInsuranceWebViewClient(this));
        mWebView.setWebChromeClient(new MyInsuranceWebChromeClient(this));
        receiver = new MyInsuranceFinishReceiver(this);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(receiver, new IntentFilter(BaseActivity.FINISH_ACTION));
        // Runs last, after both WebView clients are set, so any page the reply loads goes through
        // them.
        loadUrl();
    }

    void loadUrl() {
        new AsyncHttpClient().post(ApiUrls.INSURANCE_URL, buildUrlParams(), new MyInsuranceUrlResponseCallback(this));
    }

    /**
     * Only the member and session ids are sent; the IMEI is not part of this request.
     */
    public RequestParams buildUrlParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        return params;
    }

    @OnClick(R.id.title_left)
    void left() {
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
