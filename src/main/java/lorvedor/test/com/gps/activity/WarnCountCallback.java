/*
 * Handles the response with the count of unread warnings by showing, updating or hiding the
 * activity's badge text. A network failure only shows a toast.
 */
package lorvedor.test.com.gps.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class WarnCountCallback extends AsyncHttpResponseHandler {
    final MainActivity activity;

    WarnCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        Toast.makeText(this.activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Log.i("获取警告未读次数接口", content);
        try {
            JSONObject resultJsonObject = new JSONObject(content);
            // Any result other than "1" leaves the badge as it was.
            if (resultJsonObject.getString("result").equals("1")) {
                int time = resultJsonObject.getInt("time");
                // The badge is capped at "99+": 5 shows "5" and 150 shows "99+". Zero or a
                // negative count hides it.
                if (time > 0) {
                    this.activity.timeNumberText.setVisibility(View.VISIBLE);
                    if (time > 99) {
                        this.activity.timeNumberText.setText("99+");
                    } else {
                        this.activity.timeNumberText.setText("" + time);
                    }
                } else {
                    this.activity.timeNumberText.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
