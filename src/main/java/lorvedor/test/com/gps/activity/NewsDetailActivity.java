/*
 * Shows one pushed message in a WebView and posts a state change for it to the server. onCreate
 * reads the url, PUSHMESSAGE_ID and PUSHLIST_ID extras, starts loading the page and sends the
 * update at the same time. The update's success handler sets resultCode to 1. Both the title back
 * button and the hardware back key pass resultCode to setResult before finishing, so the opening
 * list learns whether the update got through.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.net.http.client.JsonHttpResponseHandler;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton ;
	private WebView webView;
	private String url ;
	private TextView titleView ;
	/**
	 * Starts at 0 and only updateState's success handler changes it, so leaving before the server
	 * answers, or after a failed request, returns 0.
	 */
	int resultCode;
	private String pushMessageId;
	private String pushListId;

	private void loadUrl(String url) {
		// Load errors are printed and swallowed, and the screen stays open.
		try {
			webView.loadUrl(url);
			System.out.println("url:"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Marks the push entry identified by pushListId with STATUS "0"; once answered, the page
	 * returns result 1 so the list reloads.
	 */
	final void updateState(){
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(ApiUrls.UPDATE_PUSH_STATE,  buildUpdateParams(), new JsonHttpResponseHandler()  {
			@Override
			public void onSuccess(JSONObject json){
				resultCode = 1;
			}
		});
	}

	public RequestParams buildUpdateParams(){

		RequestParams params=new RequestParams();
		params.put("PUSHLIST_ID", pushListId);
		params.put("STATUS", "0");
		System.out.println("url_updState参数"+pushListId);
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				setResult(resultCode);
				finish();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_news_detail);
		titleView=(TextView) findViewById(R.id.title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("消息详情");

		Intent intent = getIntent();
		// All three values come from the intent's extras bundle, so the starting intent must carry
		// one; a missing key yields null.
		url = intent.getExtras().getString("url");
		pushMessageId=intent.getExtras().getString("PUSHMESSAGE_ID");
		pushListId=intent.getExtras().getString("PUSHLIST_ID");
		System.out.println("MEMBER_ID= PUSHMESSAGE_ID" + pushMessageId);
		backButton=(ImageView)findViewById(R.id.title_left);
		backButton.setOnClickListener(this);

		webView=(WebView)findViewById(R.id.MyWebview);
		webView.setWebViewClient(new WebViewClient()); // 在本网站webview当中显示内容

		loadUrl(url);
		// Runs right after the page load is started and does not wait for the page.
		updateState();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The same result hand-off as the title back button in onClick.
				setResult(resultCode);
				finish();

				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
