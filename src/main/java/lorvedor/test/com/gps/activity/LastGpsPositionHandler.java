/*
 * Handles the last-GPS-position reply for MainActivity's navigation action. It builds a
 * MyNaviActivity intent that carries two sets of coordinates: the device's current position from
 * the latest status reply, and the reply's position. The intent also carries the location time,
 * the positioning mode and the online flag.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Result "1" hides the progress view and opens MyNaviActivity; other results hide it and say that
 * no position was found.
 */
class LastGpsPositionHandler extends AsyncHttpResponseHandler {

	final MainActivity activity;


	LastGpsPositionHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("获取最后GPS位置坐标接口:" + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				 activity.hideProgress();
				 // The reply's latitude and longitude are kept in stationLatitude and stationLongitude
				 // and passed on as localStatelatitude and localStatelongitude.
				 activity.stationLatitude = jsonObject.getString("latitude");
				 activity.stationLongitude = jsonObject.getString("longitude");
				Intent intent = new Intent(activity,
						MyNaviActivity.class);
				// If either text coordinate is null or empty, all four coordinate extras
				// (latitude, longitude, la, lo) become 0.0. The other five extras are identical in
				// both branches.
				if (activity.latitudeText == null
						|| activity.longitudeText == null
						|| activity.latitudeText.equals("")
						|| activity.longitudeText.equals("")
						|| String.valueOf(activity.latitude).equals("")
						|| String.valueOf(activity.longitude).equals("")) {
					intent.putExtra("latitude", 0.0);
					intent.putExtra("longitude", 0.0);
					intent.putExtra("la", 0.0);
					intent.putExtra("lo", 0.0);
					intent.putExtra("time", activity.lastTimeText);
					intent.putExtra("localState",activity.localState);
					intent.putExtra("mynavi", activity.deviceOnline);
					intent.putExtra("localStatelatitude",activity.stationLatitude);
					intent.putExtra("localStatelongitude",activity.stationLongitude);
				} else {
					// The text coordinates are parsed here; DeviceStatusHandler already turns
					// "null" into "0". Other non-numeric text throws, so MyNaviActivity is not
					// opened, even though the progress view was already hidden.
					intent.putExtra("latitude",
							Double.parseDouble(activity.latitudeText));
					intent.putExtra("longitude",
							Double.parseDouble(activity.longitudeText));
					// la and lo come from the separate latitude and longitude fields, not from the
					// text values parsed just above.
					intent.putExtra("la", activity.latitude);
					intent.putExtra("lo", activity.longitude);
					intent.putExtra("time", activity.lastTimeText);
					intent.putExtra("localState",activity.localState);
					intent.putExtra("mynavi", activity.deviceOnline);
					intent.putExtra("localStatelatitude",activity.stationLatitude);
					intent.putExtra("localStatelongitude",activity.stationLongitude);
				}
				activity.startActivity(intent);
			} else {
				activity.hideProgress();
				Toast.makeText(activity, "未找到车辆位置", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		 // Hiding the progress view on failure keeps it from staying on screen after a network
		 // error.
		 activity.hideProgress();
		Toast.makeText(activity, "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}

}
