/*
 * Tests MainActivity's rules without going through the network. Each case opens the screen with
 * MainTestBase.open, then either sets fields and calls updateMileage or hands a JSON reply
 * straight to a handler's onSuccess. It then runs the main looper with TestSupport.idleFor before
 * reading views or fields. The status replies come from MainTestBase.status with chosen fields
 * overridden, and the times are made by ago as local timestamps a given number of seconds in the
 * past.
 */
package lorvedor.test.com.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules under the main screen: battery tables, the online window, reply result codes. */
public class MainRulesTest extends MainTestBase {

    // Battery % by rated voltage (the mended bands included) and the range factor by capacity and voltage.
    @Test
    public void batteryRatioAndRangeTables() {
        // open runs the full setup, so the views exist, and it records the controller so the
        // base's @After can destroy it.
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        // Each row gives a rated voltage and a measured voltage, and expects an exact ratio within
        // 1e-9, so a change to any band boundary shows up here.
        assertRatio(main, "36", "35.35", 0.53);
        assertRatio(main, "60", "60.35", 0.74);
        assertRatio(main, "72", "73.05", 0.74);
        assertRatio(main, "80", "80.5", 0.66);
        assertRatio(main, "80", "80.9", 0.73);
        // The last two rows check the ends of the scale: 48.6 V on a 48 V pack gives a full 1.0,
        // and 41 V gives 0.0.
        assertRatio(main, "48", "48.6", 1.0);
        assertRatio(main, "48", "41", 0.0);
        // scaleByVoltage is checked by value only, taking a capacity and a rated voltage: 12 at 36
        // gives 20, and 13 at 48 gives 48.
        assertEquals(20, MainActivity.scaleByVoltage(12, 36));
        assertEquals(50, MainActivity.scaleByVoltage(20, 48));
        assertEquals(190, MainActivity.scaleByVoltage(45, 84));
        assertEquals(48, MainActivity.scaleByVoltage(13, 48));
        // With 80.5 V on an 80 V pack the ratio is 0.66 (see the row above). Combined with the
        // factor for 20 at 80, updateMileage must write the text "52 km".
        main.voltage = "80";
        main.electricLevel = "80.5";
        main.mileageFactor = MainActivity.scaleByVoltage(20, 80);
        main.updateMileage();
        assertEquals("52 km", text(main, R.id.mileage_can_be));
    }

    /**
     * electricRatio is reset to -1 first, so if updateMileage leaves the field untouched the case
     * fails instead of passing on the previous row's value.
     */
    private static void assertRatio(MainActivity main, String rated, String volts, double ratio) {
        main.voltage = rated;
        main.electricLevel = volts;
        main.electricRatio = -1;
        main.updateMileage();
        assertEquals(rated + " V at " + volts, ratio, main.electricRatio, 1e-9);
    }

    // Online while the status time or the position time is at most 3 minutes old, whatever the hours and days.
    @Test
    public void onlineWindowIsThreeMinutes() throws Exception {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        // Either time within 180 s is enough: 150 s state with 600 s position is online, and 600 s
        // state with 210 s position is online.
        assertOnline(main, true, ago(0), ago(0));
        assertOnline(main, true, ago(150), ago(600));
        assertOnline(main, true, ago(600), ago(210));
        // 270 s is past the 3-minute window for both times.
        assertOnline(main, false, ago(270), ago(270));
        // 3720 s is 62 minutes, so the minute field differs from now by only 2. A check that
        // compared minutes alone would wrongly call this online.
        assertOnline(main, false, ago(4200), ago(3720));
        // "null" is passed as the text null. 86520 s is one day and two minutes, which again
        // catches a check that ignores the day.
        assertOnline(main, false, ago(86520), "null");
        // A "null" state time keeps the device offline even when the position time is fresh.
        assertOnline(main, false, "null", ago(0));
    }

    private static void assertOnline(MainActivity main, boolean online, String stateTime, String locationTime) throws Exception {
        // A new handler is made for each reply, as the screen's own requests would get.
        new DeviceStatusHandler(main).onSuccess(status("stateTime", stateTime, "locationTime", locationTime));
        TestSupport.idleFor(0);
        assertEquals(stateTime + " / " + locationTime, online, main.deviceOnline);
        // Both the flag and the offline banner are checked: the banner is GONE when online and
        // VISIBLE when offline.
        assertEquals(online ? View.GONE : View.VISIBLE, main.findViewById(R.id.vehicle_offline).getVisibility());
    }

    private static String ago(int seconds) {
        // 1000L keeps the multiplication in long.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000L));
    }

    // A reply without position shows no address and the map cannot open; a moving reply without speed shows
    // the car standing, as the first reply does; a reply without voltage still redraws.
    @Test
    public void statusWithoutPositionOrSpeed() throws Exception {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        // status stores "null" as a string, so this tests the handler's handling of that text
        // rather than of a missing key.
        new DeviceStatusHandler(main).onSuccess(status("latitude", "null", "longitude", "null"));
        TestSupport.idleFor(0);
        assertEquals("暂无车辆位置信息", text(main, R.id.address));
        // The base resets this flag to false before every test, so it is set here before the map
        // click.
        MyApplication.hasLocationPermission = true;
        main.findViewById(R.id.relative_map).performClick();
        assertEquals("未找到车辆位置", ShadowToast.getTextOfLatestToast());
        // The first reply is moving with a speed. The second is moving with no speed and a new
        // latitude, and the screen must show the standing text for it.
        new DeviceStatusHandler(main).onSuccess(status("electricState", "1", "speed", "12"));
        new DeviceStatusHandler(main).onSuccess(status("electricState", "1", "speed", "null", "latitude", "22.544"));
        TestSupport.idleFor(0);
        assertEquals("静止", text(main, R.id.car_motiontext));
        // No voltage but power off: the screen must still redraw and show the power-off text.
        new DeviceStatusHandler(main).onSuccess(status("voltage", "null", "exElectricState", "0"));
        TestSupport.idleFor(0);
        assertEquals("已断电", text(main, R.id.electric_off_textView));
    }

    // Replies other than "1" show the server's message and change nothing; a failed request says so.
    @Test
    public void replyResultCodes() throws Exception {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        String refused = json("{'result':'0','message':'拒绝'}");
        // A refused battery query shows the message and starts no refresh timer.
        new BatteryQueryHandler(main).onSuccess(refused);
        assertToast("拒绝");
        assertNull(main.refreshTimer);
        new VoltageQueryHandler(main).onSuccess(json("{'result':'0','message':'无系数'}"));
        assertToast("无系数");
        // A refused voltage query leaves voltageFactor at its starting 1.0.
        assertEquals(1.0, main.voltageFactor, 0);
        new TrafficUsageHandler(main).onSuccess(json("{'result':'0','message':'无流量'}"));
        assertToast("无流量");
        // A successful traffic reply with 30 remaining does not show the popup.
        new TrafficUsageHandler(main).onSuccess(json("{'result':'1','REMAIN_TIME':'30'}"));
        assertFalse(main.popupWindow.isShowing());
        new MemberDeviceHandler(main).onSuccess(json("{'result':'0','message':'无车辆'}"));
        assertToast("无车辆");
        // The title and the name input are given different names, so a refused rename that copied
        // the input into the title would be caught.
        main.titleText.setText("小蓝");
        main.nameInput = new android.widget.EditText(main);
        main.nameInput.setText("小红");
        new DeviceNameHandler(main).onSuccess(json("{'result':'0','message':'名字重复'}"));
        assertToast("名字重复");
        assertEquals("小蓝", text(main, R.id.textview));
        // A non-"1" warning count reply hides the count badge.
        new WarnCountCallback(main).onSuccess(json("{'result':'0','time':5}"));
        assertEquals(View.GONE, main.findViewById(R.id.time_number).getVisibility());
        // A failed request shows the network toast and leaves the screen open.
        new CarSettingCheckHandler(main).onFailure(new java.io.IOException(), null);
        assertToast("操作失败，请检查网络后重试");
        assertFalse(main.isFinishing());

        // Two session-ended replies arrive before the looper runs. After 1000 ms only one dialog
        // may be shown, and kickOutDialogAllowed must be cleared so no second one follows.
        new DeviceStatusHandler(main).onSuccess(json("{'result':'-1'}"));
        new DeviceStatusHandler(main).onSuccess(json("{'result':'-1'}"));
        TestSupport.idleFor(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(!main.kickOutDialogAllowed);
    }

    private static void assertToast(String text) {
        // The toast is posted through the main looper, so it is idled first, or the previous toast
        // would be read.
        TestSupport.idleFor(0);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
