/*
 * Starts the shared HTTP server once per test JVM and points the app at it through a system
 * property. The helpers below drive Robolectric's paused main looper: logging in from the launcher
 * activity, polling until a condition holds, advancing looper time and faking connectivity
 * changes. Replies arrive on other threads, so every helper idles the main looper before anything
 * is checked.
 */
package lorvedor.test.com.gps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import appserver.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the server stand-in, the setting pointing at it, and waiting for replies. */
public final class TestSupport {

    /**
     * Set in the static block when the class first loads. If AppServer.get() fails, the error
     * surfaces as an ExceptionInInitializerError wrapping the IllegalStateException, and every
     * later use of the class fails.
     */
    public static final AppServer SERVER;

    static {
        try {
            SERVER = AppServer.get();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set only after the server exists, so anything that reads gps.server afterwards gets this
        // server's URL. Both test classes touch SERVER in setUp before building any activity,
        // which loads this class first.
        System.setProperty("gps.server", SERVER.url());
    }

    private TestSupport() {
    }

    /**
     * Opens the manifest's launcher activity as the home screen would, logs in there with the
     * stand-in's account and returns the intent the login form starts.
     */
    public static Intent logInFromLauncher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume. asSubclass throws if the
        // launcher class is not an Activity.
        Activity login = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // Null when the click started nothing.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (HTTP replies come from another thread). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds in all. The condition is checked after each idle and once more after the
        // deadline has passed, so a result that lands at the last moment still counts.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Gives the server threads time to answer before the next idle.
            sleep(10);
        }
    }

    /** Lets time pass on the main looper (postDelayed, Timer-driven replies). */
    public static void idleFor(long millis) {
        // Advances the looper's clock, running tasks posted with delays of up to millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The connectivity broadcast the system sends when the network comes up or goes down. */
    public static void sendConnectivity(Context context, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the manager reports that there is no connection.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the registered receivers handle the broadcast before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag but returns normally, so waitFor keeps polling after an
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
