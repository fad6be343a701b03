/*
 * Robolectric tests of the car-map screen (MyNaviActivity), driven by the fake SERVER and status
 * broadcasts. Each test either clicks through from MainActivity (openMain, then opened) or starts
 * the map directly with GPS-mode extras (open). Status replies then move the car marker, extend
 * the track, update the speed and mileage labels and switch the location-type icon. The power
 * button sends instructs that wait for lockState in later reports. MyApplication.trackPoints and
 * allDistance are static and shared, so setUp clears them. tearDown destroys every started
 * activity so that no timer keeps polling into the next test.
 */
package lorvedor.test.com.gps.activity;

import static lorvedor.test.com.gps.TestSupport.SERVER;
import static lorvedor.test.com.gps.activity.ControlFunctionTest.openMain;
import static lorvedor.test.com.gps.activity.ControlFunctionTest.played;
import static lorvedor.test.com.gps.activity.ControlFunctionTest.status;
import static lorvedor.test.com.gps.activity.ControlFunctionTest.text;
import static lorvedor.test.com.gps.activity.ControlFunctionTest.toast;
import static lorvedor.test.com.gps.activity.ControlFunctionTest.waitLong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.application.MyApplication;

/** The find-car screen opened from the main screen, live tracking, refresh, power button. */
@RunWith(RobolectricTestRunner.class)
public class ControlNaviTest {

    /**
     * Used both as the time the map opens with and as the server's locationTime, so a fix carrying
     * it does not count as newer.
     */
    static final String TIME = "2026-12-15 10:00:00";

    @After
    public void tearDown() {
        ControlFunctionTest.destroyStarted();
    }

    @Before
    public void setUp() {
        // Clears the canned replies and request counts, then status() puts back the default status
        // reply, whose fix is 22.543, 114.057 as the first test asserts.
        SERVER.reset();
        status();
        MyApplication.trackPoints.clear();
        MyApplication.allDistance = 0;
    }

    /** Where the car marker (the one visible lookcar marker) is. */
    static LatLng car(MyNaviActivity navi) {
        // Null when no visible car marker exists. The assertNull inside the loop fails if a second
        // visible lookcar marker turns up.
        LatLng at = null;
        for (Marker marker : navi.aMap.getMarkers()) {
            if (marker.isVisible() && marker.getIcon().getResourceId() == R.mipmap.lookcar) {
                assertNull("one car marker", at);
                at = marker.getPosition();
            }
        }
        return at;
    }

    static int image(MyNaviActivity navi, int id) {
        // Robolectric records which resource a drawable was inflated from, so icons are compared
        // by mipmap id rather than by pixels.
        return shadowOf(((ImageView) navi.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** MyNaviActivity with the extras MainActivity gives it in GPS mode. */
    static MyNaviActivity open(double latitude, String time, boolean online) {
        // la and lo are 0.0 and longitude is fixed at 114.057, so only latitude varies between
        // tests. The mynavi flag decides whether the screen keeps asking the server for a newer
        // fix.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyNaviActivity.class)
                .putExtra("latitude", latitude).putExtra("longitude", 114.057).putExtra("la", 0.0).putExtra("lo", 0.0)
                .putExtra("time", time).putExtra("localState", "gprs").putExtra("mynavi", online);
        return ControlFunctionTest.start(MyNaviActivity.class, intent);
    }

    /** Lets real time pass while the main looper runs. */
    static void runFor(long millis) {
        // Measured on the wall clock rather than the Robolectric clock, because the screen's
        // timers and network replies run in real time.
        long end = System.currentTimeMillis() + millis;
        TestSupport.waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** The map screen the main screen started. */
    static MyNaviActivity opened(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Starting the exact intent MainActivity produced checks the extras it really passes, not
        // ones the test made up.
        assertEquals(MyNaviActivity.class.getName(), intent.getComponent().getClassName());
        return ControlFunctionTest.start(MyNaviActivity.class, intent);
    }

    @Test
    public void openTheMapFromTheMainScreen() throws Exception {
        MainActivity main = openMain();
        // GPS mode: the map tile opens the map at the car.
        main.findViewById(R.id.relative_map).performClick();
        MyNaviActivity navi = opened(main);
        assertEquals(new LatLng(22.543, 114.057), car(navi));
        assertEquals(R.mipmap.image_gps, image(navi, R.id.navi_location_type));
        navi.finish();
        // No right: the title refuses.
        MyApplication.hasLocationPermission = false;
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.textview).performClick();
        assertEquals("您不具查看位置权限", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        MyApplication.hasLocationPermission = true;
        // No position: the location icon says so.
        status("latitude", "null", "longitude", "null");
        // A report with null coordinates is stored as the text "0", which marks "no position"
        // before the location button is tried.
        TestSupport.waitFor("no fix", () -> "0".equals(main.latitudeText));
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.location).performClick();
        assertEquals("未找到车辆位置", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Station mode without a GPS fix: the last station fix is fetched first.
        SERVER.reply("device/station", "{\"result\":\"1\",\"latitude\":\"22.55\",\"longitude\":\"114.06\"}");
        status("latitude", "null", "longitude", "null", "localState", "station");
        TestSupport.waitFor("station mode", () -> "station".equals(main.localState));
        main.findViewById(R.id.relative_map).performClick();
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("请稍后", shadowOf(spinner).getMessage().toString());
        // Exactly one station request and the spinner closed together mean the reply arrived
        // before the map was started.
        TestSupport.waitFor("the station fix", () -> SERVER.count("device/station") == 1 && !spinner.isShowing());
        assertEquals("860000000000001", SERVER.lastParams("device/station").get("imei"));
        navi = opened(main);
        assertEquals(new LatLng(22.55, 114.06), car(navi));
        assertEquals(R.mipmap.image_jizhan, image(navi, R.id.navi_location_type));
    }

    @Test
    public void liveTrackingAndPowerButton() throws Exception {
        status("electricState", "1");
        MainActivity main = openMain();
        main.findViewById(R.id.relative_map).performClick();
        MyNaviActivity navi = opened(main);
        // The car drives north about 1.1 km.
        status("electricState", "1", "latitude", "22.553", "speed", "42.6");
        // The reported 42.6 is rounded for display, so 43 shows. Moving from 22.543 to 22.553 is
        // 0.01 degrees of latitude, about 1.11 km, which shows as 1.1 km.
        TestSupport.waitFor("the report", () -> "当前车速: 43 km/h".equals(text(navi, R.id.navi_speed)));
        assertEquals(new LatLng(22.553, 114.057), car(navi));
        assertEquals("行驶里程: 1.1 km", text(navi, R.id.navi_mileage));
        // The newest polyline is the track. It must run from the opening fix to the new one.
        Polyline line = navi.aMap.getPolylines().get(navi.aMap.getPolylines().size() - 1);
        assertEquals(new LatLng(22.543, 114.057), line.getPoints().get(0));
        assertEquals(new LatLng(22.553, 114.057), line.getPoints().get(line.getPoints().size() - 1));
        // A report without a position adds nothing to the track; the next fix 1.1 km on does.
        status("electricState", "1", "latitude", "null", "longitude", "null");
        TestSupport.waitFor("no fix", () -> "0".equals(main.latitudeText));
        status("electricState", "1", "latitude", "22.563", "speed", "42.6");
        TestSupport.waitFor("the next fix", () -> new LatLng(22.563, 114.057).equals(car(navi)));
        // A second step of 0.01 degrees brings the total to about 2.22 km, shown as 2.2 km. The
        // fixless report in between did not reset the total or add a point.
        TestSupport.waitFor("the mileage", () -> "行驶里程: 2.2 km".equals(text(navi, R.id.navi_mileage)));
        assertFalse(MyApplication.trackPoints.contains(new LatLng(0, 0)));
        // Looks for a visible start marker (qidian) that stayed at the opening fix after the car
        // moved twice.
        boolean startFlag = false;
        for (Marker marker : navi.aMap.getMarkers()) {
            startFlag |= marker.getIcon().getResourceId() == R.mipmap.qidian && marker.isVisible()
                    && marker.getPosition().equals(new LatLng(22.543, 114.057));
        }
        assertTrue(startFlag);
        // A station-mode report switches only the location-type icon. The test waits for it before
        // using the power button.
        status("electricState", "1", "latitude", "22.553", "localState", "station");
        TestSupport.waitFor("station fix", () -> image(navi, R.id.navi_location_type) == R.mipmap.image_jizhan);

        // Cut the power after confirming; the status broadcast's lockState confirms it.
        ShadowToast.reset();
        navi.findViewById(R.id.navi_power).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("锁车将导致车辆无法正常工作，请您确定", shadowOf(confirm).getMessage().toString());
        // Nothing is sent before the confirm dialog is answered.
        assertEquals(0, SERVER.count("device/sendInstruct"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click handler show the sending spinner.
        TestSupport.idleFor(10);
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在发送指令", shadowOf(spinner).getMessage().toString());
        TestSupport.waitFor("the cut sent", () -> SERVER.count("device/sendInstruct") == 1);
        assertEquals("07", SERVER.lastParams("device/sendInstruct").get("instruct"));
        // After 2.5 s with no lockState change the spinner is still up. The cut counts only when a
        // report confirms it.
        runFor(2500);
        assertTrue(spinner.isShowing());
        status("electricState", "1", "latitude", "22.553", "lockState", "1");
        waitLong("success", () -> "指令执行成功".equals(toast()));
        assertFalse(spinner.isShowing());
        assertTrue(played(navi.soundPlayer, R.raw.power_failure_success));
        TestSupport.waitFor("restore offered", () -> image(navi, R.id.navi_power) == R.mipmap.recovery_circuit);
        // Restore at once; the car never reports it, so it fails after 20 polls of a second.
        ShadowToast.reset();
        long start = System.currentTimeMillis();
        navi.findViewById(R.id.navi_power).performClick();
        TestSupport.waitFor("the restore sent", () -> SERVER.count("device/sendInstruct") == 2);
        assertEquals("08", SERVER.lastParams("device/sendInstruct").get("instruct"));
        waitLong("failure", () -> "指令执行失败".equals(toast()));
        // Twenty polls one second apart take about 20 s. The bound of 18.5 s leaves slack for
        // timer jitter while still proving the screen did not give up early.
        assertTrue(System.currentTimeMillis() - start >= 18500);
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertTrue(played(navi.soundPlayer, R.raw.recovery_circuit_fail));
    }

    @Test
    public void refreshUntilANewerFix() {
        // No newer fix than the one the map opened with: it keeps asking, then gives up at the 90th tick.
        status("locationTime", TIME, "latitude", "22.6");
        MyNaviActivity navi = open(22.543, TIME, true);
        // Two requests prove the repeating refresh timer is running and not just the first ask.
        TestSupport.waitFor("asking", () -> SERVER.count("device/deviceStatus") >= 2);
        runFor(300);
        // Moves the counter to just before the last tick, so the 90th tick comes next and the wait
        // stays short.
        navi.refreshTicks = 89;
        int asked = SERVER.count("device/deviceStatus");
        TestSupport.waitFor("given up", () -> navi.timer == null);
        runFor(2500);
        // Exactly one request after the jump means the 90th tick still asks and then cancels the
        // timer.
        assertEquals("the 90th tick asks last", asked + 1, SERVER.count("device/deviceStatus"));
        assertEquals(new LatLng(22.543, 114.057), car(navi));
        // A newer fix: the car moves there and the asking stops.
        status("latitude", "22.6");
        MyNaviActivity newer = open(22.543, TIME, true);
        TestSupport.waitFor("the newer fix", () -> new LatLng(22.6, 114.057).equals(car(newer)));
        // The newer fix is shown at zoom 18. The count taken right after must not grow, which
        // shows the timer stopped.
        assertEquals(18f, newer.aMap.getCameraPosition().zoom, 0f);
        int stopped = SERVER.count("device/deviceStatus");
        runFor(2500);
        assertEquals(stopped, SERVER.count("device/deviceStatus"));
    }

    /** A status broadcast as MainActivity's DeviceStatusHandler sends it. */
    static void report(MyNaviActivity navi, int second, String latitude, String localState) {
        // Each call gives a distinct newtime (10:01:10, 10:01:11 and on), so no report looks like
        // a repeat of the last.
        navi.sendBroadcast(new Intent(BaseActivity.BROADCAST_ACTION).putExtra("newtime", "2026-12-15 10:01:" + (10 + second))
                .putExtra("latitude", latitude).putExtra("longitude", "114.057").putExtra("localState", localState)
                .putExtra("speed", "0").putExtra("lockState", "0"));
        TestSupport.idleFor(10);
    }

    @Test
    public void stationReportsAndMileage() {
        // Opened with mynavi false, so no refresh polling adds requests or moves the car between
        // reports.
        MyNaviActivity navi = open(22.543, TIME, false);
        // The mileage label is drawn from the static allDistance at each report: 1000 still shows
        // in metres, and 1534.2 later shows as 1.5 km.
        MyApplication.allDistance = 1000;
        report(navi, 0, "22.544", "gprs");
        assertEquals(new LatLng(22.544, 114.057), car(navi));
        assertEquals("行驶里程: 1000 m", text(navi, R.id.navi_mileage));
        // Ten station reports in a row show the last GPS fix; the eleventh counts as travel.
        for (int n = 1; n <= 10; n++) {
            report(navi, n, "22.6", "station");
            assertEquals("report " + n, new LatLng(22.544, 114.057), car(navi));
        }
        MyApplication.allDistance = 1534.2;
        report(navi, 11, "22.6", "station");
        assertEquals(new LatLng(22.6, 114.057), car(navi));
        assertEquals("行驶里程: 1.5 km", text(navi, R.id.navi_mileage));
    }
}
