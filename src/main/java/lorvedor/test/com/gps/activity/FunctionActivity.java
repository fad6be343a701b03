/*
 * Sends remote commands for a vehicle: arm, disarm, silent arm, start or stop, seat lock, power
 * cut and circuit restore. onClick checks the matching MyApplication permission flag, shows a
 * blocking progress dialog, stores a number in instructCode and calls sendInstruct. sendInstruct
 * turns that number into request parameters through buildInstructParams, and InstructCallback
 * receives the reply. sendSerialInstruct posts serialNumber to a result query handled by
 * ConfirmInstructCallback. initViews draws every button from shared MyApplication flags, and
 * onCreate registers a broadcast receiver and starts a two-second startup timer, both of which
 * onDestroy undoes.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.LoadingDialog;
import lorvedor.test.com.gps.utils.PrefsHelper;
import lorvedor.test.com.gps.utils.ToastUtil;
import lorvedor.test.com.gps.utils.TrackingManager;

import java.util.Timer;

public class FunctionActivity extends BaseActivity implements View.OnClickListener {
	private ImageView closeButton;
	ImageView startButton;
	TextView startTextView, powerFailureTextView, seatLockTextView,
			silentDefenseTextView, fortificationTextView, cancelFortificationTextView,
			textStateView, imageStateView, currentSpeedTextView;
	ImageView carStaticImage;

	/**
	 * Command chosen by the last click. buildInstructParams maps it to the code sent to the
	 * server, so it must be set before sendInstruct is called.
	 */
	int instructCode;
	/**
	 * startupTimer fires once, 2000 ms after onCreate. onDestroy cancels both timers, but checks
	 * pollTimer for null first.
	 */
	Timer startupTimer, pollTimer;

	/**
	 * sendInstruct resets all three expected* strings to null before each new command is posted.
	 */
	String reportedFortifyState, reportedElectricState, reportedLockState, pendingTitle, expectedLockState,
			expectedFortifyState, expectedElectricState;
	boolean voicePrompt;
	int pollCount = 0;
	/**
	 * Read by buildSerialParams as the serialNumber parameter of the result query.
	 */
	String serialNumber;
	Handler uiHandler;
	/**
	 * Final, so it is assigned in the instance initializer. The same instance is registered in
	 * onCreate and unregistered in onDestroy, and that pairing needs the identical object.
	 */
	private final BroadcastReceiver stateReceiver;
	TrackingManager voicePlayer = null;
	private ProgressDialog progressDialog = null;
	LoadingDialog loadingDialog;
	boolean isActive = true;

	{
		// Both objects are built with this before onCreate runs, so they already exist when
		// onCreate registers the receiver.
		uiHandler = new FunctionActivityHandler(this);
		stateReceiver = new FunctionStateReceiver(this);
	}


	private IntentFilter createIntentFilter() {
		// The filter matches only BROADCAST_ACTION, so stateReceiver gets no other broadcasts.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_ACTION);
		return filter;
	}



	/**
	 * One dialog is reused across commands. setCancelable is called twice and the later false
	 * wins, so neither the back key nor an outside touch closes it while a command is pending.
	 */
	final void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在发送指令");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * The null check covers a screen destroyed before any command created the dialog.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}


	/**
	 * Icons and labels come from MyApplication flags read once here, so a later change to those
	 * flags shows only if this runs again.
	 */
	void initViews() {
		closeButton = (ImageView) findViewById(R.id.close);
		closeButton.setOnClickListener(this);

		startButton = (ImageView) findViewById(R.id.start);     //启动或关闭部件的按钮
		startButton.setOnClickListener(this);
		startTextView = (TextView) findViewById(R.id.start_text);
		powerFailureTextView = (TextView) findViewById(R.id.powerfailure);
		powerFailureTextView.setOnClickListener(this);
		seatLockTextView = (TextView) findViewById(R.id.cushion);
		seatLockTextView.setOnClickListener(this);
		silentDefenseTextView = (TextView) findViewById(R.id.silentdefense);
		silentDefenseTextView.setOnClickListener(this);
		fortificationTextView = (TextView) findViewById(R.id.fortification);
		fortificationTextView.setOnClickListener(this);
		cancelFortificationTextView = (TextView) findViewById(R.id.cancel_fortification);
		cancelFortificationTextView.setOnClickListener(this);

		carStaticImage = (ImageView) findViewById(R.id.car_static);
		textStateView = (TextView) findViewById(R.id.text_state);
		imageStateView = (TextView) findViewById(R.id.image_state);
		currentSpeedTextView = (TextView) findViewById(R.id.currentspeed);


		// The start button toggles. When started, it shows a close icon and the label 关闭
		// ("close"); otherwise it shows a start icon and 启动 ("start"). In both cases the gray icon
		// is used when start permission is missing.
		if (MyApplication.isStarted) {     //部件是否开启
			Drawable drawable = getResources().getDrawable(R.mipmap.close);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			if (MyApplication.hasStartPermission) {
				startButton.setImageResource(R.drawable.instructions_close);
			} else {
				startButton.setImageResource(R.mipmap.gray_instructions_close);
			}
			startTextView.setText("关闭");
		} else {     //部件没开启（未启动）
			Drawable drawable = getResources().getDrawable(R.mipmap.start);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			if (MyApplication.hasStartPermission) {
				startButton.setImageResource(R.drawable.instructions_start);
			} else {
				startButton.setImageResource(R.mipmap.gray_instructions_start);
			}
			startTextView.setText("启动");
		}

		// With the circuit on, the button offers a remote lock (远程锁车); with it off, it offers
		// circuit restore (恢复电路). onClick reads the same flag to choose between the confirmation
		// dialog and code 5.
		if (MyApplication.isCircuitOn) {     //电路接通时可远程锁车
			if (MyApplication.hasPowerPermission) {
				Drawable drawable = getResources().getDrawable(R.drawable.instructions_powerfailure);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				powerFailureTextView.setCompoundDrawables(null, drawable, null, null);
			} else {
				Drawable drawable = getResources().getDrawable(R.mipmap.gray_instructions_powerfailure);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				powerFailureTextView.setCompoundDrawables(null, drawable, null, null);
			}
			powerFailureTextView.setText("远程锁车");
		} else {     //电路已断开时可恢复电路
			if (MyApplication.hasPowerPermission) {
				Drawable drawable = getResources().getDrawable(R.drawable.huifu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				powerFailureTextView.setCompoundDrawables(null, drawable, null, null);
			} else {
				Drawable drawable = getResources().getDrawable(R.mipmap.gray_huifu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				powerFailureTextView.setCompoundDrawables(null, drawable, null, null);
			}
			powerFailureTextView.setText("恢复电路");
		}

		// Only the gray icon is set here. With permission, the layout's own icon stays.
		if (!MyApplication.hasSeatLockPermission) {
            Drawable drawable = getResources()
                    .getDrawable(R.mipmap.gray_instruction_seatlock);
            drawable.setBounds(0,
                    0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
			seatLockTextView.setCompoundDrawables(null, drawable, null, null);
			seatLockTextView.setText("坐垫锁");
		}

		// Without fortify permission, three buttons turn gray: arm, disarm and silent arm.
		if (!MyApplication.hasFortifyPermission) {
			Drawable drawable = getResources().getDrawable(R.mipmap.gray_shefang);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			fortificationTextView.setCompoundDrawables(null, drawable, null, null);
			fortificationTextView.setText("设防");
			Drawable drawable1 = getResources().getDrawable(R.mipmap.gray_mcancelfortification);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			cancelFortificationTextView.setCompoundDrawables(null, drawable1, null, null);
			cancelFortificationTextView.setText("取消设防");
			silentDefenseTextView.setText("静音设防");
			Drawable drawable2 = getResources().getDrawable(R.mipmap.gray_mute);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
			silentDefenseTextView.setCompoundDrawables(null, drawable2, null, null);
		}

		// Without GPRS, the screen shows standalone mode (单机模式) and disables start, seat lock and
		// silent arm so they take no clicks. This block runs last, so its gray icons override the
		// permission-based ones set above. Arm, disarm and the power button stay enabled.
		if (!MyApplication.isGprsConnected) {
			textStateView.setText("单机模式");
			startButton.setEnabled(false);
			startTextView.setEnabled(false);
			seatLockTextView.setEnabled(false);
			if (MyApplication.isStarted) {
				startButton.setImageResource(R.mipmap.gray_instructions_close);
				startTextView.setText("关闭");
			} else {
				startButton.setImageResource(R.mipmap.gray_instructions_start);
				startTextView.setText("启动");
			}
			Drawable drawable = getResources().getDrawable(R.mipmap.gray_instruction_seatlock);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			seatLockTextView.setCompoundDrawables(null, drawable, null, null);
			seatLockTextView.setText("坐垫锁");
			silentDefenseTextView.setEnabled(false);
			silentDefenseTextView.setText("静音设防");
			Drawable drawable1 = getResources().getDrawable(R.mipmap.gray_mute);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			silentDefenseTextView.setCompoundDrawables(null, drawable1, null, null);
		}
	}

	public RequestParams buildInstructParams() {
		// Every command sends the same member, IMEI and session from MyApplication plus a fixed
		// start value. Only instruct varies.
		RequestParams params = new RequestParams();
		params.put("memberId", MyApplication.memberId);
		params.put("imei", MyApplication.imei);
		params.put("start", "TRVBP04");
		params.put("sessionId", MyApplication.sessionId);
		/*
		 * 00 设防
		 * 02 启动
		 * 04 关闭
		 * 05 坐垫锁
		 * 07 断电
		 * 08 恢复断电
		 */
		if (instructCode == 1) {
			// Click code to server code: 1→00, 2→01, 3→06, 4→02, 5→08, 6→05, 7→04, 9→07. Any other
			// value, such as 8 or the default 0, adds no instruct entry at all.
			params.put("instruct", "00");
			System.out.println("instruct设防");
		} else if (instructCode == 2) {
			params.put("instruct", "01");
			System.out.println("instruct取消设防");
		} else if (instructCode == 3) {
			params.put("instruct", "06");
			System.out.println("instruct静音设防");
		} else if (instructCode == 4) {
			params.put("instruct", "02");
			System.out.println("instruct启动");
		} else if (instructCode == 5) {
			params.put("instruct", "08");
			System.out.println("instruct恢复电路");
		} else if (instructCode == 6) {
			params.put("instruct", "05");
			System.out.println("instruct坐垫锁");
		} else if (instructCode == 7) {
			params.put("instruct", "04");
			System.out.println("instruct关闭启动 ");
		} else if (instructCode == 9) {
			params.put("instruct", "07");
			System.out.println("instruct断电");
		}
		System.out.println(MyApplication.imei + "  " + MyApplication.memberId + "  " + instructCode);
		return params;
	}

	/**
	 * A new AsyncHttpClient is used per send. The outcome is handled by InstructCallback. The state an
	 * earlier command waited for is forgotten, so it cannot confirm this one.
	 */
	void sendInstruct() {
		expectedFortifyState = expectedElectricState = expectedLockState = null;
		new AsyncHttpClient().post(ApiUrls.SEND_INSTRUCT, buildInstructParams(),
				new InstructCallback(this));
	}

	public RequestParams buildSerialParams() {
		// Uses the serialNumber field, so that field must hold the number to check before
		// sendSerialInstruct is called.
		RequestParams params = new RequestParams();
		params.put("memberId", MyApplication.memberId);
		params.put("imei", MyApplication.imei);
		params.put("serialNumber", this.serialNumber);
		params.put("sessionId", MyApplication.sessionId);
		System.out.println("setInstructMain   " + this.serialNumber);
		return params;
	}

	void sendSerialInstruct() {
		new AsyncHttpClient().post(ApiUrls.QUERY_INSTRUCT_RESULT, buildSerialParams(),
				new ConfirmInstructCallback(this));
	}

	/**
	 * Each command button follows the same order: permission check, progress dialog, instructCode,
	 * sendInstruct. Without permission, a toast saying the user lacks the permission (您不具备该权限)
	 * appears instead, and no dialog or request follows.
	 */
	public void onClick(View v) {
		AlertDialog.Builder builder;
		switch (v.getId()) {
			default:
				break;
			case R.id.fortification:
				if (MyApplication.hasFortifyPermission) {
					showProgressDialog();
					instructCode = 1;
					sendInstruct();
				} else {
					ToastUtil.show(this, "您不具备该权限");
					break;
				}
				break;
			case R.id.cancel_fortification:
				if (MyApplication.hasFortifyPermission) {
					showProgressDialog();
					instructCode = 2;
					sendInstruct();
				} else {
					ToastUtil.show(this, "您不具备该权限");
				}
				break;
			case R.id.silentdefense:
				if (MyApplication.hasSilentFortifyPermission) {
					showProgressDialog();
					instructCode = 3;
					sendInstruct();
				} else {
					ToastUtil.show(this, "您不具备该权限");
					break;
				}
				break;
			case R.id.start:// 启动部件，或关闭部件
				if (MyApplication.hasStartPermission) {
					showProgressDialog();
					// isStarted picks the direction. When started, code 7 is sent (server code 04,
					// stop); when stopped, code 4 is sent (server code 02, start).
					if (MyApplication.isStarted) {
						instructCode = 7;
						sendInstruct();
					} else {
						instructCode = 4;
						sendInstruct();
					}
				} else {
					ToastUtil.show(this, "您不具备该权限");
					break;
				}
				break;
			case R.id.cushion:
				if (MyApplication.hasSeatLockPermission) {
					showProgressDialog();
					instructCode = 6;
					sendInstruct();
				} else {
					ToastUtil.show(this, "您不具备该权限");
					break;
				}
				break;
			case R.id.powerfailure:
				if (MyApplication.hasPowerPermission) {
					// Locking asks first: the warning says the vehicle will stop working normally.
					// The outcome is left to FunctionPositiveClickListener and
					// FunctionNegativeClickListener, and no progress dialog is shown at this
					// point.
					if (MyApplication.isCircuitOn) {
						builder = new AlertDialog.Builder(this);
						builder.setTitle("温馨提示");
						builder.setMessage("锁车将导致车辆无法正常工作，请您确定");
						builder.setPositiveButton("确定",
								new FunctionPositiveClickListener(this));

						builder.setNegativeButton("取消",
								new FunctionNegativeClickListener(this));
						builder.show();
					} else {
						// Restoring the circuit sends code 5 (server code 08) at once, without
						// confirmation.
						showProgressDialog();
						instructCode = 5;
						sendInstruct();
					}
				} else {
					ToastUtil.show(this, "您不具备该权限");
					break;
				}
				break;
			case R.id.close:
				finish();
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
//        界面展现透明状态栏效果
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_function);
		// The voice prompt setting defaults to true when it was never saved.
		voicePrompt = PrefsHelper.getInstance().getBoolean("voice_prompt", true);
		voicePlayer = TrackingManager.getInstance(this);
		// The receiver is registered before the views are built and before the startup timer is
		// scheduled.
		registerReceiver(stateReceiver, createIntentFilter());
		initViews();
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show(this, "", true, null);
		// Cancelling any earlier startupTimer leaves only one startup task pending. The task runs
		// 2000 ms (2 s) later on the Timer's own thread, not the main thread, while the loading
		// dialog is showing.
		if (startupTimer != null) {
			startupTimer.cancel();
		}
		startupTimer = new Timer();
		startupTimer.schedule(new FunctionStartupTimerTask(this), 2000L);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown releases the voice player, cancels the timers, dismisses the progress dialog so
		// no window outlives the activity, and unregisters the receiver registered in onCreate.
		if (voicePlayer != null) {
			voicePlayer.release();
			voicePlayer = null;
		}
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		startupTimer.cancel();
		dismissProgressDialog();
		unregisterReceiver(stateReceiver);
	}
}
