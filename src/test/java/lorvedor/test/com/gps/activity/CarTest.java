/*
 * Drives the car screens end to end against the shared server: first setup after login, the
 * drawer's settings screen, unbinding, manual and scanned binding, and the field rules these
 * screens enforce. Each test builds its activities itself, follows the intents they start with
 * started() and hands results back with receiveResult. It then checks both the widgets and the
 * parameters the server last received. The helpers click and then idle the main looper, so posted
 * work has run before any assertion.
 */
package lorvedor.test.com.gps.activity;

import static lorvedor.test.com.gps.TestSupport.SERVER;
import static lorvedor.test.com.gps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.PrefsHelper;

/** Car setup, settings, unbinding, binding and the scanner, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

    /**
     * Car-info reply for the settings tests. Its VOLTAGE, TIRE_SIZE, CAPACITY and MOTOR_POWER
     * values show on screen with units, for example 48 as 48V and 20 as 20AH.
     */
    static final String CAR = "{'result':'1','message':'ok','BRAND_NAME':'雅迪','MODEL_NAME':'冠能','FRAMENUM':'LB123456',"
            + "'VOLTAGE':'48','TIRE_SIZE':'14','COLOR':'红色','BUY_TIME':'2026-01-01','CAPACITY':'20','MOTOR_POWER':'1000',"
            + "'LOCATION':'深圳','DEALER':'车行','DEALER_PHONE':'075500000000'}";

    @Before
    public void setUp() {
        // Clears the replies and recorded requests left by the previous test.
        SERVER.reset();
        PrefsHelper.getInstance().putString("LOGINNAME", "13800000000");
        PrefsHelper.getInstance().putString("PASSWORD", "123456");
        // Static fields survive between tests in the same JVM, and the unbinding test empties
        // imei, so all of these are set again before each test.
        MyApplication.memberId = "m1";
        MyApplication.sessionId = "s1";
        MyApplication.imei = "860000000000001";
        LocationManagerProxy.reset();
    }

    // The check after login finds no settings; brand, model, frame, pickers, submit.
    @Test
    public void firstSetupAfterLogin() {
        // Result 0 from this check is what sends the app from the main screen to car setup here.
        SERVER.reply("device/bindImei", "{'result':'0'}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The connectivity change is what sets off the check after login.
        TestSupport.sendConnectivity(main, true);
        CarSettingActivity car = Robolectric.buildActivity(CarSettingActivity.class, started(main, CarSettingActivity.class))
                .setup().get();
        // Back on this first setup asks before leaving and keeps the screen open until the
        // question is answered.
        back(car);
        assertEquals("是否返回到登录页", message());
        assertFalse(car.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Submitting before any brand is chosen is refused with a toast.
        click(car.findViewById(R.id.title_right));
        assertEquals("请选择车辆款式", ShadowToast.getTextOfLatestToast());
        click(car.findViewById(R.id.carbrand));
        // The brand row starts the brand list for a result. The same intent is used below to
        // deliver that result back.
        Intent brandIntent = shadowOf(car).getNextStartedActivityForResult().intent;
        SortListActivity sort = Robolectric.buildActivity(SortListActivity.class, brandIntent).setup().get();
        ListView brands = sort.findViewById(R.id.brand_list);
        // The list fills from an HTTP reply, so the test waits until both brands are there.
        waitFor("brands", () -> brands.getCount() == 2);
        assertEquals("爱玛", brands.getItemAtPosition(0));
        brands.performItemClick(null, 0, 0);
        // Robolectric does not link the two activities, so the list's result code and intent are
        // passed back by hand.
        shadowOf(car).receiveResult(brandIntent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        assertEquals("爱玛", text(car, R.id.myBrandText));
        click(car.findViewById(R.id.carmodel));
        // The model popup shows only once the models for the chosen brand have arrived, and that
        // request carries the brand's id, 1.
        waitFor("model list", () -> car.popupWindow.isShowing());
        assertEquals("1", SERVER.lastParams("car/brandModel").get("BRAND_ID"));
        assertEquals(2, ((ListView) popup(car.popupWindow.getContentView(), R.id.listview)).getCount());
        pick(car.popupWindow.getContentView(), 0);
        assertEquals("冠能", text(car, R.id.myModelText));
        click(car.findViewById(R.id.carframe));
        // The photo option is tapped, but the frame number is then typed straight into the field.
        click(popup(car.popupWindow.getContentView(), R.id.takephoto));
        ((TextView) car.findViewById(R.id.myFrameText)).setText("LFV0001");
        click(car.findViewById(R.id.carVoltage));
        click(popup(car.popupWindow.getContentView(), R.id.voltage72));
        click(car.findViewById(R.id.carTyre));
        // The tyre popup reuses the voltage popup's layout, and its option voltage48 is labelled
        // 10寸.
        click(popup(car.popupWindow.getContentView(), R.id.voltage48));
        // Each pair is a row to open and the list position to pick in its popup. Positions 2, 1, 2
        // and 2 give 银色, 45AH, 1200W and 40km/h in the check below.
        int[][] rows = {{R.id.carColor, 2}, {R.id.carBattery, 1}, {R.id.carPower, 2}, {R.id.carSpeed, 2}};
        for (int[] row : rows) {
            click(car.findViewById(row[0]));
            pick(car.popupWindow.getContentView(), row[1]);
        }
        assertEquals("72V 10寸 银色 45AH 1200W 40km/h", text(car, R.id.myVoltageText) + " " + text(car, R.id.myTyreText) + " "
                + text(car, R.id.myColorText) + " " + text(car, R.id.myBatteryText) + " " + text(car, R.id.myPowerText)
                + " " + text(car, R.id.mySpeedText));
        click(car.findViewById(R.id.title_right));
        // Waits for the main screen to start before the save request is read.
        started(car, MainActivity.class);
        Map<String, String> sent = SERVER.lastParams("car/saveCarSetting");
        // Units are stripped before sending: 72V goes as 72, 45AH as 45, 1200W as 1200 and 40km/h
        // as 40. The IMEI is the one set in setUp.
        assertEquals("1 爱玛 冠能 LFV0001 72 10 银色 45 1200 40 860000000000001", sent.get("BRAND_ID") + " " + sent.get("BRAND_NAME")
                + " " + sent.get("MODEL_NAME") + " " + sent.get("FRAMENUM") + " " + sent.get("VOLTAGE") + " "
                + sent.get("TIRE_SIZE") + " " + sent.get("COLOR") + " " + sent.get("CAPACITY") + " "
                + sent.get("MOTOR_POWER") + " " + sent.get("MAX_SPEED") + " " + sent.get("IMEI"));
    }

    // The drawer's 车辆设置 row loads the car; a picked battery and an emptied dealer; leaving saves.
    @Test
    public void drawerRowLoadsEditsAndSaves() {
        SERVER.reply("car/carInfo", CAR);
        // loggedIn waits for login to finish; openSettings taps the drawer's settings row and
        // waits for the car info.
        CarSettingModifyActivity set = openSettings(loggedIn());
        assertEquals("48V 14寸 20AH 1000W", text(set, R.id.myVoltageText) + " " + text(set, R.id.myTyreText) + " "
                + text(set, R.id.myBatteryText) + " " + text(set, R.id.myPowerText));
        click(set.findViewById(R.id.carBattery));
        // Position 5 in the battery list is 60AH.
        pick(set.popupWindow.getContentView(), 5);
        assertEquals("60AH", text(set, R.id.myBatteryText));
        set.sellerText.setText("");
        // title_left leaves and saves here. An empty dealer name is refused with a toast.
        click(set.findViewById(R.id.title_left));
        assertEquals("经销商名字不能为空", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check sees a new toast, not the one just shown.
        ShadowToast.reset();
        // Back runs the same check and keeps the screen open.
        back(set);
        assertEquals("经销商名字不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // No save request goes out while a field is refused.
        assertEquals(0, SERVER.count("car/modifyCar"));
        set.sellerText.setText("新车行");
        click(set.findViewById(R.id.title_left));
        waitFor("saved", set::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = SERVER.lastParams("car/modifyCar");
        // Capacity goes as 60, stripped from the picked 60AH. Untouched fields such as FRAMENUM
        // and VOLTAGE go as they were loaded.
        assertEquals("860000000000001 LB123456 48 14 60 1000 新车行", sent.get("IMEI") + " " + sent.get("FRAMENUM") + " "
                + sent.get("VOLTAGE") + " " + sent.get("TIRE_SIZE") + " " + sent.get("CAPACITY") + " "
                + sent.get("MOTOR_POWER") + " " + sent.get("DEALER"));
    }

    // The owner unbinds after two confirmations; the login then finds no device, and
    // binding's "返回到登录页" ends on the login form.
    @Test
    public void ownerUnbindsThenBackThroughLogin() {
        CarSettingModifyActivity set = openSettings(loggedIn());
        // The owner's unbind asks twice: first a message naming all car users, then a repeat
        // confirmation.
        click(set.findViewById(R.id.unbund));
        assertTrue(message().contains("所有用车人"));
        confirm();
        assertEquals("此车将与所有用车人绑定关系将被解除，请再次确认。", message());
        confirm();
        // After unbinding, the app starts the main screen again. The car-detail request carries
        // the unbound IMEI, and the stored IMEI is emptied.
        Intent mainAgain = started(set, MainActivity.class);
        assertEquals("860000000000001", SERVER.lastParams("car/carDetail").get("IMEI"));
        assertEquals("", MyApplication.imei);
        // An empty varList makes this login find no device, which sends the main screen on to
        // manual binding.
        SERVER.reply("appuser/login", "{'result':'1','MEMBER_ID':'m1','SESSION_ID':'s1','varList':[]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainAgain).setup().get();
        TestSupport.sendConnectivity(main, true);
        HandBindingActivity bind = Robolectric.buildActivity(HandBindingActivity.class, started(main, HandBindingActivity.class))
                .setup().get();
        // Binding reached this way asks before going to login, both on back and on its left title
        // button. Only confirming leaves.
        back(bind);
        assertEquals("是否返回到登录页", message());
        assertFalse(bind.isFinishing());
        click(bind.findViewById(R.id.title_left));
        assertEquals("是否返回到登录页", message());
        confirm();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(bind, LoginActivity.class)).setup().get();
        assertFalse(login.isFinishing());
        // The login form is filled with the name stored in the preferences in setUp.
        assertEquals("13800000000", text(login, R.id.login_name));
    }

    // The drawer's binding row; an empty IMEI is refused, a typed one is bound (trimmed),
    // and a car without settings goes on to the setup screen, whose back just closes.
    @Test
    public void drawerRowBindsTypedImei() {
        // Result 0 for the settings query sends the app on to car setup after binding.
        SERVER.reply("car/queryCarSettings", "{'result':'0'}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.relative_binding));
        HandBindingActivity bind = Robolectric.buildActivity(HandBindingActivity.class, started(main, HandBindingActivity.class))
                .setup().get();
        // An empty IMEI is refused before any request is made.
        click(bind.findViewById(R.id.bingding));
        assertEquals("请输入设备号", ShadowToast.getTextOfLatestToast());
        // The spaces are trimmed: the bind request's imei and the settings query's IMEI both carry
        // the bare digits.
        bind.imeiEditText.setText(" 860000000000002 ");
        click(bind.findViewById(R.id.bingding));
        Intent setup = started(bind, CarSettingActivity.class);
        // Exactly one bind request, so the refused empty tap sent nothing.
        assertEquals(1, SERVER.count("car/bindDevice"));
        assertEquals("860000000000002", SERVER.lastParams("car/bindDevice").get("imei"));
        assertEquals("860000000000002", SERVER.lastParams("car/queryCarSettings").get("IMEI"));
        CarSettingActivity car = Robolectric.buildActivity(CarSettingActivity.class, setup).setup().get();
        // Setup reached from binding closes on its left title button, without the login question
        // seen after login.
        click(car.findViewById(R.id.title_left));
        assertTrue(car.isFinishing());
    }

    // Binding's scan icon opens the scanner; a frame without a code is passed over, a QR
    // code in the next frame goes back and fills the IMEI field.
    @Test
    public void scannerDecodesPreviewFrame() throws Exception {
        HandBindingActivity bind = Robolectric.buildActivity(HandBindingActivity.class).setup().get();
        click(bind.findViewById(R.id.scanning));
        Intent scan = shadowOf(bind).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // A 200x200 preview matches the size of the frame and QR image below.
        Camera.Parameters parameters = capture.camera.getParameters();
        parameters.setPreviewSize(200, 200);
        capture.camera.setParameters(parameters);
        // 200 * 300 = 60000 bytes is a 200x200 frame in the camera's default NV21 layout: 40000
        // luminance bytes followed by 20000 colour bytes. All bytes at 255 make a plain white
        // picture with nothing to decode.
        byte[] frame = new byte[200 * 300];
        java.util.Arrays.fill(frame, (byte) 255);
        shadowOf(capture.camera).invokePreviewCallback(frame.clone());
        // A frame with no code leaves the scanner open.
        assertFalse(capture.isFinishing());
        // The QR code is drawn into the luminance plane row by row at index y*200+x, dark modules
        // as 0 and light ones as 255. The colour bytes keep their 255.
        BitMatrix code = new QRCodeWriter().encode("860000000000003", BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame[y * 200 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(capture.camera).invokePreviewCallback(frame);
        // Decoding a code finishes the scanner with the decoded text as its result.
        assertTrue(capture.isFinishing());
        // The scanner's result is handed back by hand, and binding puts it into the IMEI field.
        shadowOf(bind).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("860000000000003", bind.imeiEditText.getText().toString());
    }

    // Rules: a brand without id lets the model be typed (blank refused); validateAndFill's defaults.
    @Test
    public void typedModelAndSubmitDefaults() {
        CarSettingActivity car = Robolectric.buildActivity(CarSettingActivity.class).setup().get();
        click(car.findViewById(R.id.carbrand));
        Intent brandIntent = shadowOf(car).getNextStartedActivityForResult().intent;
        // A brand with an empty ID makes the model row ask for typed text in a dialog instead of
        // showing a list.
        shadowOf(car).receiveResult(brandIntent, 1, new Intent().putExtra("name", "自选品牌").putExtra("ID", ""));
        click(car.findViewById(R.id.carmodel));
        // Confirming the dialog while it is empty is refused.
        confirm();
        assertEquals("型号不能为空", ShadowToast.getTextOfLatestToast());
        click(car.findViewById(R.id.carmodel));
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_edit)).setText("X1");
        confirm();
        assertEquals("X1", text(car, R.id.myModelText));
        click(car.findViewById(R.id.title_right));
        // Waits until the server has counted exactly one save.
        waitFor("submit", () -> SERVER.count("car/saveCarSetting") == 1);
        Map<String, String> sent = SERVER.lastParams("car/saveCarSetting");
        // Fields never set are filled with defaults before sending: frame 1, voltage 60, tyre 12,
        // color 白色, location and both dealer fields 未知, capacity 50, power 1000 and speed 20.
        // BRAND_ID is put in brackets so its empty value shows.
        assertEquals("[] X1 1 60 12 白色 未知 未知 未知 50 1000 20", "[" + sent.get("BRAND_ID") + "] " + sent.get("MODEL_NAME")
                + " " + sent.get("FRAMENUM") + " " + sent.get("VOLTAGE") + " " + sent.get("TIRE_SIZE") + " "
                + sent.get("COLOR") + " " + sent.get("LOCATION") + " " + sent.get("DEALER") + " "
                + sent.get("DEALER_PHONE") + " " + sent.get("CAPACITY") + " " + sent.get("MOTOR_POWER") + " "
                + sent.get("MAX_SPEED"));
    }

    // Rules: leaving the settings checks the fields in order, each empty one refused with its toast.
    @Test
    public void settingsChecksInOrder() {
        // Every field of the car is empty in this reply.
        SERVER.reply("car/carInfo", "{'result':'1','BRAND_NAME':'','MODEL_NAME':'','FRAMENUM':'','VOLTAGE':'','TIRE_SIZE':'',"
                + "'COLOR':'','BUY_TIME':'','CAPACITY':'','MOTOR_POWER':'','LOCATION':'','DEALER':'','DEALER_PHONE':''}");
        // Role 1 may edit, unlike role 0 in carUserOnlyLooks.
        CarSettingModifyActivity set = Robolectric.buildActivity(CarSettingModifyActivity.class, new Intent()
                .putExtra("imei", "860000000000001").putExtra("role", "1")).setup().get();
        // An empty voltage still shows its unit, so the text reading V means the reply has been
        // applied.
        waitFor("car info", () -> text(set, R.id.myVoltageText).equals("V"));
        // refused[i] is the toast for the i-th check and fill[i] fills exactly that field, so each
        // click gets one check further. The first click stops at the colour, the second at the
        // frame, and so on.
        String[] refused = {"颜色不能为空", "车架号不能为空", "电压不能为空", "轮胎大小不能为空", "电池容量不能为空", "电机功率不能为空",
            "经销商名字不能为空", "经销商号码不能为空"};
        Runnable[] fill = {() -> set.colorText.setText("红色"), () -> set.frameText.setText("F1"),
            () -> set.carSpec.setVoltage("60"), () -> set.carSpec.setTireSize("12"), () -> set.carSpec.setCapacity("45AH"),
            () -> set.carSpec.setMotorPower("800W"), () -> set.sellerText.setText("车行"), () -> set.telText.setText("1")};
        for (int i = 0; i < refused.length; i++) {
            click(set.findViewById(R.id.title_left));
            assertEquals(refused[i], ShadowToast.getTextOfLatestToast());
            fill[i].run();
        }
        // The eight refusals sent no save.
        assertEquals(0, SERVER.count("car/modifyCar"));
        click(set.findViewById(R.id.title_left));
        waitFor("saved", set::isFinishing);
        // Unit suffixes are stripped on save: 45AH goes as 45 and 800W as 800.
        assertEquals("45 800", SERVER.lastParams("car/modifyCar").get("CAPACITY") + " "
                + SERVER.lastParams("car/modifyCar").get("MOTOR_POWER"));
    }

    // Rules: a car user (role "0") can only look; leaving saves nothing; unbinding asks once.
    @Test
    public void carUserOnlyLooks() {
        SERVER.reply("car/carInfo", CAR);
        // Role 0 is the car user, who may only look.
        CarSettingModifyActivity set = Robolectric.buildActivity(CarSettingModifyActivity.class, new Intent()
                .putExtra("imei", "860000000000001").putExtra("role", "0")).setup().get();
        // A filled frame field means the car info has loaded.
        waitFor("car info", () -> text(set, R.id.myFrameText).length() > 0);
        int[] rows = {R.id.carbrand, R.id.carframe, R.id.carVoltage, R.id.carTyre, R.id.carColor, R.id.carBattery, R.id.carPower};
        for (int row : rows) {
            // Reset on each pass, so every row's own toast is checked rather than one left by an
            // earlier row.
            ShadowToast.reset();
            click(set.findViewById(row));
            assertEquals("您是用车人没有修改权限", ShadowToast.getTextOfLatestToast());
        }
        // No picker popup was ever created for the car user.
        assertNull(set.popupWindow);
        click(set.findViewById(R.id.title_left));
        // Leaving closes at once, with nothing saved.
        assertTrue(set.isFinishing());
        click(set.findViewById(R.id.unbund));
        // The car user's unbind asks once, and only about this user's own binding.
        assertEquals("此操作将清除此车与您的绑定关系，请确认。", message());
        confirm();
        started(set, MainActivity.class);
        assertEquals(0, SERVER.count("car/modifyCar"));
        // Exactly one car-detail request and no save in the whole test.
        assertEquals(1, SERVER.count("car/carDetail"));
    }

    // Rules: extractDigits, and the voltage and tyre pickers' labels and stored values.
    @Test
    public void digitsAndVoltageTyreLabels() {
        CarSettingActivity car = Robolectric.buildActivity(CarSettingActivity.class).setup().get();
        // extractDigits keeps only the digits: "2 200W" gives 2200, "45AH" gives 45 and "km/h"
        // gives an empty string, hence the trailing space.
        assertEquals("2200 45 ", car.extractDigits("2 200W") + " " + car.extractDigits("45AH") + " " + car.extractDigits("km/h"));
        click(car.findViewById(R.id.carVoltage));
        // Only two of the layout's eight voltage options are visible.
        assertEquals("60V 72V", visibleLabels(car.popupWindow.getContentView()));
        click(popup(car.popupWindow.getContentView(), R.id.voltage60));
        click(car.findViewById(R.id.carTyre));
        // The tyre sizes use the same layout, and voltage60 carries 12寸.
        assertEquals("10寸 12寸", visibleLabels(car.popupWindow.getContentView()));
        click(popup(car.popupWindow.getContentView(), R.id.voltage60));
        // carInfo stores the bare numbers 60 and 12, while the screen shows them with units.
        assertEquals("60 12 60V 12寸", car.carInfo.getVoltage() + " " + car.carInfo.getTireSize() + " "
                + text(car, R.id.myVoltageText) + " " + text(car, R.id.myTyreText));
    }

    static String visibleLabels(View content) {
        // Checked in this fixed order, so the result lists labels in id order whatever their order
        // in the layout.
        int[] ids = {R.id.voltage12, R.id.voltage24, R.id.voltage36, R.id.voltage48, R.id.voltage60, R.id.voltage72,
            R.id.voltage80, R.id.voltage84};
        StringBuilder labels = new StringBuilder();
        for (int id : ids) {
            TextView label = content.findViewById(id);
            if (label.getVisibility() == View.VISIBLE) {
                // Each label gets a leading space, which trim removes at the end. If no option is
                // visible, the result is an empty string.
                labels.append(' ').append(label.getText());
            }
        }
        return labels.toString().trim();
    }

    static MainActivity loggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.sendConnectivity(main, true);
        // A non-null role is taken as the sign that login has finished.
        waitFor("login", () -> main.role != null);
        return main;
    }

    static CarSettingModifyActivity openSettings(MainActivity main) {
        click(main.findViewById(R.id.relativecarset));
        CarSettingModifyActivity set = Robolectric.buildActivity(CarSettingModifyActivity.class,
                started(main, CarSettingModifyActivity.class)).setup().get();
        // A filled frame number means the car info has loaded.
        waitFor("car info", () -> text(set, R.id.myFrameText).length() > 0);
        return set;
    }

    /** The next activity started from {@code from} of the given class (others are passed over). */
    static Intent started(Activity from, Class<?> type) {
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            // Drains the started intents. Those of other classes are consumed and dropped, so a
            // later call cannot find them.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Never null: the lambda returns true only after storing a match, and otherwise waitFor
        // throws after ten seconds.
        return found[0];
    }

    /** The back key pressed and released, dispatched (and tracked) as the window does it. */
    static void back(Activity activity) {
        // Tracking the down event in this state lets the up event count as a completed back press,
        // which is when the activity acts on back.
        KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        // Idles so any dialog or finish caused by back has happened before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        // Runs whatever the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View popup(View content, int id) {
        return content.findViewById(id);
    }

    /** Taps a row of an option popup, then 完成. */
    static void pick(View content, int position) {
        ListView list = content.findViewById(R.id.listview);
        // The row view is built from the adapter so the click has a real view, and the position
        // doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        click(content.findViewById(R.id.complete));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void confirm() {
        // Presses the positive button of the latest alert dialog, then idles through click().
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
