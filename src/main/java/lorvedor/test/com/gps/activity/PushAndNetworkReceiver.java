/*
 * Reacts to two broadcasts for MainActivity. Push messages, while the app is in the foreground,
 * open WarningActivity for certain alarm texts. Connectivity changes swap the offline image and
 * the main layout. On loss it also stops refreshTimer and shows the offline dialog at most once
 * until a dialog button resets offlineDialogAllowed. The reloginOnReconnect flag pairs each loss
 * with a single message 80 on the next reconnect.
 */
package lorvedor.test.com.gps.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.receiver.MyReceiver;
import lorvedor.test.com.gps.utils.PrefsHelper;

class PushAndNetworkReceiver extends BroadcastReceiver {

	final MainActivity activity;


	PushAndNetworkReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Putting the constant first means a null action does not throw in this check.
		if (MyReceiver.ACTION_MESSAGE.equals(intent.getAction())) {
			if (MyApplication.isForeground) {
				String alarmText = intent.getStringExtra("name");
				String warningId = intent.getStringExtra("warningId");

				System.out.println("推送的消息    warningId: " + warningId);

				// This is cleared on every foreground push, whether or not a warning screen opens.
				activity.stopRefreshOnStop = false;
				try {
					System.out.println("我的推送2");
					// Each preference defaults to true, so vibration, power-cut and speeding
					// alerts open WarningActivity until the user switches them off; the other two
					// kinds have no toggle.
					boolean vibrateOpen = PrefsHelper.getInstance().getBoolean(
							"mShakeToggleButtonSetting", true);
					boolean powerOpen = PrefsHelper.getInstance().getBoolean("Powerfailure",
							true);
					boolean speedOpen = PrefsHelper.getInstance().getBoolean("Speeding",
							true);
					// The branches are tested in order, and only the first match opens a screen.
					// For example, a text containing both the vibration and power-cut keywords,
					// with vibration switched off, still opens through the power-cut branch. A
					// push with no "name" extra throws here and is only logged.
					if (alarmText.indexOf("震动") > -1 && vibrateOpen) {
						Intent warningIntent = new Intent(BaseActivity.appContext,
								WarningActivity.class);
						// 传递数据
						warningIntent.putExtra("NAME", alarmText);
						warningIntent.putExtra("warningId", warningId);
						activity.startActivity(warningIntent);
					} else if (alarmText.indexOf("断电") > -1 && powerOpen) {
						Intent warningIntent = new Intent(BaseActivity.appContext,
								WarningActivity.class);
						// 传递数据
						warningIntent.putExtra("NAME", alarmText);
						warningIntent.putExtra("warningId", warningId);
						activity.startActivity(warningIntent);
					} else if (alarmText.indexOf("超速") > -1 && speedOpen) {
						Intent warningIntent = new Intent(BaseActivity.appContext,
								WarningActivity.class);
						warningIntent.putExtra("warningId", warningId);// 超速推送这里
						// 传递数据
						warningIntent.putExtra("NAME", alarmText);
						activity.startActivity(warningIntent);
					} else if (alarmText.indexOf("电门") > -1) {
						Intent warningIntent = new Intent(BaseActivity.appContext,
								WarningActivity.class);
						warningIntent.putExtra("warningId", warningId);
						// 传递数据
						warningIntent.putExtra("NAME", alarmText);
						activity.startActivity(warningIntent);
					} else if (alarmText.indexOf("紧急") > -1) {
						Intent warningIntent = new Intent(BaseActivity.appContext,
								WarningActivity.class);
						warningIntent.putExtra("warningId", warningId);
						// 传递数据
						warningIntent.putExtra("NAME", alarmText);
						activity.startActivity(warningIntent);
					}
					System.out.println("推送的消息" + alarmText);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			System.out.println("断网的广播");
			System.out.println("网络状态的变化 "
					+ activity.isNetworkConnected(activity));
			// Message 80 goes out only when reloginOnReconnect is set, and clearing it stops repeated
			// reconnect broadcasts from sending it again.
			if (activity.isNetworkConnected(activity) == true) {
				if (activity.reloginOnReconnect) {
					activity.reloginOnReconnect = false;
					Message msg = activity.handler.obtainMessage(80);
					msg.sendToTarget();
				}
				// Every reconnect broadcast hides offlineImage and shows relative1Layout, whether
				// or not message 80 was sent.
				activity.offlineImage.setVisibility(View.GONE);
				activity.relative1Layout.setVisibility(View.VISIBLE);

			} else {
				// Nulling the timer lets BatteryQueryHandler start a fresh one on its next
				// successful reply; re-arming reloginOnReconnect lets the reconnect log in again.
				activity.reloginOnReconnect = true;
				if (activity.refreshTimer != null) {
					activity.refreshTimer.cancel();
					activity.refreshTimer = null;
				}
				// Clearing offlineDialogAllowed stops further disconnect broadcasts from stacking
				// dialogs; either dialog button sets it again.
				if (activity.offlineDialogAllowed) {
					activity.offlineDialogAllowed = false;
					// 提示框
					final Dialog dialog = new Dialog(activity,
							R.style.edit_AlertDialog_style);
					dialog.setContentView(R.layout.dialog_off_line);
					dialog.setCanceledOnTouchOutside(true);
					Window w = dialog.getWindow();
					WindowManager.LayoutParams lp = w.getAttributes();
					// x and y are offsets from the window's gravity position, not absolute screen
					// coordinates.
					lp.x = 0;
					int y = 40;
					lp.y = y;
					dialog.onWindowAttributesChanged(lp);
					TextView textView = (TextView) dialog
							.findViewById(R.id.text_finish);
					ImageView imageView = (ImageView) dialog
							.findViewById(R.id.dismiss_iamge);
					ImageView imageView1 = (ImageView) dialog
							.findViewById(R.id.off_line_iamge);
					imageView1.setImageResource(R.mipmap.network_anomaly_blue);
					/**
					 * 关闭
					 */
					imageView.setOnClickListener(new OfflineDialogDismissListener(this, dialog));
					textView.setOnClickListener(new OfflineDialogConfirmListener(this, dialog));
					// With cancelable off, neither the back key nor an outside tap closes it, so
					// only the two buttons reset offlineDialogAllowed.
					dialog.setCancelable(false);
					dialog.show();

				}

				// The offline image and layout swap happen on every loss broadcast, even when the
				// dialog is held back by the flag.
				activity.offlineImage.setVisibility(View.VISIBLE);
				activity.offlineImage.setImageResource(R.mipmap.disconnection);
				activity.relative1Layout.setVisibility(View.GONE);
			}
		}

	}
}
