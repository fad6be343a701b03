/*
 * Turns messages into UI and state changes on a FunctionActivity, reading and writing the
 * activity's fields and several MyApplication flags directly. A remote command runs through three
 * codes. While the activity's pollTimer is active, each message 20 compares expected and reported
 * states and posts 10 on a match, or reports failure when pollCount reaches 20; message 30 ends
 * the command after a request failure. Message 10 plays confirmation audio chosen by instructCode,
 * clears the pending expectation, updates shared flags or the shefang preference, and resets the
 * timer. Message 40 redraws the status and control panel from a Bundle of vehicle state strings,
 * branching on connection mode, then on motion, then on permissions and fortification state.
 */
package lorvedor.test.com.gps.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.PrefsHelper;

/**
 * Has no state of its own beyond the activity reference. instructCode, voicePrompt, voicePlayer,
 * the expected and reported state fields, pollTimer and pollCount all live on the activity, so
 * whatever sets them there decides what each message does here.
 */
class FunctionActivityHandler extends Handler {
    /**
     * Final, so every message acts on the activity given to the constructor. It must be non-null,
     * since each case dereferences it without a check.
     */
    final FunctionActivity activity;

    /**
     * Uses the Handler constructor without a Looper argument, which binds to the Looper of the
     * constructing thread. The cases update views, show toasts and dismiss a dialog, so it belongs
     * on the main thread.
     */
    FunctionActivityHandler(FunctionActivity FunctionActivity) {
        activity = FunctionActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dispatches on msg.what. Codes other than 10, 40, 20 and 30 match no case and only reach
        // super.handleMessage at the end.
        switch (msg.what) {
            // command confirmed by the device
            case 10:
                // Each instruct code clears one pending field. Codes 1–3 share expectedFortifyState,
                // 4 and 7 share expectedElectricState, and 5 and 9 share expectedLockState. Code 6
                // clears none. Code 8 and any unlisted code get only the success toast and the timer
                // reset below.
                switch (activity.instructCode) {
                    // Codes 1, 2 and 3 write the shefang preference using the same strings case 40
                    // branches on for fortifi_STATE. Code 1 stores 1, which gets the fortified
                    // icon and label there.
                    case 1:
                        // The clip choice and the clearing of the pending field share this guard.
                        // With voicePrompt set the code-specific success clip plays, otherwise the
                        // common elogonsound clip; in both cases expectedFortifyState is set to
                        // null, so its null check stops later ticks from matching it.
                        if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                            if (activity.voicePrompt) {
                                activity.voicePlayer.play(R.raw.unlock_success);
                            } else {
                                activity.voicePlayer.play(R.raw.elogonsound);
                            }
                            activity.expectedFortifyState = null;
                        }
                        // Written after the player guard, so the preference changes whether or not
                        // audio played.
                        PrefsHelper.getInstance().putString("shefang", "1");
                        break;
                    // Code 2 stores 0, which case 40 handles in its last fortify branch, the one
                    // shared by every value other than 1 and 2.
                    case 2:
                        if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                            if (activity.voicePrompt) {
                                activity.voicePlayer.play(R.raw.cancel_unlock_success);
                            } else {
                                activity.voicePlayer.play(R.raw.elogonsound);
                            }
                            activity.expectedFortifyState = null;
                        }
                        PrefsHelper.getInstance().putString("shefang", "0");
                        break;
                    // Code 3 stores 2, the value case 40 draws with the muted fortification icon
                    // and label.
                    case 3:
                        if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                            if (activity.voicePrompt) {
                                activity.voicePlayer.play(R.raw.mute_success);
                            } else {
                                activity.voicePlayer.play(R.raw.elogonsound);
                            }
                            activity.expectedFortifyState = null;
                        }
                        PrefsHelper.getInstance().putString("shefang", "2");
                        break;
                    // Code 4 shares expectedElectricState with code 7 and leaves isStarted true.
                    // The next message 40 then labels the start button with the close text and,
                    // where permitted, the close image.
                    case 4:
                        if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                            if (activity.voicePrompt) {
                                activity.voicePlayer.play(R.raw.start_success);
                            } else {
                                activity.voicePlayer.play(R.raw.elogonsound);
                            }
                            activity.expectedElectricState = null;
                        }
                        MyApplication.isStarted = true;
                        break;
                    // Code 5 shares expectedLockState with code 9, and the two move isCircuitOn in
                    // opposite directions.
                    case 5:
                        if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                            if (activity.voicePrompt) {
                                activity.voicePlayer.play(R.raw.recovery_circuit_success);
                            } else {
                                activity.voicePlayer.play(R.raw.elogonsound);
                            }
                            activity.expectedLockState = null;
                        }
                        // isCircuitOn is set true by code 5 and false by code 9. Case 40 reads
                        // it to pick the power icon and label in network mode.
                        MyApplication.isCircuitOn = true;
                        break;
                    // Code 6 changes no pending field and no shared flag. The breaks inside the if
                    // leave the inner switch at once, so the final break of this case only runs
                    // when the player is null or not ready.
                    case 6:
                        if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                            if (activity.voicePrompt) {
                                activity.voicePlayer.play(R.raw.cushion_lock_success);
                                break;
                            } else {
                                activity.voicePlayer.play(R.raw.elogonsound);
                                break;
                            }
                        }

                        break;
                    // Code 7 is the reverse of code 4 on the same pending field and leaves
                    // isStarted false, which case 40 shows with the start image and label.
                    case 7:
                        if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                            if (activity.voicePrompt) {
                                activity.voicePlayer.play(R.raw.close_start_success);
                            } else {
                                activity.voicePlayer.play(R.raw.elogonsound);
                            }
                            activity.expectedElectricState = null;
                        }
                        MyApplication.isStarted = false;
                        break;
                    // Code 9 is the reverse of code 5 and leaves isCircuitOn false, so case 40 in
                    // network mode shows the huifu icon and its label on the power control.
                    case 9:
                        if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                            if (activity.voicePrompt) {
                                activity.voicePlayer.play(R.raw.power_failure_success);
                            } else {
                                activity.voicePlayer.play(R.raw.elogonsound);
                            }
                            activity.expectedLockState = null;
                        }
                        MyApplication.isCircuitOn = false;
                        break;
                }

                // Shown for each message 10 whatever instructCode holds, including code 8 and
                // codes with no case.
                Toast.makeText(activity, "指令执行成功", Toast.LENGTH_SHORT).show();
                // Cancelling and nulling the timer stops the polling ticks for this command.
                // Resetting pollCount here means the next command's timeout count starts from
                // 0. The reset happens only when a timer existed.
                if (activity.pollTimer != null) {
                    activity.pollTimer.cancel();
                    activity.pollTimer = null;
                    activity.pollCount = 0;
                }
                break;
            // vehicle state update
            case 40:
                // The sender must put fortifi_STATE, electric_STATE and speed in this Bundle as
                // non-null strings, and speed must parse as a double, because they are passed to
                // equals and Double.parseDouble directly.
                Bundle data = msg.getData();
                String sportState = data.getString("sport_STATE");
                String fortifiState = data.getString("fortifi_STATE");
                String electricState = data.getString("electric_STATE");
                String speed = data.getString("speed");
                // The status icon is picked before the mode split, so it is refreshed in both
                // network and standalone mode. Values 1 and 2 get their own icons and labels, and
                // every other value, 0 included, takes the third.
                if (fortifiState.equals("1")) {
                    Drawable drawable = activity.getResources().getDrawable(R.mipmap.image_fortification);
                    // setCompoundDrawables draws each drawable at its current bounds. For that
                    // reason, every drawable in this handler is given bounds of its minimum width
                    // and height before being attached; a drawable with unset bounds would not
                    // appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    activity.imageStateView.setCompoundDrawables(null, drawable, null, null);
                    activity.imageStateView.setText("已设防");
                } else if (fortifiState.equals("2")) {
                    Drawable drawable = activity.getResources().getDrawable(R.mipmap.iamge_mute_fortification);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    activity.imageStateView.setCompoundDrawables(null, drawable, null, null);
                    activity.imageStateView.setText("已静音设防");
                } else {
                    Drawable drawable = activity.getResources().getDrawable(R.mipmap.not_forticication);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    activity.imageStateView.setCompoundDrawables(null, drawable, null, null);
                    activity.imageStateView.setText("未设防");
                }

                // isGprsConnected selects the layout. Network mode, here, builds the panel from
                // motion, permissions and fortification state. The else branch is standalone mode,
                // which disables start, seat lock and mute outright.
                if (MyApplication.isGprsConnected) {
                    // Moving means all three at once: electric_STATE 1, a parsed speed above 0 and
                    // fortifi_STATE 0. For example, electric 1, speed 12.5 and fortify 0 take this
                    // branch, while the same values with fortify 1, or with speed 0, go to the
                    // stationary branch.
                    if (electricState.equals("1") && Double.parseDouble(speed) > 0 && fortifiState.equals("0")) {
                        // In motion the status icon is hidden in favour of the speed line. The
                        // start, seat lock, mute, fortify and cancel controls are disabled, and
                        // cancel is enabled again further down.
                        activity.imageStateView.setVisibility(View.GONE);
                        activity.startButton.setEnabled(false);
                        activity.seatLockTextView.setEnabled(false);
                        activity.silentDefenseTextView.setEnabled(false);
                        activity.fortificationTextView.setEnabled(false);
                        activity.cancelFortificationTextView.setEnabled(false);
                        activity.startTextView.setEnabled(false);
                        // carStaticImage and textStateView switch to the motion image and text,
                        // and the stationary branch switches both back.
                        activity.carStaticImage.setImageResource(R.mipmap.function_car_motion);
                        activity.textStateView.setText("运动中");
                        activity.currentSpeedTextView.setVisibility(View.VISIBLE);
                        // The int cast truncates the parsed speed toward zero, so 35.8 shows as
                        // 35, and 0.4 shows as 0 even though it passed the above-zero test.
                        int speed1 = (int) Double.valueOf(speed).doubleValue();
                        activity.currentSpeedTextView.setText("当前车速：" + speed1 + " km/h");

                        // Both images here are gray. isStarted only decides between the close and
                        // start image and label, and hasStartPermission is not consulted while
                        // moving.
                        if (MyApplication.isStarted) {
                            activity.startButton.setImageResource(R.mipmap.gray_instructions_close);
                            activity.startTextView.setText("关闭");
                        } else {
                            activity.startButton.setImageResource(R.mipmap.gray_instructions_start);
                            activity.startTextView.setText("启动");
                        }

                        // Seat lock, fortify and mute get gray icons to match their disabled
                        // state, and their labels are reset to fixed texts.
                        Drawable grayCushion = activity.getResources().getDrawable(R.mipmap.gray_instruction_seatlock);
                        grayCushion.setBounds(0, 0, grayCushion.getMinimumWidth(),
                                grayCushion.getMinimumHeight());
                        activity.seatLockTextView.setCompoundDrawables(null, grayCushion, null, null);
                        activity.seatLockTextView.setText("坐垫锁");

                        Drawable grayShefang = activity.getResources().getDrawable(R.mipmap.gray_shefang);
                        grayShefang.setBounds(0, 0, grayShefang.getMinimumWidth(),
                                grayShefang.getMinimumHeight());
                        activity.fortificationTextView.setCompoundDrawables(null, grayShefang, null, null);
                        activity.fortificationTextView.setText("设防");

                        // Cancel fortification keeps its colored icon. Its setEnabled(true) below
                        // must stay after the blanket disable at the top of this branch, or the
                        // control ends up disabled while moving.
                        Drawable cancelFortificationDrawable = activity.getResources().getDrawable(R.drawable.instruction_cancleshefang);
                        cancelFortificationDrawable.setBounds(0, 0, cancelFortificationDrawable.getMinimumWidth(),
                                cancelFortificationDrawable.getMinimumHeight());
                        activity.cancelFortificationTextView.setCompoundDrawables(null, cancelFortificationDrawable, null, null);
                        activity.cancelFortificationTextView.setText("取消设防");
                        activity.cancelFortificationTextView.setEnabled(true);
                        activity.silentDefenseTextView.setText("静音设防");
                        Drawable grayJingYin = activity.getResources().getDrawable(R.mipmap.gray_mute);
                        grayJingYin.setBounds(0, 0, grayJingYin.getMinimumWidth(), grayJingYin.getMinimumHeight());
                        activity.silentDefenseTextView.setCompoundDrawables(null, grayJingYin, null, null);
                    } else {
                        // Stationary: the status icon returns, the speed line is hidden and the
                        // six command controls are enabled first. The permission and fortify
                        // checks below then gray out or disable single controls on top of that.
                        activity.imageStateView.setVisibility(View.VISIBLE);
                        activity.currentSpeedTextView.setVisibility(View.GONE);
                        activity.startButton.setEnabled(true);
                        activity.seatLockTextView.setEnabled(true);
                        activity.silentDefenseTextView.setEnabled(true);
                        activity.fortificationTextView.setEnabled(true);
                        activity.cancelFortificationTextView.setEnabled(true);
                        activity.startTextView.setEnabled(true);
                        // Restores the static car image and text that the moving branch replaces.
                        activity.carStaticImage.setImageResource(R.mipmap.function_car_static);
                        activity.textStateView.setText("静止中");

                        // isStarted is set by codes 4 and 7 of message 10 and is not read from
                        // this Bundle, so the button reflects the last confirmed start command.
                        if (MyApplication.isStarted) {
                            Drawable close = activity.getResources().getDrawable(R.mipmap.close);
                            close.setBounds(0, 0, close.getMinimumWidth(), close.getMinimumHeight());

                            // hasStartPermission chooses between the colored and gray start/close
                            // image. The label depends only on isStarted.
                            if (MyApplication.hasStartPermission) {
                                activity.startButton.setImageResource(R.drawable.instructions_close);
                            } else {
                                activity.startButton.setImageResource(R.mipmap.gray_instructions_close);
                            }
                            activity.startTextView.setText("关闭");
                        } else {
                            Drawable start = activity.getResources().getDrawable(R.mipmap.start);
                            start.setBounds(0, 0, start.getMinimumWidth(), start.getMinimumHeight());
                            if (MyApplication.hasStartPermission) {
                                activity.startButton.setImageResource(R.drawable.instructions_start);
                            } else {
                                activity.startButton.setImageResource(R.mipmap.gray_instructions_start);
                            }
                            activity.startTextView.setText("启动");
                        }

                        // powerFailureTextView is never enabled or disabled in this handler, in
                        // either mode; only its icon and label change. Standalone mode leaves both
                        // as the last network-mode update set them.
                        if (MyApplication.isCircuitOn) {
                            // hasPowerPermission chooses between the colored and gray icon.
                            // isCircuitOn alone decides which icon and label are used.
                            if (MyApplication.hasPowerPermission) {
                                Drawable powerfailure = activity.getResources().getDrawable(R.drawable.instructions_powerfailure);
                                powerfailure.setBounds(0, 0, powerfailure.getMinimumWidth(), powerfailure.getMinimumHeight());
                                activity.powerFailureTextView.setCompoundDrawables(null, powerfailure, null, null);
                            } else {
                                Drawable powerfailure = activity.getResources().getDrawable(R.mipmap.gray_instructions_powerfailure);
                                powerfailure.setBounds(0, 0, powerfailure.getMinimumWidth(), powerfailure.getMinimumHeight());
                                activity.powerFailureTextView.setCompoundDrawables(null, powerfailure, null, null);
                            }
                            activity.powerFailureTextView.setText("远程锁车");
                        } else {
                            if (MyApplication.hasPowerPermission) {
                                Drawable huifu = activity.getResources().getDrawable(R.drawable.huifu);
                                huifu.setBounds(0, 0, huifu.getMinimumWidth(), huifu.getMinimumHeight());
                                activity.powerFailureTextView.setCompoundDrawables(null, huifu, null, null);
                            } else {
                                Drawable huifu = activity.getResources().getDrawable(R.mipmap.gray_huifu);
                                huifu.setBounds(0, 0, huifu.getMinimumWidth(), huifu.getMinimumHeight());
                                activity.powerFailureTextView.setCompoundDrawables(null, huifu, null, null);
                            }
                            activity.powerFailureTextView.setText("恢复电路");
                        }

                        // The seat lock label is the same in both cases. Only the icon reflects
                        // hasSeatLockPermission.
                        if (!MyApplication.hasSeatLockPermission) {
                            Drawable seatLockauto = activity.getResources().getDrawable(R.mipmap.gray_instruction_seatlock);
                            seatLockauto.setBounds(0, 0, seatLockauto.getMinimumWidth(),
                                    seatLockauto.getMinimumHeight());
                            activity.seatLockTextView.setCompoundDrawables(null, seatLockauto, null, null);
                            activity.seatLockTextView.setText("坐垫锁");
                        } else {
                            Drawable seatLock = activity.getResources().getDrawable(R.drawable.instruction_seatlock);
                            seatLock.setBounds(0, 0, seatLock.getMinimumWidth(),
                                    seatLock.getMinimumHeight());
                            activity.seatLockTextView.setCompoundDrawables(null, seatLock, null, null);
                            activity.seatLockTextView.setText("坐垫锁");
                        }
                        // With hasFortifyPermission off, the fortification controls get gray icons
                        // but stay enabled from the lines above.
                        if (!MyApplication.hasFortifyPermission) {
                            Drawable gray_shefang = activity.getResources().getDrawable(R.mipmap.gray_shefang);
                            gray_shefang.setBounds(0, 0, gray_shefang.getMinimumWidth(), gray_shefang.getMinimumHeight());
                            activity.fortificationTextView.setCompoundDrawables(null, gray_shefang, null, null);
                            activity.fortificationTextView.setText("设防");
                            Drawable cancelfortification = activity.getResources().getDrawable(R.mipmap.gray_mcancelfortification);
                            cancelfortification.setBounds(0, 0, cancelfortification.getMinimumWidth(), cancelfortification.getMinimumHeight());
                            activity.cancelFortificationTextView.setCompoundDrawables(null, cancelfortification, null, null);
                            activity.cancelFortificationTextView.setText("取消设防");
                            activity.silentDefenseTextView.setText("静音设防");
                            Drawable gray_jingyin = activity.getResources().getDrawable(R.mipmap.gray_mute);
                            gray_jingyin.setBounds(0, 0, gray_jingyin.getMinimumWidth(), gray_jingyin.getMinimumHeight());
                            activity.silentDefenseTextView.setCompoundDrawables(null, gray_jingyin, null, null);
                        } else {
                            // With fortify permission the reported state decides which controls
                            // stay usable. Value 1 disables fortify and keeps cancel and mute, 2
                            // disables mute and keeps fortify and cancel, and 0 disables cancel
                            // and keeps fortify and mute.
                            if (fortifiState.equals("1")) {
                                Drawable gray_shefang = activity.getResources().getDrawable(R.mipmap.gray_shefang);
                                gray_shefang.setBounds(0, 0, gray_shefang.getMinimumWidth(), gray_shefang.getMinimumHeight());
                                activity.fortificationTextView.setCompoundDrawables(null, gray_shefang, null, null);
                                activity.fortificationTextView.setText("设防");
                                activity.fortificationTextView.setEnabled(false);
                                Drawable cancelShefang = activity.getResources().getDrawable(R.drawable.instruction_cancleshefang);
                                cancelShefang.setBounds(0, 0, cancelShefang.getMinimumWidth(), cancelShefang.getMinimumHeight());
                                activity.cancelFortificationTextView.setCompoundDrawables(null, cancelShefang, null, null);
                                activity.cancelFortificationTextView.setText("取消设防");
                                activity.cancelFortificationTextView.setEnabled(true);
                                activity.silentDefenseTextView.setText("静音设防");
                                activity.silentDefenseTextView.setEnabled(true);
                                Drawable jingyin = activity.getResources().getDrawable(R.drawable.instruction_jingyin);
                                jingyin.setBounds(0, 0, jingyin.getMinimumWidth(), jingyin.getMinimumHeight());
                                activity.silentDefenseTextView.setCompoundDrawables(null, jingyin, null, null);
                            } else if (fortifiState.equals("2")) {
                                Drawable shefang = activity.getResources().getDrawable(R.drawable.instruction_shefang);
                                shefang.setBounds(0, 0, shefang.getMinimumWidth(), shefang.getMinimumHeight());
                                activity.fortificationTextView.setCompoundDrawables(null, shefang, null, null);
                                activity.fortificationTextView.setText("设防");
                                activity.fortificationTextView.setEnabled(true);
                                activity.silentDefenseTextView.setText("静音设防");
                                activity.silentDefenseTextView.setEnabled(false);
                                Drawable mute = activity.getResources().getDrawable(R.mipmap.gray_mute);
                                mute.setBounds(0, 0, mute.getMinimumWidth(), mute.getMinimumHeight());
                                activity.silentDefenseTextView.setCompoundDrawables(null, mute, null, null);
                                Drawable shefangffff = activity.getResources().getDrawable(R.drawable.instruction_cancleshefang);
                                shefangffff.setBounds(0, 0, shefangffff.getMinimumWidth(), shefangffff.getMinimumHeight());
                                activity.cancelFortificationTextView.setCompoundDrawables(null, shefangffff, null, null);
                                activity.cancelFortificationTextView.setText("取消设防");
                                activity.cancelFortificationTextView.setEnabled(true);

                            } else if (fortifiState.equals("0")) {
                                Drawable mcancelShefang = activity.getResources().getDrawable(R.mipmap.gray_mcancelfortification);
                                mcancelShefang.setBounds(0, 0, mcancelShefang.getMinimumWidth(), mcancelShefang.getMinimumHeight());
                                activity.cancelFortificationTextView.setCompoundDrawables(null, mcancelShefang, null, null);
                                activity.cancelFortificationTextView.setText("取消设防");
                                activity.cancelFortificationTextView.setEnabled(false);
                                Drawable shefang = activity.getResources().getDrawable(R.drawable.instruction_shefang);
                                shefang.setBounds(0, 0, shefang.getMinimumWidth(), shefang.getMinimumHeight());
                                activity.fortificationTextView.setCompoundDrawables(null, shefang, null, null);
                                activity.fortificationTextView.setEnabled(true);
                                activity.fortificationTextView.setText("设防");
                                activity.silentDefenseTextView.setText("静音设防");
                                activity.silentDefenseTextView.setEnabled(true);
                                Drawable jingyin = activity.getResources().getDrawable(R.drawable.instruction_jingyin);
                                jingyin.setBounds(0, 0, jingyin.getMinimumWidth(), jingyin.getMinimumHeight());
                                activity.silentDefenseTextView.setCompoundDrawables(null, jingyin, null, null);
                            } else {
                                Drawable shefang = activity.getResources().getDrawable(R.drawable.instruction_shefang);
                                shefang.setBounds(0, 0, shefang.getMinimumWidth(), shefang.getMinimumHeight());
                                activity.fortificationTextView.setCompoundDrawables(null, shefang, null, null);
                                activity.fortificationTextView.setText("设防");
                                Drawable shefangfffff = activity.getResources().getDrawable(R.drawable.instruction_cancleshefang);
                                shefangfffff.setBounds(0, 0, shefangfffff.getMinimumWidth(), shefangfffff.getMinimumHeight());
                                activity.cancelFortificationTextView.setCompoundDrawables(null, shefangfffff, null, null);
                                activity.cancelFortificationTextView.setText("取消设防");
                                activity.silentDefenseTextView.setText("静音设防");
                                Drawable jingyin = activity.getResources().getDrawable(R.drawable.instruction_jingyin);
                                jingyin.setBounds(0, 0, jingyin.getMinimumWidth(), jingyin.getMinimumHeight());
                                activity.silentDefenseTextView.setCompoundDrawables(null, jingyin, null, null);
                            }
                        }
                    }
                } else {
                    // Standalone mode: start and seat lock are disabled and grayed whatever the
                    // permissions. imageStateView and currentSpeedTextView keep whatever
                    // visibility the last network-mode update gave them.
                    activity.textStateView.setText("单机模式");
                    activity.startButton.setEnabled(false);
                    activity.startTextView.setEnabled(false);
                    activity.seatLockTextView.setEnabled(false);

                    // isStarted still picks the close or start image and label, but both images
                    // are gray here.
                    if (MyApplication.isStarted) {
                        activity.startButton.setImageResource(R.mipmap.gray_instructions_close);
                        activity.startTextView.setText("关闭");
                    } else {
                        activity.startButton.setImageResource(R.mipmap.gray_instructions_start);
                        activity.startTextView.setText("启动");
                    }
                    Drawable grayCushion = activity.getResources().getDrawable(R.mipmap.gray_instruction_seatlock);
                    grayCushion.setBounds(0, 0, grayCushion.getMinimumWidth(), grayCushion.getMinimumHeight());
                    activity.seatLockTextView.setCompoundDrawables(null, grayCushion, null, null);
                    activity.seatLockTextView.setText("坐垫锁");
                    // Same moving test as network mode. When it holds, fortify and mute are
                    // disabled and grayed, and only cancel fortification stays enabled with its
                    // colored icon.
                    if (electricState.equals("1") && Double.parseDouble(speed) > 0 && fortifiState.equals("0")) {
                        Drawable grayShefang = activity.getResources().getDrawable(R.mipmap.gray_shefang);
                        grayShefang.setBounds(0, 0, grayShefang.getMinimumWidth(), grayShefang.getMinimumHeight());
                        activity.fortificationTextView.setCompoundDrawables(null, grayShefang, null, null);
                        activity.fortificationTextView.setText("设防");
                        activity.silentDefenseTextView.setText("静音设防");
                        activity.fortificationTextView.setEnabled(false);
                        activity.silentDefenseTextView.setEnabled(false);
                        Drawable mute = activity.getResources().getDrawable(R.mipmap.gray_mute);
                        mute.setBounds(0, 0, mute.getMinimumWidth(), mute.getMinimumHeight());
                        activity.silentDefenseTextView.setCompoundDrawables(null, mute, null, null);
                        Drawable cancelShefang = activity.getResources().getDrawable(R.drawable.instruction_cancleshefang);
                        cancelShefang.setBounds(0, 0, cancelShefang.getMinimumWidth(), cancelShefang.getMinimumHeight());
                        activity.cancelFortificationTextView.setCompoundDrawables(null, cancelShefang, null, null);
                        activity.cancelFortificationTextView.setText("取消设防");
                        activity.cancelFortificationTextView.setEnabled(true);
                    } else if (fortifiState.equals("1")) {
                        Drawable grayShefang = activity.getResources().getDrawable(R.mipmap.gray_shefang);
                        grayShefang.setBounds(0, 0, grayShefang.getMinimumWidth(), grayShefang.getMinimumHeight());
                        activity.fortificationTextView.setCompoundDrawables(null, grayShefang, null, null);
                        activity.fortificationTextView.setText("设防");
                        activity.fortificationTextView.setEnabled(false);
                        Drawable cancelshefang = activity.getResources().getDrawable(R.drawable.instruction_cancleshefang);
                        cancelshefang.setBounds(0, 0, cancelshefang.getMinimumWidth(), cancelshefang.getMinimumHeight());
                        activity.cancelFortificationTextView.setCompoundDrawables(null, cancelshefang, null, null);
                        activity.cancelFortificationTextView.setText("取消设防");
                        activity.cancelFortificationTextView.setEnabled(true);
                    } else {
                        Drawable shefang = activity.getResources().getDrawable(R.drawable.instruction_shefang);
                        shefang.setBounds(0, 0, shefang.getMinimumWidth(), shefang.getMinimumHeight());
                        activity.fortificationTextView.setCompoundDrawables(null, shefang, null, null);
                        activity.fortificationTextView.setText("设防");
                        activity.fortificationTextView.setEnabled(true);
                        Drawable mcancelfortification = activity.getResources().getDrawable(R.mipmap.gray_mcancelfortification);
                        mcancelfortification.setBounds(0, 0, mcancelfortification.getMinimumWidth(), mcancelfortification.getMinimumHeight());
                        activity.cancelFortificationTextView.setCompoundDrawables(null, mcancelfortification, null, null);
                        activity.cancelFortificationTextView.setText("取消设防");
                        activity.cancelFortificationTextView.setEnabled(false);
                    }
                    // Runs after all three branches, so on every standalone update mute ends
                    // disabled, grayed and with its fixed label, whatever the branch set before.
                    activity.silentDefenseTextView.setEnabled(false);
                    activity.silentDefenseTextView.setText("静音设防");
                    Drawable gray_jingyin = activity.getResources().getDrawable(R.mipmap.gray_mute);
                    gray_jingyin.setBounds(0, 0, gray_jingyin.getMinimumWidth(), gray_jingyin.getMinimumHeight());
                    activity.silentDefenseTextView.setCompoundDrawables(null, gray_jingyin, null, null);
                }
                break;
            // polling tick: check whether the pending command was acknowledged or timed out
            case 20:
                // Prints each expected and reported pair to standard output on every tick, whether
                // or not anything matches.
                System.out.println("测试functionactivity " + activity.expectedElectricState + "  " + activity.reportedElectricState);
                System.out.println("测试functionactivity " + activity.expectedFortifyState + "  " + activity.reportedFortifyState);
                System.out.println("测试functionactivity " + activity.expectedLockState + "  " + activity.reportedLockState);
                // A command counts as acknowledged when a pending field equals its partner:
                // expectedElectricState with reportedElectricState, expectedFortifyState with
                // reportedFortifyState, expectedLockState with reportedLockState. Because this is an
                // else-if chain, only the first matching pair is acted on per tick. Success is posted
                // as message 10 instead of being handled here, so it runs as its own message after
                // this tick finishes.
                if (activity.expectedElectricState != null && activity.expectedElectricState.equals(activity.reportedElectricState)) {
                    // The dialog is dismissed on the tick that finds the match, but the timer is
                    // not touched here; it is cancelled when message 10 is handled.
                    activity.dismissProgressDialog();
                    // obtainMessage takes a Message from the global pool, and sendToTarget queues
                    // it on uiHandler.
                    activity.uiHandler.obtainMessage(10).sendToTarget();
                    System.out.println("执行成功");
                } else if (activity.expectedFortifyState != null && activity.expectedFortifyState.equals(activity.reportedFortifyState)) {
                    activity.dismissProgressDialog();
                    activity.uiHandler.obtainMessage(10).sendToTarget();
                    System.out.println("执行成功");
                } else if (activity.expectedLockState != null && activity.expectedLockState.equals(activity.reportedLockState)) {
                    activity.dismissProgressDialog();
                    activity.uiHandler.obtainMessage(10).sendToTarget();
                    System.out.println("执行成功");
                }
                // The timeout branch runs only when pollCount equals exactly 20. It also needs
                // pollTimer to be non-null. Without a timer, the dialog is dismissed but no
                // failure toast or sound is produced.
                if (activity.pollCount == 20) {
                    activity.dismissProgressDialog();
                    if (activity.pollTimer != null) {
                        activity.pollTimer.cancel();
                        activity.pollTimer = null;
                        activity.pollCount = 0;
                        Toast.makeText(activity, "指令执行失败", Toast.LENGTH_SHORT).show();
                        // Failure feedback follows the same instructCode mapping as message 10.
                        // With voicePrompt set a code-specific failure clip plays, otherwise the
                        // exclamation clip, and the same pending field is cleared, again only when
                        // the player is ready. No preference or MyApplication flag is written, so
                        // isStarted, isCircuitOn and shefang keep their last confirmed values.
                        // Code 8 and unlisted codes get only the toast.
                        switch (activity.instructCode) {
                            case 1:
                                if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                                    if (activity.voicePrompt) {
                                        activity.voicePlayer.play(R.raw.unlock_fail);
                                    } else {
                                        activity.voicePlayer.play(R.raw.exclamation);
                                    }
                                    activity.expectedFortifyState = null;
                                }
                                break;
                            case 2:
                                if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                                    if (activity.voicePrompt) {
                                        activity.voicePlayer.play(R.raw.cancel_unlock_fail);
                                    } else {
                                        activity.voicePlayer.play(R.raw.exclamation);
                                    }
                                    activity.expectedFortifyState = null;
                                }
                                break;
                            case 3:
                                if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                                    if (activity.voicePrompt) {
                                        activity.voicePlayer.play(R.raw.mute_fail);
                                    } else {
                                        activity.voicePlayer.play(R.raw.exclamation);
                                    }
                                    activity.expectedFortifyState = null;
                                }
                                break;
                            case 4:
                                if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                                    if (activity.voicePrompt) {
                                        activity.voicePlayer.play(R.raw.start_failt);
                                    } else {
                                        activity.voicePlayer.play(R.raw.exclamation);
                                    }
                                    activity.expectedElectricState = null;
                                }
                                break;
                            case 5:
                                if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                                    if (activity.voicePrompt) {
                                        activity.voicePlayer.play(R.raw.recovery_circuit_fail);
                                    } else {
                                        activity.voicePlayer.play(R.raw.exclamation);
                                    }
                                    activity.expectedLockState = null;
                                }
                                break;
                            // As on success, code 6 clears nothing, and its inner breaks leave the
                            // switch directly.
                            case 6:
                                if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                                    if (activity.voicePrompt) {
                                        activity.voicePlayer.play(R.raw.cushion_lock_fail);
                                        break;
                                    } else {
                                        activity.voicePlayer.play(R.raw.exclamation);
                                        break;
                                    }
                                }
                                break;
                            case 7:
                                if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                                    if (activity.voicePrompt) {
                                        activity.voicePlayer.play(R.raw.close_star_failt);
                                    } else {
                                        activity.voicePlayer.play(R.raw.exclamation);
                                    }
                                    activity.expectedElectricState = null;
                                }
                                break;
                            case 9:
                                if (activity.voicePlayer != null && activity.voicePlayer.isReady()) {
                                    if (activity.voicePrompt) {
                                        activity.voicePlayer.play(R.raw.power_failure_fail);
                                    } else {
                                        activity.voicePlayer.play(R.raw.exclamation);
                                    }
                                    activity.expectedLockState = null;
                                }
                                break;
                        }
                    }
                }
                break;
            // request failed
            case 30:
                // A request failure ends the command at once: the dialog is dismissed, a network
                // failure toast is shown and the timer is reset. Unlike the timeout path, it plays
                // no audio and clears no pending field.
                activity.dismissProgressDialog();
                Toast.makeText(activity, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                // Same reset as message 10: cancel, drop the reference and set pollCount back to 0
                // so a later command counts from 0. With no timer, pollCount is left as it is.
                if (activity.pollTimer != null) {
                    activity.pollTimer.cancel();
                    activity.pollTimer = null;
                    activity.pollCount = 0;
                }
                break;

        }
        // Runs after every case and after unmatched codes too. The base Handler.handleMessage is
        // empty, so it adds no behavior of its own.
        super.handleMessage(msg);
    }
}
