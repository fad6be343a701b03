/*
 * Writes the first location fix into the waiting CarSettingActivity.
 * onLocationChanged(AMapLocation) stores latitude and longitude in the activity's fields, shows
 * the address when the fix carries one, and then calls the activity's releaseLocation. The
 * Location-based callbacks are required by the listener interface and do nothing.
 */
package lorvedor.test.com.gps.activity;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * The first fix gives the car's coordinates and, from the fix's "desc" extra, its address; then
 * location stops (releaseLocation may run only once).
 */
class MyLocationListener implements AMapLocationListener {

	final CarSettingActivity activity;


	MyLocationListener(CarSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null fix is ignored, and location keeps running until a non-null one arrives.
		if (location != null) {
			activity.latitude = location.getLatitude();
			activity.longitude = location.getLongitude();
			Bundle extras = location.getExtras();
			// Without a "desc" extra the address label keeps its previous text, while the
			// coordinates still update.
			if (extras != null && extras.getString("desc") != null) {
				activity.addressText.setText(extras.getString("desc"));
			}
			System.out.println("定位:" + activity.latitude + "," + activity.longitude);
			// Called after the fields are written, so the activity already has the coordinates
			// when location stops.
			activity.releaseLocation();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
