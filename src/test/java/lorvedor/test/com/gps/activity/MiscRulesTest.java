/*
 * Checks the drawer screens on their own, without MainActivity, by setting the static login fields
 * directly and scripting TestSupport.SERVER replies path by path. Each test then steps through
 * result codes: a null reply gives the network toast, "0" usually gives the server's message, and
 * "-1" stays silent. Where nothing visible should happen, settle waits for the request count,
 * sleeps, and idles the looper so the reply's main-thread work has run before the test checks that
 * nothing changed.
 */
package lorvedor.test.com.gps.activity;

import static lorvedor.test.com.gps.TestSupport.SERVER;
import static lorvedor.test.com.gps.TestSupport.waitFor;
import static lorvedor.test.com.gps.activity.MiscJobsTest.click;
import static lorvedor.test.com.gps.activity.MiscJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.application.MyApplication;

/** The rules under the drawer screens: the product-link rewrite, and what each reply's result code does. */
@RunWith(RobolectricTestRunner.class)
public class MiscRulesTest {

    /**
     * Every screen here shows this same text when a request fails.
     */
    private static final String NETWORK = "操作失败，请检查网络后重试";

    @Before
    public void loggedIn() {
        SERVER.reset();
        ShadowToast.reset();
        // These statics stand in for a finished login, so each screen's requests carry a member, a
        // session and a device.
        MyApplication.memberId = "m1";
        MyApplication.sessionId = "s1";
        MyApplication.imei = "860000000000001";
    }

    /** Waits until the path has had n requests, then lets the reply reach the main thread. */
    private static void settle(String path, int n) {
        // The sleep after the count is reached covers the time between the request arriving and
        // the reply being posted.
        waitFor(path, () -> SERVER.count(path) >= n);
        TestSupport.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return Robolectric.buildActivity(type).setup();
    }

    @Test
    public void insuranceResultCodesAndOtherLinks() {
        SERVER.reply("order/insurance", "{\"result\":\"0\"}");
        MyInsuranceActivity insurance = open(MyInsuranceActivity.class).get();
        settle("order/insurance", 1);
        // With result "0" the page stays empty.
        assertNull("a result other than 1 loads nothing", shadowOf(insurance.mWebView).getLastLoadedUrl());
        // Any link without the product marker is loaded in the same WebView, is reported as
        // handled, and starts no screen.
        assertTrue(shadowOf(insurance.mWebView).getWebViewClient()
                .shouldOverrideUrlLoading(insurance.mWebView, "http://shop.example/list?page=2&x=1"));
        assertEquals("http://shop.example/list?page=2&x=1", shadowOf(insurance.mWebView).getLastLoadedUrl());
        assertNull(shadowOf(insurance).getNextStartedActivity());
        SERVER.reply("order/insurance", null);
        open(MyInsuranceActivity.class);
        waitFor("the network toast", () -> NETWORK.equals(toast()));
    }

    @Test
    public void contactsResultCodes() {
        ActivityController<ContactsActivity> controller = open(ContactsActivity.class);
        ContactsActivity contacts = controller.get();
        waitFor("the contacts", () -> contacts.mListView.getCount() == 1);

        // Settle waits for two requests, the first from opening and the second from the resume,
        // and a "-1" reply leaves the one loaded contact.
        SERVER.reply("appuser/contacts", "{\"result\":\"-1\"}");
        controller.pause().resume();
        settle("appuser/contacts", 2);
        assertEquals("-1 keeps the list", 1, contacts.mListView.getCount());
        assertFalse(contacts.isFinishing());

        SERVER.reply("appuser/contacts", null);
        controller.pause().resume();
        waitFor("the network toast", () -> NETWORK.equals(toast()));
        assertFalse(contacts.isFinishing());

        // Unlike the other screens, a "0" reply closes the contacts screen.
        SERVER.reply("appuser/contacts", "{\"result\":\"0\"}");
        controller.pause().resume();
        waitFor("any other result closes the screen", contacts::isFinishing);
    }

    @Test
    public void addContactResultCodes() {
        CarUserActivity add = open(CarUserActivity.class).get();
        assertEquals("添加用车人", add.mTitle.getText().toString());
        // The form is saved with empty fields, so this checks only the reply handling, not the
        // form's own checks.
        SERVER.reply("appuser/addContact", "{\"result\":\"0\",\"message\":\"手机号已存在\"}");
        click(add.findViewById(R.id.title_right));
        waitFor("the server's message", () -> "手机号已存在".equals(toast()));
        assertFalse("a refused add keeps the form", add.isFinishing());

        SERVER.reply("appuser/addContact", null);
        click(add.findViewById(R.id.title_right));
        waitFor("the network toast", () -> NETWORK.equals(toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aboutResultCodes() {
        AboutActivity about = open(AboutActivity.class).get();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        SERVER.reply("device/checkVersion", "{\"result\":\"0\",\"message\":\"设备不在线\"}");
        click(about.findViewById(R.id.check_version));
        waitFor("the server's message", () -> "设备不在线".equals(toast()));
        // assertSame proves a refused version check opened no dialog at all.
        assertSame("no update is offered", before, ShadowAlertDialog.getLatestAlertDialog());

        SERVER.reply("device/checkVersion", null);
        click(about.findViewById(R.id.check_version));
        waitFor("the network toast", () -> NETWORK.equals(toast()));

        // remark is set directly so upgrade can be called without first getting an update offer.
        about.remark = "V2.1";
        SERVER.reply("device/sendInstruct", "{\"result\":\"0\",\"message\":\"指令发送失败\"}");
        about.upgrade();
        waitFor("the refusal, not the sent message", () -> "指令发送失败".equals(toast()));
        SERVER.reply("device/sendInstruct", null);
        about.upgrade();
        waitFor("the network toast", () -> NETWORK.equals(toast()));
    }

    @Test
    public void renameResultCodes() {
        ModifynameActivity rename = open(ModifynameActivity.class).get();
        rename.mModify.setText("小绿");
        // A "-1" reply shows no toast, even though it carries a message.
        SERVER.reply("device/deviceName", "{\"result\":\"-1\",\"message\":\"x\"}");
        click(rename.findViewById(R.id.title_right));
        settle("device/deviceName", 1);
        assertNull("-1 is silent", toast());
        assertFalse(rename.isFinishing());

        SERVER.reply("device/deviceName", "{\"result\":\"0\",\"message\":\"名称重复\"}");
        click(rename.findViewById(R.id.title_right));
        waitFor("the server's message", () -> "名称重复".equals(toast()));
        assertFalse(rename.isFinishing());

        SERVER.reply("device/deviceName", null);
        click(rename.findViewById(R.id.title_right));
        waitFor("the network toast", () -> NETWORK.equals(toast()));
        assertFalse(rename.isFinishing());
        // None of the failed tries set a result, so the caller gets RESULT_CANCELED and no new
        // name.
        assertEquals("no name is returned", Activity.RESULT_CANCELED, shadowOf(rename).getResultCode());
    }
}
