/*
 * Common superclass for the app's screens. onCreate records the activity and the application
 * context, and onResume/onPause set the shared MyApplication.isForeground flag, so the flag is
 * true only while one of these screens is in front. Subclasses must call through to super for any
 * of this to happen.
 */
package lorvedor.test.com.gps.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import lorvedor.test.com.gps.application.MyApplication;

/**
 * Base of the app's screens: keeps the context, the foreground flag and the app's
 * broadcast actions.
 */
public class BaseActivity extends FragmentActivity {

    /** Vehicle status broadcast after each DEVICE_STATUS reply. */
    public static final String BROADCAST_ACTION = "lorvedor.test.com.gps.LOCATION";
    public static final String FINISH_ACTION = "lorvedor.test.com.gps.FINISH";
    public static final String NEWS_ACTION = "lorvedor.test.com.gps.NEWS";

    /**
     * Static, so any class can reach the application context after the first screen's onCreate;
     * before that it is null.
     */
    public static Context appContext;

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appContext = getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.isForeground = false;
    }

    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means no network, so the method reports disconnected.
        return info != null && info.isConnected();
    }

    public String getDeviceId(Context context) {
        try {
            // getDeviceId needs READ_PHONE_STATE; without it a SecurityException is thrown and
            // null is returned, so callers must handle null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
