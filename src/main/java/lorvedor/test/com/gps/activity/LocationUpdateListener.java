/*
 * AMap location listener for MainActivity. The AMapLocation callback copies the fix, the city
 * code, the city and the district into the activity, runs searchWeather with them and then stops
 * locating. The four Android LocationListener callbacks are empty.
 */
package lorvedor.test.com.gps.activity;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Phone position for the main screen: keeps the fix (sent as "la"/"lo" to the map screen) and the
 * city code, asks for that city's weather, then stops locating.
 */
class LocationUpdateListener implements AMapLocationListener {

	final MainActivity activity;


	LocationUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null location changes nothing and leaves locating running.
		if (location != null) {
			activity.latitude = location.getLatitude();
			activity.longitude = location.getLongitude();
			activity.cityCode = location.getCityCode();
			activity.cityName = location.getCity();
			activity.districtName = location.getDistrict();
			System.out.println("当前城市：" + activity.cityName + " " + activity.cityCode);
			// Called only after cityCode and cityName are set, so the weather lookup sees this
			// fix's city.
			activity.searchWeather();
			// An earlier registration may still deliver after locating stopped.
			if (activity.locationProxy != null) {
				activity.stopLocating();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
