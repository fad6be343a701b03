/*
 * Handles the server's reply to an instruction sent from AboutActivity. A JSON body with result
 * "1" toasts the activity's own instructMessage, and any other result toasts the reply's
 * "message". A network failure shows a fixed retry toast instead.
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONObject;

class AboutInstructHandler extends AsyncHttpResponseHandler {

	final AboutActivity activity;


	AboutInstructHandler(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("setInstructMain:" + content);
		// If the body is not JSON or lacks "result" or "message", the exception is only printed,
		// so the user sees no toast at all.
		try {
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				ToastUtil.show(activity, activity.instructMessage);
			} else {
				String message = jsonObject.getString("message");
				ToastUtil.show(activity, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试",
				Toast.LENGTH_SHORT).show();
	}
}
