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
	public void onSuccess(String arg0) {
		super.onSuccess(arg0);
		System.out.println("型号列表:" + arg0);
		try {
			activity.parseModelList(arg0);
			JSONObject jsonObject = new JSONObject(arg0);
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
	public void onFailure(Throwable arg0, String arg1) {
		super.onFailure(arg0, arg1);
		Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}

}
