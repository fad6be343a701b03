/*
 * Drives the notification-settings screen, NewsSetActivity, under Robolectric and checks both what
 * it stores locally and what it sends to the test server. Each test starts from setUp, which
 * empties the server's counts and replies and fills the static MyApplication session fields the
 * screen reads. open() builds the screen and waits for its alarm-settings fetch. tap() clicks and
 * then drains the main looper so the click's effects can be asserted, and prefs() reads the
 * "loginInfo" preferences where the local switches land. The tests cover the owner's path, the
 * refusal dialogs for a non-owner, and how reply fields set the phone-alarm switch.
 */
package lorvedor.test.com.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.application.MyApplication;

/** Notification settings: the stored local switches and the owner-only server switches. */
@RunWith(RobolectricTestRunner.class)
public class MsgNewsSetTest {

    @Before
    public void setUp() {
        // Clears earlier requests and replies, so exact counts such as the single alarm-settings
        // fetch asserted later hold for this test alone.
        TestSupport.SERVER.reset();
        // The request assertions below expect exactly these values back as MEMBER_ID, sessionId
        // and imei.
        MyApplication.memberId = "m1";
        MyApplication.sessionId = "s1";
        MyApplication.imei = "860000000000001";
        // An owner, with the auto-fortification row shown and switched off; the other tests change
        // single fields after this, before they open the screen.
        MyApplication.isCarOwner = true;
        MyApplication.hideAutoFortification = false;
        MyApplication.autoFortificationOn = false;
    }

    private static NewsSetActivity open() {
        NewsSetActivity set = Robolectric.buildActivity(NewsSetActivity.class).setup().get();
        // The fetch runs off the main thread, so the test polls for it. With "> 0", a second open
        // in the same test does not wait for a fresh fetch, only for the idle period that follows.
        TestSupport.waitFor("alarm settings", () -> TestSupport.SERVER.count("news/alarmSettings") > 0);
        // Gives the reply time to reach the toggles before a test reads them.
        TestSupport.idleFor(100);
        return set;
    }

    private static ToggleButton toggle(NewsSetActivity set, int id) {
        return (ToggleButton) set.findViewById(id);
    }

    private static void tap(NewsSetActivity set, int id) {
        set.findViewById(id).performClick();
        // Runs the work the click posted to the main thread, so preference writes, dialogs and
        // toasts are in place for the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        // The screen keeps its local switches in this private file, under keys such as "Speeding"
        // and "phone_notification".
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    /**
     * Depth-first search of the view tree for a TextView (a Button counts too) whose whole text
     * equals the given text; a partial match is not enough.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once and
        // falls through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void securityRowStoresSwitchesAndSendsOwnerSwitches() {
        // Going through the security row on MainActivity proves that row starts this screen; the
        // intent it started is replayed to build the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.relative_security).performClick();
        NewsSetActivity set = Robolectric.buildActivity(NewsSetActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Exactly one fetch: opening the screen asks for the alarm settings once, with the member
        // id.
        TestSupport.waitFor("alarm settings", () -> TestSupport.SERVER.count("news/alarmSettings") == 1);
        TestSupport.idleFor(100);
        assertEquals("m1", TestSupport.SERVER.lastParams("news/alarmSettings").get("MEMBER_ID"));
        // Never stored: every local switch starts on. ALARM_PHONE "0" turns the phone alarm off.
        assertTrue(toggle(set, R.id.shake_ToggleButton_setting).isChecked());
        assertTrue(toggle(set, R.id.Powerfailure).isChecked());
        assertFalse(toggle(set, R.id.phone_notification).isChecked());

        // Shake, Speeding and Powerfailure each go from on to off. voice_prompt is tapped twice
        // and ends on, yet its stored true, read against a default of false, shows that each tap
        // is written through.
        tap(set, R.id.shake_ToggleButton_setting);
        tap(set, R.id.Speeding);
        tap(set, R.id.Powerfailure);
        tap(set, R.id.voice_prompt);
        tap(set, R.id.voice_prompt);
        assertFalse(prefs().getBoolean("mShakeToggleButtonSetting", true));
        assertFalse(prefs().getBoolean("Speeding", true));
        assertFalse(prefs().getBoolean("Powerfailure", true));
        assertTrue(prefs().getBoolean("voice_prompt", false));

        // The phone alarm starts off, so the tap asks the server to turn it on (OPEN_STATE "1"),
        // and the success reply leaves the switch checked.
        tap(set, R.id.phone_notification);
        TestSupport.waitFor("phone alarm", () -> "设置电话报警成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", TestSupport.SERVER.lastParams("news/phoneAlarm").get("OPEN_STATE"));
        assertEquals("m1", TestSupport.SERVER.lastParams("news/phoneAlarm").get("MEMBER_ID"));
        assertTrue(toggle(set, R.id.phone_notification).isChecked());

        // This request's result is not a toast: the reply's description is shown in a view, which
        // shows() finds anywhere in the window.
        tap(set, R.id.automatic_fortification);
        TestSupport.waitFor("the server's description", () -> shows(set.getWindow().getDecorView(), "设置成功"));
        Map<String, String> sent = TestSupport.SERVER.lastParams("news/autoFortification");
        assertEquals("0001", sent.get("instruct"));
        assertEquals("860000000000001", sent.get("imei"));
        assertEquals("m1", sent.get("memberId"));
        assertEquals("s1", sent.get("sessionId"));
        assertEquals("TRVBP11", sent.get("start"));

        // Opened again, the screen reads the stored switches back.
        set.finish();
        NewsSetActivity again = open();
        assertFalse(toggle(again, R.id.shake_ToggleButton_setting).isChecked());
        assertFalse(toggle(again, R.id.Speeding).isChecked());
        assertTrue(toggle(again, R.id.voice_prompt).isChecked());
        assertFalse(toggle(again, R.id.Powerfailure).isChecked());
        // The accepted auto-fortification change is still shown as on.
        assertTrue(toggle(again, R.id.automatic_fortification).isChecked());
        // A refused auto-fortification change puts the switch back.
        TestSupport.SERVER.reply("news/autoFortification", "{'failure':true,'description':'设置失败'}");
        tap(again, R.id.automatic_fortification);
        TestSupport.waitFor("the switch put back", () -> TestSupport.SERVER.count("news/autoFortification") == 2
                && toggle(again, R.id.automatic_fortification).isChecked());
    }

    @Test
    public void notOwnerGetsDialogAndNothingIsSent() {
        MyApplication.isCarOwner = false;
        NewsSetActivity set = open();
        // The phone switch's start state depends on the fetched reply, so the test only checks
        // that the tap leaves it unchanged.
        boolean phoneAlarm = toggle(set, R.id.phone_notification).isChecked();
        tap(set, R.id.phone_notification);
        assertEquals(phoneAlarm, toggle(set, R.id.phone_notification).isChecked());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您不是该车车主，不具备该权限", shadowOf(dialog).getMessage().toString());
        // Acknowledging the phone-alarm refusal keeps the screen open, unlike the
        // auto-fortification refusal below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(set.isFinishing());

        // The auto-fortification dialog closes the screen when acknowledged.
        tap(set, R.id.automatic_fortification);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您不是该车车主，不具备该权限", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(set.isFinishing());
        // Gives any request a tap might still have started time to reach the server before the
        // counts are checked as zero.
        TestSupport.sleep(200);
        assertEquals(0, TestSupport.SERVER.count("news/phoneAlarm"));
        assertEquals(0, TestSupport.SERVER.count("news/autoFortification"));
    }

    @Test
    public void replyFieldsDecideThePhoneSwitch() {
        // The message list's BALANCE isCar hides the auto-fortification row; ALARM_PHONE "1" turns the phone on.
        NewsListFragment.items.clear();
        TestSupport.SERVER.reply("appuser/balance", "{'result':'1','isCar':true}");
        // Opening the message screen fetches the balance. Its isCar true sets
        // MyApplication.hideAutoFortification, and with that flag set the settings screen hides
        // the row.
        Robolectric.buildActivity(NewsActivity.class).setup();
        TestSupport.waitFor("balance", () -> MyApplication.hideAutoFortification);
        TestSupport.SERVER.reply("news/alarmSettings", "{'result':'1','data':{'AlarmSetting':[{'ALARM_PHONE':'1'}]}}");
        NewsSetActivity set = open();
        assertTrue(toggle(set, R.id.phone_notification).isChecked());
        assertEquals(View.GONE, set.findViewById(R.id.automatic_fortification_relative).getVisibility());

        // Each pair is a phoneAlarm reply and the toast it must produce. Order matters because
        // each tap starts from the state the last one left. From on, Message 0 turns it off; from
        // off, Message 1 turns it on; from on, Message 5 refuses and it stays on; from on, the
        // non-numeric Message gives the server-error toast.
        String[][] cases = {{"{'Message':0}", "取消电话报警成功"}, {"{'Message':1}", "设置电话报警成功"},
                {"{'Message':5}", "取消电话报警失败"}, {"{'Message':'x'}", "服务器异常,请稍候再试"}};
        for (String[] c : cases) {
            // Without this, a toast left from an earlier case could satisfy the wait before this
            // case's reply arrives.
            ShadowToast.reset();
            TestSupport.SERVER.reply("news/phoneAlarm", c[0]);
            boolean before = toggle(set, R.id.phone_notification).isChecked();
            tap(set, R.id.phone_notification);
            TestSupport.waitFor(c[1], () -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            // OPEN_STATE asks for the opposite of the state before the tap, for example "0" when
            // the switch was on.
            assertEquals(before ? "0" : "1", TestSupport.SERVER.lastParams("news/phoneAlarm").get("OPEN_STATE"));
            // A refused change (Message 5, turning the alarm off) leaves it on.
            if (!c[0].contains("x")) {
                // Only the Message 0 case ends unchecked and stored as false; the switch state
                // after the server-error case is not checked.
                assertEquals(c[1], !c[0].contains(":0"), toggle(set, R.id.phone_notification).isChecked());
                assertEquals(!c[0].contains(":0"), prefs().getBoolean("phone_notification", false));
            }
        }
    }
}
