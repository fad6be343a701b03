package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Stand-in for the AMap Location SDK 1.x LocationManagerProxy (no registry serves that SDK; the real one asks
// the provider's servers): listeners get the fix that a test or the start example hands over with
// setLocation(...), on the main thread, once when they register and again whenever a new fix is set.
public class LocationManagerProxy {

    private static final Object LOCK = new Object();
    private static final List<LocationManagerProxy> LIVE = new ArrayList<LocationManagerProxy>();
    private static AMapLocation current;

    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    /** A new proxy; destroy() ends only this one's listeners. */
    public static LocationManagerProxy getInstance(Context context) {
        LocationManagerProxy proxy = new LocationManagerProxy();
        synchronized (LOCK) {
            LIVE.add(proxy);
        }
        return proxy;
    }

    /**
     * Test hook: the phone's position fix. Every registered listener gets it once (on the main thread,
     * as onLocationChanged(AMapLocation)); listeners that register later get it then. null forgets it.
     */
    public static void setLocation(AMapLocation location) {
        Set<AMapLocationListener> targets = new LinkedHashSet<AMapLocationListener>();
        synchronized (LOCK) {
            current = location;
            for (LocationManagerProxy proxy : LIVE) {
                targets.addAll(proxy.listeners);
            }
        }
        if (location != null) {
            for (AMapLocationListener listener : targets) {
                deliver(listener, location);
            }
        }
    }

    /** Test hook: the fix set last, or null. */
    public static AMapLocation getLocation() {
        synchronized (LOCK) {
            return current;
        }
    }

    /** Test hook: forgets the fix and every proxy and listener (between tests). */
    public static void reset() {
        synchronized (LOCK) {
            current = null;
            for (LocationManagerProxy proxy : LIVE) {
                proxy.listeners.clear();
            }
            LIVE.clear();
        }
    }

    /** Registers a listener; minTime (ms) and minDistance (m) are accepted and not used. */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        // In AMap's SDK a positive minTime asks for repeated fixes at that interval; in this stub
        // a listener hears only the fix current when it registers and each later setLocation.
        register(listener);
    }

    /** The same as requestLocationUpdates. */
    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        register(listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (LOCK) {
            listeners.remove(listener);
        }
    }

    /** Ends this proxy: its listeners hear nothing more. */
    public void destroy() {
        synchronized (LOCK) {
            listeners.clear();
            LIVE.remove(this);
        }
    }

    /** The old misspelt name of destroy(). */
    public void destory() {
        destroy();
    }

    private void register(AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        AMapLocation fix;
        synchronized (LOCK) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            if (!LIVE.contains(this)) {
                LIVE.add(this);
            }
            fix = current;
        }
        if (fix != null) {
            deliver(listener, fix);
        }
    }

    private static boolean isRegistered(AMapLocationListener listener) {
        synchronized (LOCK) {
            for (LocationManagerProxy proxy : LIVE) {
                if (proxy.listeners.contains(listener)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Posts the fix to the main thread; a listener removed in the meantime does not get it. */
    private static void deliver(final AMapLocationListener listener, final AMapLocation fix) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isRegistered(listener)) {
                    listener.onLocationChanged(new AMapLocation(fix));
                }
            }
        });
    }
}
