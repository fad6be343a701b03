package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.os.Message;

import java.util.Timer;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Copies the status reply into MainActivity fields, notifies the handler with message 1 and
 * broadcasts BROADCAST_ACTION with the new state.
 */
class DeviceStatusHandler extends AsyncHttpResponseHandler {

	final MainActivity activity;


	DeviceStatusHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("setInstructMain2:" + content);
		try {
			Intent intent;
			JSONObject jsonObject = new JSONObject(content);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {
				activity.lastTimeText = jsonObject.getString("locationTime");
				activity.stateTime = jsonObject.getString("stateTime");
				// The text "null" in either coordinate falls back to "0" for both, leaving speed
				// and motion tracking unchanged.
				if (jsonObject.getString(
						"latitude").equals("null")
						|| jsonObject.getString(
								"longitude").equals(
								"null")) {
					activity.latitudeText = String.valueOf("0");
					activity.longitudeText = String.valueOf("0");
					System.out.println("测试1");
				} else {
					activity.latitudeText = jsonObject.getString("latitude");
					activity.longitudeText = jsonObject.getString("longitude");

					// lastLatitudeText holds the previous latitude: the first reply just records it,
					// an equal latitude counts as stationary and starts SecondTickTask, a changed
					// one counts as moving.
					if (activity.lastLatitudeText == null) {
						activity.lastLatitudeText = activity.latitudeText;
						activity.speed = jsonObject
								.getString("speed");
						if (activity.speed.equals("null")) {
							activity.speed = "0";
						}
					} else if (activity.latitudeText
							.equals(activity.lastLatitudeText)) {
						// 不动 2

						activity.lastLatitudeText = activity.latitudeText;
						System.out.println("测试2" + activity.lastLatitudeText);
						// The null check keeps a single one-second timer across repeated
						// stationary replies.
						if (activity.secondTimer == null) {
							activity.secondTimer = new Timer();
							activity.secondTimer.schedule(new SecondTickTask(activity), 0, 1000);
						}

					} else {
						// 移动了
						activity.lastLatitudeText = activity.latitudeText;
						System.out.println("测试2"
								+ activity.latitudeText
								+ activity.longitudeText);

						activity.speed = jsonObject
								.getString("speed");
						if (activity.speed.equals("null")) {
							activity.speed = "0";
						}

						// Movement resets stationarySeconds and stops the stationary timer.
						activity.stationarySeconds = 0;

						if (activity.secondTimer != null) {
							activity.secondTimer.cancel();
							activity.secondTimer = null;
						}
					}
				}
				activity.electricLevel = jsonObject.getString("voltage");
				activity.fortifyState = jsonObject.getString("fortifiState");
				activity.sportState = jsonObject.getString("sportState");
				activity.electricState = jsonObject.getString("electricState");
				activity.exElectricState = jsonObject.getString("exElectricState");
				activity.gprsConnect = jsonObject.getString("gprsConnect");
				activity.todayDistance = jsonObject.getString("todayDistance");
				activity.localState = jsonObject.getString("localState");
				activity.lockState=jsonObject.getString("lockState");
				activity.automaticProtect = jsonObject.getString("automaticProtect");
				
				if (activity.todayDistance.equals("null")) {
					activity.todayDistance = "0";
				}
				if (activity.electricLevel.equals("null")) {
					activity.electricLevel = "0";
				}
				System.out.println("防盗器连接状态  " + activity.gprsConnect);

				// Any nonzero reading below 10, negatives included, becomes 60 before scaling; 0
				// (also given for a missing "null" reading) is kept.
				if (Double.parseDouble(activity.electricLevel) < 10
						&& Double.parseDouble(activity.electricLevel) != 0) {

					activity.electricLevel = "60";
				}
				// Example: 60 with voltageFactor 1.5 gives "40.0"; the result stays text.
				activity.electricLevel = (Double.parseDouble(activity.electricLevel) / activity.voltageFactor)
						+ "";

				System.out.println("计算出来的电压 " + activity.electricLevel + " "
						+ activity.voltageFactor);

				// 发送信息
				Message msg = activity.handler.obtainMessage(1);
				msg.sendToTarget();

				// 广播
				intent = new Intent();
				intent.putExtra("sport_STATE", activity.sportState);
				intent.putExtra("fortifi_STATE", activity.fortifyState);
				intent.putExtra("electric_STATE", activity.electricState);
				intent.putExtra("speed", activity.speed);
				// 电子锁
				intent.putExtra("lockState", activity.lockState);

				// 经度、纬度 也式这里的
				intent.putExtra("latitude", activity.latitudeText);
				intent.putExtra("longitude", activity.longitudeText);

				intent.putExtra("newtime", activity.lastTimeText);
				intent.putExtra("localState",activity.localState);// 定位模式
				intent.setAction(BaseActivity.BROADCAST_ACTION);
				activity.sendBroadcast(intent);
			} else if (result.equals("-1")) {
				// The flag makes result -1 notify once, until kickOutDialogAllowed is set true again; -2
				// works the same with illegalUserDialogAllowed.
				if (activity.kickOutDialogAllowed) {
					Message msg10 = activity.handler.obtainMessage(123);
					msg10.sendToTarget();
					activity.kickOutDialogAllowed = false; // 只输出一次
				}
			} else if (result.equals("-2")) {
				if (activity.illegalUserDialogAllowed) {
					activity.illegalUserDialogAllowed = false;
					Message message1 = activity.handler.obtainMessage(60);
					message1.sendToTarget();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

}
