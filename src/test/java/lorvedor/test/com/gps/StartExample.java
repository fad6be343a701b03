/*
 * Drives the whole app through Robolectric with native graphics. It fixes the location, geocoder
 * and weather answers, logs in through TestSupport, starts MainActivity with the resulting intent
 * and reports connectivity. It then waits until the dashboard shows a charge and an address,
 * prints the visible texts and renders the window to a PNG. TestSupport provides the server, the
 * login flow and the waiting helpers used here.
 */
package lorvedor.test.com.gps;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.WeatherSearch;

import java.io.File;
import java.io.FileOutputStream;

import lorvedor.test.com.gps.activity.MainActivity;

/**
 * The start: does the host's part and no more. Starts the server stand-in on 127.0.0.1, points
 * "gps.server" at it, launches the launcher activity as the home screen would, logs in with the
 * stand-in's account, then prints what the main screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Printed first, so the log shows which local URL the app was pointed at.
        System.out.println("server stand-in at " + TestSupport.SERVER.url());
        // What the phone's location, the map provider's geocoder and weather service would answer.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(22.54);
        fix.setLongitude(114.05);
        fix.setCity("深圳市");
        fix.setCityCode("440300");
        LocationManagerProxy.setLocation(fix);
        GeocodeSearch.putAddress(22.543, 114.057, "广东省深圳市福田区深南大道");
        WeatherSearch.putWeather("440300", "晴", "21");
        // MainActivity is built from the intent this call returns, not from a bare one.
        Intent next = TestSupport.logInFromLauncher();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.sendConnectivity(main, true);
        // The dashboard counts as loaded only when the energy text holds "%" and the address holds
        // "附近"; either one alone keeps waiting.
        TestSupport.waitFor("the dashboard", () -> ((TextView) main.findViewById(R.id.energyTextView_main)).getText().toString().contains("%")
                && ((TextView) main.findViewById(R.id.address)).getText().toString().contains("附近"));
        TestSupport.idleFor(100);

        System.out.println("main screen shows:");
        print(main.getWindow().getDecorView(), "  ");
        View root = main.getWindow().getDecorView();
        // Laid out at exactly 720 by 1280 px, so the PNG has a fixed size whatever the emulated
        // screen is.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // try-with-resources closes the file even when compression fails; the target directory
        // must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Returning here skips an invisible view's whole subtree, not just the view itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so it is excluded explicitly to leave button labels out.
        if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().length() > 0) {
            // Views without an id print bare text; all others are prefixed with their resource
            // entry name.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(indent + name + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The same indent is passed down, so the output is a flat list in tree order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
