/*
 * Drives the remote-control screen against the shared server: the login from the launcher, the
 * main screen's function bar, the states the device-status reply produces and the commands sent
 * with sendInstruct. status() builds the device-status reply from STATUS with some keys changed.
 * tap() presses a command and checks the sending spinner, and outcome() waits for the toast that
 * ends it and returns the instruct sent. Activities are registered in STARTED so tearDown destroys
 * them and their timers stop before the next test.
 */
package lorvedor.test.com.gps.activity;

import static lorvedor.test.com.gps.TestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.TrackingManager;

/** The remote-control screen opened from the main screen, its state and its commands. */
@RunWith(RobolectricTestRunner.class)
public class ControlFunctionTest {

    /**
     * Default device-status reply. With it the screen shows armed and still.
     */
    static final String STATUS = "{'result':'1','locationTime':'{now}','stateTime':'{now}','latitude':'22.543',"
            + "'longitude':'114.057','speed':'0','voltage':'50.5','fortifiState':'1','sportState':'0','electricState':'0',"
            + "'exElectricState':'1','gprsConnect':'1','todayDistance':'1200','localState':'gprs','lockState':'0',"
            + "'automaticProtect':'0'}";

    /** Activities a test started; destroyed after it, so that their timers stop. */
    static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        SERVER.reset();
        // Every test starts with the default status reply installed.
        status();
    }

    @After
    public void tearDown() {
        destroyStarted();
    }

    static void destroyStarted() {
        // Destroyed newest first, then cleared so the next test starts with an empty list.
        for (int n = STARTED.size() - 1; n >= 0; n--) {
            STARTED.get(n).destroy();
        }
        STARTED.clear();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity before it is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** The DEVICE_STATUS reply: STATUS with the given key/value pairs changed. */
    static void status(String... pairs) {
        try {
            // Keys come in name/value pairs, so an odd count runs past the array. That error is
            // caught and rethrown as IllegalStateException.
            JSONObject json = new JSONObject(STATUS.replace('\'', '"'));
            for (int n = 0; n < pairs.length; n += 2) {
                json.put(pairs[n], pairs[n + 1]);
            }
            SERVER.reply("device/deviceStatus", json.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in as the start example does and returns the main screen once its dashboard is filled. */
    static MainActivity openMain() throws Exception {
        MainActivity main = start(MainActivity.class, TestSupport.logInFromLauncher());
        TestSupport.sendConnectivity(main, true);
        // The dashboard counts as filled once the energy text has a percentage and the device name
        // from the member-device reply shows.
        TestSupport.waitFor("the dashboard", () -> text(main, R.id.energyTextView_main).contains("%")
                && "小蓝".equals(text(main, R.id.textview)));
        // Drops the activities started during login, so the next getNextStartedActivity sees only
        // what the test triggers.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits up to 30 s (the 20-poll timeout takes 20 s). */
    static void waitLong(String what, BooleanSupplier condition) {
        // Up to three rounds of waitFor at ten seconds each, about 30 seconds in all. Only the
        // third timeout is thrown.
        for (int n = 0; ; n++) {
            try {
                TestSupport.waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                if (n == 2) {
                    throw e;
                }
            }
        }
    }

    static boolean played(TrackingManager player, int sound) {
        try {
            // soundPool is private in TrackingManager, so it is read by reflection. The shadow
            // records every resource it played.
            Field pool = TrackingManager.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            return shadowOf((android.media.SoundPool) pool.get(player)).wasResourcePlayed(sound);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a command (confirming the power cut) and checks that the sending spinner shows. */
    static void tap(FunctionActivity fa, int button, boolean confirmFirst) {
        ShadowToast.reset();
        // The send count before the tap lets the confirmation case check that nothing has gone out
        // yet.
        int sent = SERVER.count("device/sendInstruct");
        fa.findViewById(button).performClick();
        // Ten milliseconds of looper time runs the work the click posted.
        TestSupport.idleFor(10);
        if (confirmFirst) {
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            // The power cut sends nothing until its warning is confirmed.
            assertEquals(sent, SERVER.count("device/sendInstruct"));
            assertEquals("锁车将导致车辆无法正常工作，请您确定", shadowOf(confirm).getMessage().toString());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idleFor(10);
        }
        // The cast fails if the latest dialog is not the progress spinner.
        assertEquals("正在发送指令", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** Waits for the outcome toast; returns the instruct that reached the server. */
    static String outcome(String toast) {
        // Toasts were reset in tap(), so this waits for the command's own outcome toast.
        waitLong(toast, () -> toast.equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return SERVER.lastParams("device/sendInstruct").get("instruct");
    }

    @Test
    public void remoteControlFromTheFunctionBar() throws Exception {
        // Every right is 1 except SEAT_LOCK, which the cushion tap later finds missing. The device
        // name is the one openMain's dashboard wait expects.
        SERVER.reply("appuser/memberDevice", ("{'result':'1','LOCATION':'1','START':'1','POWER':'1','SEAT_LOCK':'0',"
                + "'FORTIFY':'1','SILENT_FORTIFY':'1','DEVICE_NAME':'小蓝'}").replace('\'', '"'));
        MainActivity main = openMain();
        main.findViewById(R.id.linear_function).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), next.getComponent().getClassName());
        FunctionActivity fa = start(FunctionActivity.class, next);
        // The function screen shows a spinner at once, and it closes once the first status has
        // been shown.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());

        // The state from the status broadcast.
        TestSupport.waitFor("armed and still", () -> "已设防".equals(text(fa, R.id.image_state))
                && "静止中".equals(text(fa, R.id.text_state)));
        TestSupport.waitFor("spinner closed", () -> !spinner.isShowing());
        // The arm button is disabled while the device is armed.
        assertFalse(fa.findViewById(R.id.fortification).isEnabled());
        status("latitude", "22.544", "speed", "37.9", "fortifiState", "0", "electricState", "1");
        TestSupport.waitFor("moving", () -> "运动中".equals(text(fa, R.id.text_state)));
        // A speed of 37.9 shows as 37, so the figure is cut, not rounded.
        assertEquals("当前车速：37 km/h", text(fa, R.id.currentspeed));
        assertFalse(fa.findViewById(R.id.start).isEnabled());
        assertTrue(fa.findViewById(R.id.cancel_fortification).isEnabled());
        // gprsConnect 0 shows standalone mode, fortifiState 2 shows silent arming, and the cushion
        // is disabled in this state.
        status("latitude", "22.545", "fortifiState", "2", "gprsConnect", "0");
        TestSupport.waitFor("standalone", () -> "单机模式".equals(text(fa, R.id.text_state))
                && "已静音设防".equals(text(fa, R.id.image_state)));
        assertFalse(fa.findViewById(R.id.cushion).isEnabled());
        status("fortifiState", "0");
        TestSupport.waitFor("unarmed and still", () -> "未设防".equals(text(fa, R.id.image_state))
                && "静止中".equals(text(fa, R.id.text_state)));

        // Arm, confirmed by the server's result query.
        tap(fa, R.id.fortification, false);
        // Arming sends 00, and the result poll carries serial number 1001.
        assertEquals("00", outcome("指令执行成功"));
        assertEquals("1001", SERVER.lastParams("device/queryInstructResult").get("serialNumber"));
        assertTrue(played(fa.voicePlayer, R.raw.unlock_success));
        status();
        TestSupport.waitFor("armed", () -> "已设防".equals(text(fa, R.id.image_state)));
        // A command without the right sends nothing.
        int sent = SERVER.count("device/sendInstruct");
        fa.findViewById(R.id.cushion).performClick();
        assertEquals("您不具备该权限", toast());
        ShadowToast.reset();
        // The static permission flag is cleared only for this tap and set back at once, so later
        // steps and tests keep it.
        MyApplication.hasFortifyPermission = false;
        fa.findViewById(R.id.cancel_fortification).performClick();
        MyApplication.hasFortifyPermission = true;
        assertEquals("您不具备该权限", toast());
        assertEquals(sent, SERVER.count("device/sendInstruct"));

        // The remote lock and the pending-state rule: the server does not confirm; the broadcast's lockState does.
        SERVER.reply("device/queryInstructResult", "{\"result\":\"0\"}");
        // With the result query answering 0, the lock stays pending, and two polls pass without
        // any toast.
        int polls = SERVER.count("device/queryInstructResult");
        tap(fa, R.id.powerfailure, true);
        TestSupport.waitFor("two polls", () -> SERVER.count("device/queryInstructResult") >= polls + 2);
        assertNull(toast());
        // lockState 1 in the status reply is what confirms the lock, sent as 07.
        status("lockState", "1");
        assertEquals("07", outcome("指令执行成功"));
        assertTrue(played(fa.voicePlayer, R.raw.power_failure_success));
        // Once locked, the same button offers to restore the circuit. That tap needs no
        // confirmation and sends 08.
        TestSupport.waitFor("restore offered", () -> "恢复电路".equals(text(fa, R.id.powerfailure)));
        tap(fa, R.id.powerfailure, false);
        // The default status has lockState 0, which confirms the restore.
        status();
        assertEquals("08", outcome("指令执行成功"));
        assertTrue(played(fa.voicePlayer, R.raw.recovery_circuit_success));

        // The result query of a disarm fails; the car disarms anyway; then a start the car never
        // echoes fails after 20 polls (the disarm's unconfirmed state must not pass for the start's).
        SERVER.reply("device/queryInstructResult", null);
        // With a null reply the result query fails, so the disarm, 01, ends with the network
        // toast.
        tap(fa, R.id.cancel_fortification, false);
        assertEquals("01", outcome("操作失败，请检查网络后重试"));
        status("fortifiState", "0");
        TestSupport.waitFor("unarmed", () -> "未设防".equals(text(fa, R.id.image_state)));
        SERVER.reply("device/queryInstructResult", "{\"result\":\"0\"}");
        int before = SERVER.count("device/queryInstructResult");
        // The start fails after exactly 20 polls when the car never echoes it. waitLong covers the
        // time those polls take.
        tap(fa, R.id.start, false);
        assertEquals("02", outcome("指令执行失败"));
        assertEquals(20, SERVER.count("device/queryInstructResult") - before);
        assertTrue(played(fa.voicePlayer, R.raw.start_failt));
        // A command the server refuses closes the spinner at once and starts no poll.
        SERVER.reply("device/sendInstruct", "{\"result\":\"-1\"}");
        // Result -1 from sendInstruct fails the start at once, with no poll.
        int refused = SERVER.count("device/queryInstructResult");
        tap(fa, R.id.start, false);
        assertEquals("02", outcome("指令执行失败"));
        assertEquals(refused, SERVER.count("device/queryInstructResult"));
        // A start the server confirms plays the start prompt.
        SERVER.reply("device/sendInstruct", "{\"result\":\"1\",\"serialNumber\":\"1002\"}");
        // With serial 1002 and a result of 1, the start succeeds and plays its prompt.
        SERVER.reply("device/queryInstructResult", "{\"result\":\"1\"}");
        tap(fa, R.id.start, false);
        assertEquals("02", outcome("指令执行成功"));
        assertTrue(played(fa.voicePlayer, R.raw.start_success));
    }

    @Test
    public void instructCodeToInstruct() {
        SERVER.reply("device/sendInstruct", "{\"result\":\"0\"}");
        // Built without an intent, the screen is used only to call sendInstruct directly.
        FunctionActivity fa = start(FunctionActivity.class, null);
        // instruct[code] is the value sent for that instructCode: 1 sends 00, 3 sends 06 and 9
        // sends 07. Codes 0 and 8 send no instruct value.
        String[] instruct = {null, "00", "01", "06", "02", "08", "05", "04", null, "07"};
        for (int code = 0; code < instruct.length; code++) {
            int sent = SERVER.count("device/sendInstruct");
            fa.instructCode = code;
            fa.sendInstruct();
            // Waiting for the count to rise makes lastParams refer to this send and not the
            // previous one.
            TestSupport.waitFor("the send", () -> SERVER.count("device/sendInstruct") > sent);
            assertEquals("code " + code, instruct[code], SERVER.lastParams("device/sendInstruct").get("instruct"));
        }
    }
}
