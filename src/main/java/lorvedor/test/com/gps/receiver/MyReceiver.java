/*
 * Turns one push broadcast into the app's own broadcast. Other actions are ignored. For a custom
 * message, the text is copied and warningId is read from the JSON extras before the new intent is
 * sent.
 */
package lorvedor.test.com.gps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's custom messages (alarms) and hands them on to the open main
 * screen as ACTION_MESSAGE with the alarm text ("name") and its "warningId".
 */
public class MyReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "lorvedor.test.com.gps.MESSAGE_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Intent message = new Intent(ACTION_MESSAGE);
            message.putExtra("name", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            // A missing or malformed extras string is only logged; the broadcast still goes out,
            // just without warningId.
            try {
                JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
                // optString yields "" when the key is absent.
                message.putExtra("warningId", extras.optString("warningId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.sendBroadcast(message);
        }
    }
}
