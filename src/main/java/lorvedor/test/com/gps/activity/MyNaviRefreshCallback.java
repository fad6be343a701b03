/*
 * Copies a DEVICE_STATUS answer into MyNaviActivity's refresh fields, then always hands control to
 * message 40, whatever the answer was.
 */
package lorvedor.test.com.gps.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Reply to MyNaviActivity.refresh() (DEVICE_STATUS). A report with a position sets newTime,
 * refreshLatitude, refreshLongitude and locationState; every reply then sends message 40, which
 * also counts the tick toward the 90-tick limit. A failed request sends 30.
 */
class MyNaviRefreshCallback extends AsyncHttpResponseHandler {
	final MyNaviActivity activity;

	MyNaviRefreshCallback(MyNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("MyNavi刷新位置:" + content);
		try {
			JSONObject json = new JSONObject(content);
			String result = json.getString("result");
			if (result.equals("1")) {
				String latitude = json.getString("latitude");
				String longitude = json.getString("longitude");
				// org.json's getString returns the text "null" for a JSON null, so that string
				// marks a report without a position. Such a report leaves the earlier values in
				// place.
				if (!latitude.equals("null") && !longitude.equals("null")) {
					activity.newTime = json.getString("locationTime");
					activity.refreshLatitude = latitude;
					activity.refreshLongitude = longitude;
					// If "localState" is missing, the exception comes after the time and
					// coordinates were already written.
					activity.locationState = json.getString("localState");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so a non-"1" result or a parse error still sends 40 and the refresh
		// keeps moving.
		activity.handler.obtainMessage(40).sendToTarget();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		activity.handler.obtainMessage(30).sendToTarget();
	}
}
