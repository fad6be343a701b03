/*
 * Static fields act as a process-wide store read and written by activities, handlers and timer
 * tasks; they are lost with the process and start at Java defaults except where initialised here.
 */
package lorvedor.test.com.gps.application;

import android.app.Application;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import lorvedor.test.com.gps.utils.PrefsHelper;

/**
 * The app's Application: opens the preferences and holds the logged-in member's state
 * and the vehicle state shared by the screens.
 */
public class MyApplication extends Application {

    /**
     * Null until assigned elsewhere.
     */
    public static String memberId;
    public static String sessionId;
    public static String imei;
    public static String alarmPhone;

    /** True while one of the app's screens is in the foreground (push alerts show only then). */
    public static boolean isForeground;

    // The member's rights on the selected vehicle (MEMBER_DEVICE reply and login ROLE).
    public static boolean isCarOwner;
    public static boolean hasLocationPermission;
    public static boolean hasStartPermission;
    public static boolean hasPowerPermission;
    public static boolean hasSeatLockPermission;
    public static boolean hasFortifyPermission;
    public static boolean hasSilentFortifyPermission;
    public static boolean canDeleteMessages;
    public static boolean hideAutoFortification;

    // Vehicle state from the latest DEVICE_STATUS reply.
    /** Circuit on (not cut remotely): true offers 远程锁车. */
    public static boolean isCircuitOn = true;
    public static boolean isStarted;
    public static boolean isGprsConnected;
    /** Automatic fortification switched on (automaticProtect "1"). */
    public static boolean autoFortificationOn;

    /** Today's track and its length in metres. */
    public static List<LatLng> trackPoints = new ArrayList<LatLng>();
    /**
     * trackPoints is one list for the whole run that SizeButtonListener clears in place, so
     * references held elsewhere see the clear; allDistance is reset to 0.0 at the same time.
     */
    public static double allDistance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so PrefsHelper is ready for
        // every screen.
        PrefsHelper.init(this);
    }
}
