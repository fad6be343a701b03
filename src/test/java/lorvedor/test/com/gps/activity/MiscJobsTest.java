/*
 * Drives the screens reachable from MainActivity's drawer against TestSupport.SERVER. logIn stores
 * a login, sets up MainActivity, sends the connectivity broadcast, and waits until the plate
 * appears in the drawer, which shows the login replies have arrived. Each test clicks a row, takes
 * the Intent Robolectric recorded as the next started activity, builds that screen from it, and
 * waits with waitFor for the request or reply it needs. Only the main screen is shut down in
 * close. Screens built from intents are left to Robolectric.
 */
package lorvedor.test.com.gps.activity;

import static lorvedor.test.com.gps.TestSupport.SERVER;
import static lorvedor.test.com.gps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.utils.PrefsHelper;

/** The screens started from MainActivity's left drawer, as a logged-in user opens them. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void logIn() {
        SERVER.reset();
        // The toast shadow is reset so toast() only ever returns a toast from this test.
        ShadowToast.reset();
        PrefsHelper.getInstance().putString("LOGINNAME", "13800000000");
        PrefsHelper.getInstance().putString("PASSWORD", "123456");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        TestSupport.sendConnectivity(main, true);
        waitFor("the drawer filled after login", () -> "粤B12345".equals(text(main, R.id.number_car)));
    }

    @After
    public void close() {
        mainController.pause().stop().destroy();
    }

    /** Clicks a drawer row and builds the screen it starts. */
    private <T extends Activity> ActivityController<T> open(int row, Class<T> type) {
        click(main.findViewById(row));
        return start(main, type);
    }

    private static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        // getNextStartedActivity removes the Intent from the queue, so each start can be taken
        // once. If nothing was started it returns null and the next line fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started class is checked before building, so a click that opens the wrong screen
        // fails with a clear message.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    static void click(View view) {
        view.performClick();
        // The looper is idled so work posted by the click handler runs before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void contactsListOpenAndAdd() {
        ActivityController<ContactsActivity> controller = open(R.id.relative_contacts, ContactsActivity.class);
        ContactsActivity contacts = controller.get();
        // The first load holds one contact, and its request must carry the logged-in device's
        // IMEI.
        waitFor("the contacts", () -> contacts.mListView.getCount() == 1);
        assertEquals("13800000000", contacts.mUserPhone.getText().toString());
        assertEquals("860000000000001", SERVER.lastParams("appuser/contacts").get("IMEI"));
        // populateItems lays out the list rows, without which getChildAt(0) would be null.
        shadowOf(contacts.mListView).populateItems();
        View row = contacts.mListView.getChildAt(0);
        assertEquals("李四", ((TextView) row.findViewById(R.id.contact_nickname)).getText().toString());

        // Tapping a contact opens the same form filled in, with the phone field locked.
        shadowOf(contacts.mListView).performItemClick(0);
        CarUserActivity shown = start(contacts, CarUserActivity.class).get();
        assertEquals("李四", shown.mNickname.getText().toString());
        assertEquals("13900000000", shown.mPhone.getText().toString());
        assertFalse(shown.mPhone.isEnabled());

        click(contacts.findViewById(R.id.add_contacts));
        CarUserActivity add = start(contacts, CarUserActivity.class).get();
        add.mNickname.setText("王五");
        add.mPhone.setText("13700000000");
        // The reply for the next list load is set before saving, so the reload after resume
        // returns both contacts.
        SERVER.reply("appuser/contacts", "{\"result\":\"1\",\"pd\":{\"PHONE\":\"13800000000\"},\"varList\":["
                + "{\"NICKNAME\":\"李四\",\"PHONE\":\"13900000000\"},{\"NICKNAME\":\"王五\",\"PHONE\":\"13700000000\"}]}");
        click(add.findViewById(R.id.title_right));
        waitFor("the add form to close", add::isFinishing);
        assertEquals("添加成功", toast());
        assertEquals("王五", SERVER.lastParams("appuser/addContact").get("NICKNAME"));
        assertEquals("13700000000", SERVER.lastParams("appuser/addContact").get("PHONE"));
        // Pausing and resuming the contacts screen is what triggers the second list request.
        controller.pause().resume();
        waitFor("the list reloaded with the new contact", () -> contacts.mListView.getCount() == 2);
    }

    @Test
    public void insurancePageProgressProductAndFinish() {
        MyInsuranceActivity insurance = open(R.id.relative_insurance, MyInsuranceActivity.class).get();
        // The page address comes from the insurance reply, and the request must carry the member
        // id from the login.
        waitFor("the insurance page", () -> "http://127.0.0.1/insurance".equals(shadowOf(insurance.mWebView).getLastLoadedUrl()));
        assertEquals("m1", SERVER.lastParams("order/insurance").get("MEMBER_ID"));

        // Progress below 100 shows the bar with that value, and 100 hides it.
        shadowOf(insurance.mWebView).getWebChromeClient().onProgressChanged(insurance.mWebView, 40);
        assertEquals(40, insurance.pbProgress.getProgress());
        assertEquals(View.VISIBLE, insurance.pbProgress.getVisibility());
        shadowOf(insurance.mWebView).getWebChromeClient().onProgressChanged(insurance.mWebView, 100);
        assertEquals(View.GONE, insurance.pbProgress.getVisibility());

        // A link made of the tapProductDetail_Phone_ marker, a product URL and an ampersand with a
        // phone opens the product screen on the URL with ?phone= and that number appended.
        shadowOf(insurance.mWebView).getWebViewClient().shouldOverrideUrlLoading(insurance.mWebView,
                "https://tapProductDetail_Phone_http://shop.example/p/7&13800000000");
        ProductDetailActivity product = start(insurance, ProductDetailActivity.class).get();
        assertEquals("http://shop.example/p/7?phone=13800000000", shadowOf(product.mWebView).getLastLoadedUrl());

        // The finish broadcast from the product screen also closes the insurance screen underneath
        // it.
        product.sendBroadcast(new Intent(BaseActivity.FINISH_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(insurance.isFinishing());
    }

    @Test
    public void helpShowsInstructions() {
        HelpActivity help = open(R.id.relative_help, HelpActivity.class).get();
        assertEquals("使用说明", text(help, R.id.title));
        assertEquals("http://www.vendor.example/MVNFHM/static/news/gpsexplain.jsp", shadowOf(help.mWebView).getLastLoadedUrl());
    }

    @Test
    public void aboutOffersAndSendsFirmwareUpdate() {
        AboutActivity about = open(R.id.relative_about, AboutActivity.class).get();
        AlertDialog cancelled = checkVersion(about);
        assertEquals("已是最新版本V2.0", shadowOf(cancelled).getMessage().toString());
        click(cancelled.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(cancelled.isShowing());
        // The sleep gives any wrongly sent upgrade time to reach the recorder before the count is
        // read.
        TestSupport.sleep(300);
        assertEquals(0, SERVER.count("device/sendInstruct"));

        // Confirming the second offer sends the offered version as the instruction, addressed by
        // the device's IMEI.
        click(checkVersion(about).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the upgrade sent", () -> "升级指令已发送".equals(toast()));
        assertEquals("V2.1", SERVER.lastParams("device/sendInstruct").get("instruct"));
        assertEquals("860000000000001", SERVER.lastParams("device/sendInstruct").get("imei"));
    }

    private static AlertDialog checkVersion(AboutActivity about) {
        // The earlier dialog is remembered so the wait needs a new dialog, not one left from a
        // previous check.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(about.findViewById(R.id.check_version));
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void renameFromPlate() {
        click(main.findViewById(R.id.number_car));
        // The plate starts the rename screen for a result, and that screen is built from the
        // recorded Intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ModifynameActivity.class.getName(), started.intent.getComponent().getClassName());
        ModifynameActivity rename = Robolectric.buildActivity(ModifynameActivity.class, started.intent).setup().get();
        assertEquals("小蓝", rename.mModify.getText().toString());

        // The count is taken before the blank try, so a request sent for whitespace would change
        // it.
        int sent = SERVER.count("device/deviceName");
        // A name of only spaces counts as empty and is refused without a request.
        rename.mModify.setText("  ");
        click(rename.findViewById(R.id.title_right));
        assertEquals("名字不能为空", toast());
        TestSupport.sleep(300);
        assertEquals(sent, SERVER.count("device/deviceName"));

        rename.mModify.setText("小绿");
        click(rename.findViewById(R.id.title_right));
        waitFor("the rename screen to close", rename::isFinishing);
        assertEquals("小绿", SERVER.lastParams("device/deviceName").get("DEVICE_NAME"));
        assertEquals("修改成功", toast());
        // The rename screen returns result code 1. Feeding it back to main updates the title,
        // while the plate stays the same.
        assertEquals(1, shadowOf(rename).getResultCode());
        shadowOf(main).receiveResult(started.intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("小绿", text(main, R.id.textview));
        assertEquals("粤B12345", text(main, R.id.number_car));
    }
}
