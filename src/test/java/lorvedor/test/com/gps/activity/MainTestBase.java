/*
 * Base class for MainActivity tests. Before each test it resets TestSupport.SERVER, the static
 * state of the location, geocoder, weather and push classes, and MyApplication's login,
 * permission, track and distance fields, because those statics outlive a single test in the same
 * JVM. Every screen a subclass opens goes through open, which records its controller. After the
 * test, stopTimers cancels each screen's secondTimer and destroys the screen, so no timer keeps
 * firing into the next test. startMain adds the stored login and the connectivity broadcast to
 * open. status builds the JSON status reply that tests change field by field.
 */
package lorvedor.test.com.gps.activity;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.WeatherSearch;

import java.util.ArrayList;
import java.util.List;

import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.PrefsHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Start of the main screen as the app does it, and the clean-up between tests. */
@RunWith(RobolectricTestRunner.class)
abstract class MainTestBase {

    static final String IMEI = "860000000000001";
    /**
     * Filled only by open and read only by stopTimers.
     */
    final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void clean() {
        TestSupport.SERVER.reset();
        LocationManagerProxy.reset();
        GeocodeSearch.clearAddresses();
        WeatherSearch.clearWeather();
        JPushInterface.reset();
        MyApplication.imei = null;
        MyApplication.memberId = null;
        MyApplication.sessionId = null;
        // Permission and owner flags start false, so a test must set them to reach code behind
        // them.
        MyApplication.hasLocationPermission = false;
        MyApplication.isCarOwner = false;
        // The track and distance are cleared so a test never sees points left by another test's
        // replies.
        MyApplication.trackPoints.clear();
        MyApplication.allDistance = 0;
    }

    @After
    public void stopTimers() {
        for (ActivityController<MainActivity> c : started) {
            MainActivity main = c.get();
            // The timer is cancelled before destroy, and it is null for screens that never started
            // it.
            if (main.secondTimer != null) {
                main.secondTimer.cancel();
            }
            // Screens a test has already destroyed are skipped.
            if (!main.isDestroyed()) {
                c.destroy();
            }
        }
    }

    /** A stored login (as the login form leaves it), MainActivity opened, then the network comes up. */
    MainActivity startMain() {
        // The credentials are written before the activity is built so its startup finds a stored
        // login. The connectivity broadcast is sent only after setup, when the screen's receiver
        // exists.
        PrefsHelper.getInstance().putString("LOGINNAME", "13800000000");
        PrefsHelper.getInstance().putString("PASSWORD", "123456");
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        TestSupport.sendConnectivity(main, true);
        return main;
    }

    MainActivity open(ActivityController<MainActivity> controller) {
        started.add(controller.setup());
        return controller.get();
    }

    void waitDashboard(MainActivity main) {
        // Polls until the reply has set the title name and the energy text ends with a percent
        // sign.
        TestSupport.waitFor("the dashboard", () -> text(main, lorvedor.test.com.gps.R.id.textview).equals("小蓝")
                && text(main, lorvedor.test.com.gps.R.id.energyTextView_main).endsWith("%"));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(ImageView view) {
        // Returns the resource id the image's drawable was created from, so icon tests compare ids
        // instead of bitmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String json(String quoted) {
        // Every single quote becomes a double quote, including any inside values, so JSON can be
        // written in Java without escapes.
        return quoted.replace('\'', '"');
    }

    /** The stand-in's status reply with some fields changed. */
    static String status(String... keyValues) throws Exception {
        // The default reply has result "1", a position, speed 0 and 50.5 V. Tests that depend on
        // time override stateTime and locationTime.
        JSONObject o = new JSONObject(json("{'result':'1','locationTime':'{now}','stateTime':'{now}','latitude':'22.543',"
                + "'longitude':'114.057','speed':'0','voltage':'50.5','fortifiState':'1','sportState':'0','electricState':'0',"
                + "'exElectricState':'1','gprsConnect':'1','todayDistance':'1200','localState':'gps','lockState':'0',"
                + "'automaticProtect':'0'}"));
        // Arguments are taken in key and value pairs. An odd count throws on the missing value,
        // and every value is stored as a string, so "null" stays the text null.
        for (int k = 0; k < keyValues.length; k += 2) {
            o.put(keyValues[k], keyValues[k + 1]);
        }
        return o.toString();
    }
}
