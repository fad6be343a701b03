/*
 * Turns the server's answer to a power command into the next step on MyNaviActivity. On acceptance
 * it sets expectedLockState and replaces the shared timer with a one-second MyNaviPowerPollTask;
 * otherwise it closes the loading dialog. All the state it touches lives on the activity.
 */
package lorvedor.test.com.gps.activity;

import java.util.Timer;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import lorvedor.test.com.gps.utils.ToastUtil;

/**
 * Reply to MyNaviActivity.sendPowerInstruct() (SEND_INSTRUCT). On result "1" it records the
 * lockState the device must report ("1" after a cut, "0" after a restore) and starts the power
 * poll; another result closes the spinner. A failed request sends message 30.
 */
class MyNaviInstructCallback extends AsyncHttpResponseHandler {
	final MyNaviActivity activity;

	MyNaviInstructCallback(MyNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("MyNavi发送指令:" + content);
		try {
			JSONObject json = new JSONObject(content);
			String result = json.getString("result");
			if (result.equals("1")) {
				activity.expectedLockState = activity.commandType == 9 ? "1" : "0";
				// Any timer still running, such as the refresh, is cancelled. A cancelled Timer
				// cannot be reused, which is why a new one is created.
				if (activity.timer != null) {
					activity.timer.cancel();
				}
				activity.pollCount = 0;
				activity.timer = new Timer();
				// The spinner stays up while polling; only the branches below close it here.
				activity.timer.schedule(new MyNaviPowerPollTask(activity), 0, 1000);
			} else {
				activity.hideLoading();
				ToastUtil.show(activity, "指令执行失败");
			}
		} catch (Exception e) {
			// A reply that is not JSON, or that has no "result", closes the spinner without a
			// toast.
			e.printStackTrace();
			activity.hideLoading();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		activity.handler.obtainMessage(30).sendToTarget();
	}
}
