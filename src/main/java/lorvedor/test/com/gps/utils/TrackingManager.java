/*
 * Lazily creates one shared player. It finds every res/raw entry by reflection on R.raw, loads
 * each into a four-stream SoundPool and maps raw ids to SoundPool sound ids. play() and stop() do
 * nothing once released.
 */
package lorvedor.test.com.gps.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.lang.reflect.Field;

import lorvedor.test.com.gps.R;

/**
 * Plays the app's voice prompts (res/raw) through one SoundPool. Every sound is loaded when
 * the player is made; after release() the next getInstance() makes a new, usable player.
 */
public class TrackingManager {

    private static TrackingManager instance;

    private SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();
    /**
     * Only the latest stream is remembered, so stop() halts the most recent play() alone.
     */
    private int streamId;

    private TrackingManager(Context context) {
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        for (Field field : R.raw.class.getFields()) {
            try {
                int resId = field.getInt(null);
                // SoundPool.load is asynchronous, so a play() right after construction may be
                // silent until loading finishes.
                soundIds.put(resId, soundPool.load(context.getApplicationContext(), resId, 1));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized TrackingManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingManager(context);
        }
        return instance;
    }

    public boolean isReady() {
        return soundPool != null;
    }

    public void play(int rawId) {
        if (soundPool != null) {
            // A raw id that was never loaded reads 0 from SparseIntArray and plays nothing.
            // Otherwise: full volume on both channels, no loop, normal rate.
            streamId = soundPool.play(soundIds.get(rawId), 1, 1, 1, 0, 1);
        }
    }

    public void stop() {
        if (soundPool != null) {
            soundPool.stop(streamId);
        }
    }

    public void release() {
        // Takes the same lock as the static synchronized getInstance, so no caller is handed the
        // instance while it is being released.
        synchronized (TrackingManager.class) {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            instance = null;
        }
    }
}
