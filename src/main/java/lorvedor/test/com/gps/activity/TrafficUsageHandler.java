/*
 * Handles the data-plan usage reply. On result "1" it reads REMAIN_TIME and asks MainActivity to
 * show its recharge popup when the value is below 30. Other results toast the server message, and
 * a network failure toasts a retry hint.
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class TrafficUsageHandler extends AsyncHttpResponseHandler {

	final MainActivity activity;


	TrafficUsageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("查询流量使用情况接口:" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");

			if (result.equals("1")) {
				// REMAIN_TIME is parsed as a double, so for example "12.5" shows the popup, while
				// "30" and "45" do not.
				String remain_time = jsonObject.getString("REMAIN_TIME");
				// 判断是否小于30
				if (Double.parseDouble(remain_time) < 30) {
					// 显示 PopupWindow
					activity.showPopup(remain_time);
				}

			} else {
				String message = jsonObject.getString("message");
				// ToastUtil is given the activity here, while the failure path uses the
				// application context.
				ToastUtil.show(activity, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}

}
