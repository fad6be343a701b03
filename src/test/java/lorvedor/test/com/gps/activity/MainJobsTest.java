/*
 * Robolectric tests of MainActivity and the screens it leads to, each started from the user's
 * point of entry: launcher, login, dashboard, drawer, dialogs, pushes and the back key.
 * MainTestBase provides the fake SERVER replies, startMain, waitDashboard, the status and json
 * reply builders, and the started controller list. Startup calls login, then car binding and
 * settings, then status polling every two seconds, so a test sets its canned reply before
 * startMain and then waits for the request or view that shows it was used. Values such as IMEI, m1
 * and s1 come from the base's default login reply.
 */
package lorvedor.test.com.gps.activity;

import static lorvedor.test.com.gps.TestSupport.SERVER;
import static lorvedor.test.com.gps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.WeatherSearch;

import java.util.Arrays;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the main screen does, each from where the user starts it. */
public class MainJobsTest extends MainTestBase {

    // Launcher → permissions → login form → MainActivity logs in when the network is up.
    @Test
    public void startAsksPermissionsAndLogsIn() {
        // The manifest's launcher entry is resolved, which checks that LoginActivity really is the
        // app's entry point.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Denies every requested permission. The positive button of the dialog that follows must
        // then issue a new request, which assertNotSame checks.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(0);
        assertNotSame(asked, shadowOf(login).getLastRequestedPermission());

        // With both fields empty the login is refused locally with a toast and nothing is started.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class, next));
        // The login request waits for connectivity, so the network-up broadcast is what starts the
        // login and status chain.
        TestSupport.sendConnectivity(main, true);
        waitDashboard(main);
        assertEquals("13800000000", SERVER.lastParams("appuser/login").get("LOGINNAME"));
        assertEquals("123456", SERVER.lastParams("appuser/login").get("PASSWORD"));
        assertEquals(IMEI, SERVER.lastParams("device/deviceStatus").get("IMEI"));
        // After login the device IMEI becomes a JPush tag.
        assertTrue(JPushInterface.getTags().contains(IMEI));
    }

    // A refused login shows the server's message and returns to the login form; no car opens binding.
    @Test
    public void wrongPasswordReturnsToLoginAndNoDeviceOpensBinding() {
        // A result of 0 makes MainActivity finish and pass the server's message to a toast. The
        // login form it returns to keeps the account name filled in.
        SERVER.reply("appuser/login", json("{'result':'0','message':'密码错误'}"));
        MainActivity main = startMain();
        waitFor("back to login", main::isFinishing);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertEquals("13800000000", ((EditText) login.findViewById(R.id.login_name)).getText().toString());

        // An empty varList means the member has no device, so the binding screen opens instead of
        // the dashboard.
        SERVER.reply("appuser/login", json("{'result':'1','MEMBER_ID':'m1','SESSION_ID':'s1','varList':[]}"));
        MainActivity second = startMain();
        waitFor("binding", second::isFinishing);
        assertEquals(HandBindingActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    // After login the car's settings are checked; missing ones open CarSettingActivity.
    @Test
    public void missingCarSettingsOpenCarSettingActivity() {
        // A bindImei result of 0 is the case with no car settings. MainActivity finishes and opens
        // CarSettingActivity.
        SERVER.reply("device/bindImei", json("{'result':'0'}"));
        MainActivity main = startMain();
        waitFor("car settings", main::isFinishing);
        assertEquals(IMEI, SERVER.lastParams("device/bindImei").get("IMEI"));
        assertEquals(CarSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // The dashboard shows the status and asks again every 2 s.
    @Test
    public void dashboardShowsStatusEveryTwoSeconds() throws Exception {
        // The fake geocoder is keyed by the car's default coordinates. The dashboard appends a
        // suffix to the address it returns.
        GeocodeSearch.putAddress(22.543, 114.057, "深南大道");
        MainActivity main = startMain();
        waitFor("address", () -> text(main, R.id.address).equals("深南大道附近"));
        assertEquals("已恢复供电", text(main, R.id.electric_off_textView));
        assertEquals("静止", text(main, R.id.car_motiontext));
        assertEquals("已设防", text(main, R.id.not_Fortification_TextView));
        assertEquals("今日里程：约 1.2 公里", text(main, R.id.travel_distance));
        assertEquals(R.mipmap.connect, icon((ImageView) main.findViewById(R.id.image_connect)));
        // The car's marker is the first one on the main map.
        Marker car = main.aMap.getMarkers().get(0);
        assertEquals(R.mipmap.carposition, car.getIcon().getResourceId());
        assertEquals(22.543, car.getPosition().latitude, 1e-9);
        assertEquals(View.GONE, main.findViewById(R.id.Lockthecar).getVisibility());

        // Taken before changing the reply, so that the later count proves polling went on.
        int asked = SERVER.count("device/deviceStatus");
        // lockState 1 makes the lock notice visible. A todayDistance of 800 is shown in metres,
        // while the default value shows in kilometres.
        SERVER.reply("device/deviceStatus", status("latitude", "22.544", "speed", "12", "electricState", "1",
                "fortifiState", "0", "lockState", "1", "todayDistance", "800"));
        waitFor("next status", () -> text(main, R.id.not_Fortification_TextView).equals("未设防"));
        assertEquals("运动", text(main, R.id.car_motiontext));
        assertEquals("今日里程: 约 800 米", text(main, R.id.travel_distance));
        assertEquals(View.VISIBLE, main.findViewById(R.id.Lockthecar).getVisibility());
        assertTrue(SERVER.count("device/deviceStatus") > asked);
    }

    // The car's battery (rated voltage, capacity) and the voltage factor turn the raw voltage into % and range.
    @Test
    public void batteryConfigurationAndVoltageFactor() throws Exception {
        // Rated voltage 80 and capacity 20 come from device/instruct, the factor 1.5 from
        // deviceInfo. The raw 120.75 divided by 1.5 gives 80.5 V, shown as 66% and a 52 km range.
        SERVER.reply("device/instruct", json("{'result':'1','CAPACITY':'20','VOLTAGE':'80','message':'ok'}"));
        SERVER.reply("device/deviceInfo", json("{'result':'1','voltage':'1.5','message':'ok'}"));
        SERVER.reply("device/deviceStatus", status("voltage", "120.75"));
        MainActivity main = startMain();
        waitFor("80.5 V of 80 V", () -> text(main, R.id.energyTextView_main).equals("66%"));
        assertEquals("52 km", text(main, R.id.mileage_can_be));
        assertEquals("m1", SERVER.lastParams("device/instruct").get("memberId"));
        assertEquals("s1", SERVER.lastParams("device/instruct").get("sessionId"));
        assertEquals(IMEI, SERVER.lastParams("device/deviceInfo").get("IMEI"));
    }

    // Under 30 days of data left a popup offers the recharge screen, whose 充值记录 row opens the records.
    @Test
    public void dataPlanReminderOpensRecharge() {
        // A REMAIN_TIME of 10 is under the 30-day limit, so the reminder popup shows the day
        // count.
        SERVER.reply("device/checkImei", json("{'result':'1','REMAIN_TIME':'10','message':'ok'}"));
        MainActivity main = startMain();
        waitFor("popup", () -> main.popupWindow.isShowing());
        assertEquals("10", ((android.widget.TextView) main.popupWindow.getContentView().findViewById(R.id.time)).getText().toString());
        assertEquals(IMEI, SERVER.lastParams("device/checkImei").get("IMEI"));
        // Recharge closes the popup, leaves the map visible and starts RechargeActivity, which
        // shows the same remaining days it was handed.
        main.popupWindow.getContentView().findViewById(R.id.Recharge).performClick();
        assertFalse(main.popupWindow.isShowing());
        assertEquals(View.VISIBLE, main.mapView.getVisibility());
        Intent next = shadowOf(main).getNextStartedActivity();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
        assertEquals("流量剩余天数：10", text(recharge, R.id.remain_time));
        recharge.findViewById(R.id.relative_order).performClick();
        assertEquals(OrderListActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    // The unread-alarm badge shows the count, "99+" above 99, and hides at 0 (asked again on return).
    @Test
    public void unreadAlarmBadge() {
        MainActivity main = startMain();
        // The default warning reply yields 3 unread alarms. The request is filtered by the
        // WARNING_TYPE shown next.
        waitFor("badge", () -> main.findViewById(R.id.time_number).getVisibility() == View.VISIBLE);
        assertEquals("3", text(main, R.id.time_number));
        assertEquals("lorvedor", SERVER.lastParams("news/warning").get("WARNING_TYPE"));
        org.robolectric.android.controller.ActivityController<MainActivity> c = started.get(0);
        SERVER.reply("news/warning", json("{'result':'1','time':150}"));
        // Running the controller through stop and resume makes the screen ask for the count again.
        // That is how the 150 and 0 replies reach the badge.
        c.pause().stop().restart().start().resume();
        waitFor("99+", () -> text(main, R.id.time_number).equals("99+"));
        SERVER.reply("news/warning", json("{'result':'1','time':0}"));
        c.pause().stop().restart().start().resume();
        waitFor("hidden", () -> main.findViewById(R.id.time_number).getVisibility() == View.GONE);
    }

    // The drawer shows the member, the plate and the phone; the rights come with them.
    @Test
    public void drawerShowsUserPlatePhoneAndRights() {
        SERVER.reply("appuser/memberDevice", json("{'result':'1','LOCATION':'0','START':'0','POWER':'1','SEAT_LOCK':'1',"
                + "'FORTIFY':'1','SILENT_FORTIFY':'1','USER_NAME':'张三','PLATE_NUMBER':'粤B12345','PHONE':'13800000000','DEVICE_NAME':'小蓝'}"));
        MainActivity main = startMain();
        waitDashboard(main);
        main.findViewById(R.id.sideslip).performClick();
        // About one second of 16 ms frames. computeScroll advances the drawer's settle animation,
        // which nothing else drives in a test.
        for (int frame = 0; frame < 60; frame++) { // the slide runs frame by frame as drawing would drive it
            TestSupport.idleFor(16);
            main.drawerLayout.computeScroll();
        }
        assertTrue(main.drawerLayout.isDrawerOpen(android.view.Gravity.LEFT));
        assertEquals("张三", text(main, R.id.user));
        assertEquals("粤B12345", text(main, R.id.number_car));
        assertEquals("13800000000", text(main, R.id.telphoneNum));
        assertEquals(IMEI, SERVER.lastParams("appuser/memberDevice").get("IMEI"));
        // START '0' clears hasStartPermission and POWER '1' sets hasPowerPermission. LOCATION '0'
        // makes the map tile refuse with the no-right toast.
        assertFalse(MyApplication.hasStartPermission);
        assertTrue(MyApplication.hasPowerPermission);
        main.findViewById(R.id.relative_map).performClick();
        assertEquals("您不具查看位置权限", ShadowToast.getTextOfLatestToast());
    }

    // A car without a name asks for one; an empty name is refused, a name is sent and shown.
    @Test
    public void nameTheCar() {
        // An empty DEVICE_NAME makes the dashboard ask for a name as soon as the member's device
        // data arrives.
        SERVER.reply("appuser/memberDevice", json("{'result':'1','LOCATION':'1','USER_NAME':'张三','DEVICE_NAME':''}"));
        MainActivity main = startMain();
        waitFor("name dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请给您的爱车起个名字", shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("  ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SERVER.count("device/deviceName"));

        // The dialog is reopened directly, and idleFor(0) lets it show before it is fetched.
        main.showNameDialog();
        TestSupport.idleFor(0);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(R.id.edit_text)).setText("小红");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // On success the entered name replaces the title text and a toast confirms it.
        waitFor("renamed", () -> text(main, R.id.textview).equals("小红"));
        assertEquals("小红", SERVER.lastParams("device/deviceName").get("DEVICE_NAME"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    // The weather of the phone's city (showers get their own icon).
    @Test
    public void weatherForThePhonesCity() {
        // The fake location provider hands out this fix. Its city code keys the fake weather, so
        // the temperature and shower icon come from that entry.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCityCode("440300");
        LocationManagerProxy.setLocation(fix);
        WeatherSearch.putWeather("440300", "阵雨", "18");
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        waitFor("weather", () -> text(main, R.id.temperature).equals("18℃"));
        assertEquals("阵雨", text(main, R.id.text_temperature));
        assertEquals(R.mipmap.shower, icon((ImageView) main.findViewById(R.id.imageView_weather)));
    }

    // A pushed alarm opens WarningActivity, unless its kind is switched off in NewsSetActivity.
    @Test
    public void pushAlarmsOpenWarningObeyingTheSwitches() {
        MainActivity main = startMain();
        waitDashboard(main);
        // Toggling the shake switch turns off alarms of id 7. The settings screen and MainActivity
        // share this choice, so the next push is dropped.
        NewsSetActivity settings = Robolectric.buildActivity(NewsSetActivity.class).setup().get();
        settings.findViewById(R.id.shake_ToggleButton_setting).performClick();
        TestSupport.idleFor(0);
        push(main, "车辆发生震动", "7");
        assertNull(shadowOf(main).getNextStartedActivity());
        push(main, "车辆已断电", "8");
        // Id 8 stays enabled, so WarningActivity opens with the id and shows the pushed text.
        // Confirm finishes it.
        Intent warning = shadowOf(main).getNextStartedActivity();
        assertEquals(WarningActivity.class.getName(), warning.getComponent().getClassName());
        assertEquals("8", warning.getStringExtra("warningId"));
        WarningActivity shown = Robolectric.buildActivity(WarningActivity.class, warning).setup().get();
        assertEquals("车辆已断电", text(shown, R.id.warning_text));
        shown.findViewById(R.id.warning_confirm).performClick();
        assertTrue(shown.isFinishing());
    }

    private static void push(MainActivity main, String text, String warningId) {
        // Shaped like a JPush custom message: the text as the message and a JSON extra carrying
        // warningId. idleFor(0) delivers the broadcast before the caller checks for a started
        // activity.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_MESSAGE, text);
        push.putExtra(JPushInterface.EXTRA_EXTRA, json("{'warningId':'" + warningId + "'}"));
        main.sendBroadcast(push);
        TestSupport.idleFor(0);
    }

    // Losing the network shows the offline dialog and icon and stops polling; getting it back logs in again.
    @Test
    public void offlineDialogAndReloginOnReconnect() throws Exception {
        MainActivity main = startMain();
        waitDashboard(main);
        // Go offline just after a status reply was shown, so that no reply is on its way.
        SERVER.reply("device/deviceStatus", status("todayDistance", "3400"));
        waitFor("a fresh status", () -> text(main, R.id.travel_distance).contains("3.4"));
        TestSupport.sendConnectivity(main, false);
        // The offline dialog appears at once on the disconnect broadcast, along with the offline
        // icon on the dashboard.
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertEquals(R.mipmap.network_anomaly_blue, icon((ImageView) offline.findViewById(R.id.off_line_iamge)));
        ImageView icon = (ImageView) main.findViewById(R.id.vehicle_offline);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.mipmap.disconnection, icon(icon));
        // A null refreshTimer shows status polling stopped.
        assertNull(main.refreshTimer);
        // A second disconnect while offline must not stack another dialog. The latest one is still
        // the same.
        TestSupport.sendConnectivity(main, false);
        assertEquals(offline, ShadowDialog.getLatestDialog());
        offline.findViewById(R.id.text_finish).performClick();
        assertFalse(offline.isShowing());

        int polls = SERVER.count("device/deviceStatus");
        TestSupport.sendConnectivity(main, true);
        assertEquals(View.GONE, icon.getVisibility());
        // Reconnecting logs in a second time and restarts polling. More than one new status
        // request proves the repeating timer and not just a single ask.
        waitFor("login and polling again", () -> SERVER.count("appuser/login") == 2 && SERVER.count("device/deviceStatus") > polls + 1);
    }

    // Logged in elsewhere (-1) and not authorised (-2) each show their dialog, then the login screen.
    @Test
    public void loggedInElsewhereOrNotAuthorisedGoBackToLogin() throws Exception {
        SERVER.reply("device/deviceStatus", json("{'result':'-1'}"));
        MainActivity main = startMain();
        // The flag drops once the kick-out dialog is shown, so a later -1 cannot open a second
        // one. idleFor then lets the dialog and the push shutdown settle.
        waitFor("kicked out", () -> !main.kickOutDialogAllowed);
        TestSupport.idleFor(1000);
        AlertDialog kicked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号已在别处登录，请重新登录", shadowOf(kicked).getMessage().toString());
        // Being logged in elsewhere also stops JPush for this device.
        assertTrue(JPushInterface.isPushStopped(main));
        kicked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(0);
        assertBackToLogin(main);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The finished screen is destroyed, as the system does, so its status poll stops.
        started.get(0).pause().stop().destroy();

        // A result of -2 takes the same way back to login through its own dialog and flag.
        SERVER.reply("device/deviceStatus", json("{'result':'-2'}"));
        MainActivity second = startMain();
        waitFor("not authorised", () -> !second.illegalUserDialogAllowed);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您不是合法用户，您将返回到登录页，想使用该车请联系车主", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(0);
        assertBackToLogin(second);
    }

    private static void assertBackToLogin(MainActivity main) {
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen replaces the whole task, so back cannot return to the dashboard.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(main.isFinishing());
        // The stored password and session are overwritten with empty strings, not removed, so the
        // default null is not what is read back.
        assertEquals("", PrefsHelper.getInstance().getString("PASSWORD", null));
        assertEquals("", PrefsHelper.getInstance().getString("sessionId", null));
    }

    // With the power on, a battery at 20 % or less warns once, and again only after it was back to 80 %.
    @Test
    public void lowBatteryDialog() throws Exception {
        // With the base's default battery settings a voltage of 44.5 gives 15%, at or under the
        // 20% warning level.
        SERVER.reply("device/deviceStatus", status("voltage", "44.5"));
        MainActivity main = startMain();
        waitFor("15 %", () -> text(main, R.id.energyTextView_main).equals("15%"));
        AlertDialog low = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("电池电量不足", shadowOf(low).getTitle().toString());
        low.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(0);
        int polls = SERVER.count("device/deviceStatus");
        // Two more low replies must come without a new dialog. The warning is shown once until
        // re-armed.
        waitFor("two more replies", () -> SERVER.count("device/deviceStatus") > polls + 1);
        TestSupport.idleFor(100);
        assertEquals(low, ShadowAlertDialog.getLatestAlertDialog());
        // The fraction 0.85 is above 80% and re-arms the warning, so 0.15 straight after opens a
        // new dialog.
        main.updateEnergyView(0.85);
        main.updateEnergyView(0.15);
        assertNotSame(low, ShadowAlertDialog.getLatestAlertDialog());
    }

    // The first back press asks for a second; a second one within 2 s closes the app.
    @Test
    public void backTwiceExits() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed with a toast and the screen stays open. A second press
        // within 2 s calls System.exit(1).
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager before = System.getSecurityManager();
        try {
            // checkPermission allows everything so that installing the manager and the rest of the
            // test run as usual. Only checkExit throws, which turns the exit into a catchable
            // exception carrying its status.
            System.setSecurityManager(new SecurityManager() { // keeps System.exit from ending the test JVM
                @Override
                public void checkPermission(java.security.Permission permission) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
        } catch (UnsupportedOperationException noSecurityManager) {
            return; // a JVM without it: System.exit cannot be held back, so the second press stays untried
        }
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            throw new AssertionError("no exit");
        } catch (SecurityException exit) {
            // The status must be 1. The finally restores the previous manager so later tests can
            // still exit normally.
            assertEquals("exit 1", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    // The left and right arrows step through the member's cars; the dashboard follows the chosen one.
    @Test
    public void switchVehicleWithTheArrows() {
        // Two devices: the first with ROLE 1, which makes the member its owner, the second with
        // ROLE 0. The arrows cycle between them.
        SERVER.reply("appuser/login", json("{'result':'1','MEMBER_ID':'m1','SESSION_ID':'s1','varList':"
                + "[{'IMEI':'" + IMEI + "','ROLE':'1'},{'IMEI':'860000000000002','ROLE':'0'}]}"));
        MainActivity main = startMain();
        waitDashboard(main);
        assertTrue(MyApplication.isCarOwner);
        // Switching re-binds and polls with the second IMEI and clears isCarOwner. The left arrow
        // restores both.
        main.findViewById(R.id.btn_right).performClick();
        waitFor("second car", () -> "860000000000002".equals(SERVER.lastParams("device/deviceStatus").get("IMEI")));
        assertEquals("860000000000002", SERVER.lastParams("device/bindImei").get("IMEI"));
        assertFalse(MyApplication.isCarOwner);
        main.findViewById(R.id.btn_left).performClick();
        waitFor("first car", () -> IMEI.equals(SERVER.lastParams("device/deviceStatus").get("IMEI")));
        assertTrue(MyApplication.isCarOwner);
    }
}
