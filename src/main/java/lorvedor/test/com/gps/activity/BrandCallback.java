/*
 * Response handler for the model list request made from CarSettingActivity. The reply body goes to
 * the activity for parsing before the result code is checked.
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Reply to BRAND_MODEL_URL: result "1" fills the model list (plus "其他") and shows it; any other
 * result shows the server's message.
 */
class BrandCallback extends AsyncHttpResponseHandler {

	final CarSettingActivity activity;


	BrandCallback(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("型号列表:" + content);
		try {
			// Parsing runs first for every result, so the list is filled before the popup is
			// built; if it throws, the catch skips both the popup and the toast.
			activity.parseModelList(content);
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				activity.showModelPopup();
			} else {
				Toast.makeText(activity.getApplicationContext(), jsonObject.getString("message"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// A network or HTTP failure gets a fixed retry message and leaves the list untouched.
		Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}

}
