package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

// Stand-in for the JPush SDK's JPushInterface (no registry serves the Android SDK; the real one talks to the
// push servers): it records whether push is on and which tags were set. A push itself arrives as the
// broadcast the push service would send to the app's receiver.
public final class JPushInterface {

    /** The broadcast action of a custom message, with its text in EXTRA_MESSAGE and its JSON extras in EXTRA_EXTRA. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean stopped;
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    /**
     * Only a flag is set here, whereas JPush's stopPush stops its push service until resumePush.
     */
    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Records the tags and answers gotResult(0, null, tags) on the main thread. */
    public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
        final Set<String> copy = Collections.unmodifiableSet(
                newTags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(newTags));
        synchronized (JPushInterface.class) {
            tags = copy;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The answer is always code 0 here, while JPush's setTags can report a failure
                    // code, for instance on timeout.
                    callback.gotResult(0, null, copy);
                }
            });
        }
    }

    /** Test hook: the tags set last. */
    public static synchronized Set<String> getTags() {
        return tags;
    }

    /** Test hook: push on and no tags (between tests). */
    public static synchronized void reset() {
        stopped = false;
        tags = Collections.emptySet();
    }
}
