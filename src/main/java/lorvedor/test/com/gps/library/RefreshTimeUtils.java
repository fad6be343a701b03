/*
 * Formats the device's current time, in its default time zone and on a 24-hour clock, anew on
 * every call; nothing is cached.
 */
package lorvedor.test.com.gps.library;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The text shown as the header's last refresh time: the moment the refresh finishes.
 */
public class RefreshTimeUtils {

    public static String getRefreshTime(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
