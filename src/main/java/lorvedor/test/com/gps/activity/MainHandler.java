/*
 * Runs on the handler's thread and turns message codes into work on MainActivity. One code starts
 * the four data requests, one asks for a car name, one logs in again, one schedules the kicked-out
 * dialog and one shows an invalid-user dialog. Code 1 repaints the screen from the device status
 * the activity already holds in its fields. That covers power, energy, position and address,
 * today's distance and track, motion, lock, fortification and online state. It shares the track,
 * distance and status flags with MyApplication through static fields.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.DialogBuilder;
import lorvedor.test.com.gps.utils.PrefsHelper;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 70 :
                activity.requestMemberDevice();
                activity.requestImeiCheck();
                activity.requestInstruct();
                activity.requestWarnings();
                break;
            case 50 :
                // The inflated field is kept in activity.nameInput because NameConfirmListener
                // reads the entered name from there.
                View v = LayoutInflater.from(activity).inflate(R.layout.edit_text, null);
                activity.nameInput = (TextView) v.findViewById(R.id.edit_text);
                // Only the positive button does anything, through NameConfirmListener. The view
                // and negative listeners are empty.
                new DialogBuilder(activity)

                        .setText("请给您的爱车起个名字")

                        .setContentView(v)

                        .setViewListener(new NoOpViewListener(this))

                        .setText("爱车昵称").setPositiveListener(new NameConfirmListener(this))

                        .setNegativeListener(new NoOpDialogListener(this))

                        .setWidth(600)

                        .create()

                        .show();

                break;
            case 1 :
                double mileage;
                DecimalFormat df;
                // The status fields read below (exElectricState, latitudeText, speed, stateTime
                // and the rest) must already hold the latest report. Most are compared with
                // equals, so a null field throws here.
                activity.updateMileage();
                // exElectricState "1" marks power restored and "0" marks it cut. A cut also sets
                // energy, mileage, motion and switch state to unknown. Any other value changes
                // nothing in this block.
                if (activity.exElectricState.equals("1")) {
                    activity.electricOffText.setText("已恢复供电");
                    activity.powerConnected = true;
                    activity.electricOffImage.setImageResource(R.mipmap.power_supply2x);
                    activity.electricStateText.setText("电门状态");
                } else if (activity.exElectricState.equals("0")) {
                    activity.powerConnected = false;
                    activity.electricOffText.setText("已断电");
                    activity.energyText.setText("未知");
                    activity.mileageText.setText("未知");
                    activity.carMotionText.setText("未知");
                    activity.electricStateText.setText("未知");
                    activity.carMotionImage.setImageResource(R.mipmap.car_static2x);
                    activity.electricStateImage.setImageResource(R.mipmap.electric_imagoff2x);
                    activity.electricOffImage.setImageResource(R.mipmap.power_failure2x);
                    activity.energyImage.setImageResource(R.mipmap.electricity_unknown);
                }
                // This runs after the power branch, so energy is redrawn from electricRatio even
                // right after a cut has marked it unknown.
                activity.updateEnergyView(activity.electricRatio);
                // A latitudeText of "0" places the marker at the converted point and shows a
                // no-position address, without a reverse geocode.
                if (activity.latitudeText.equals("0")) {
                    System.out.println("位置");
                    LatLng sourceLatLng = new LatLng(Double.parseDouble(activity.latitudeText), Double.parseDouble(activity.longitudeText));
                    activity.coordConverter.coord(sourceLatLng);
                    activity.latLng = activity.coordConverter.convert();
                    activity.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(activity.latLng, 16.0f, 30.0f, 30.0f)));
                    activity.aMap.clear();
                    activity.aMap.addMarker(new MarkerOptions().position(activity.latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.carposition)));
                    activity.addressText.setText("暂无车辆位置信息");
                } else {
                    // Otherwise deactivate() runs first. The report's point is used as it is
                    // unless localState is "gprs", in which case the converted point is used. The
                    // camera moves to zoom 16, tilt 30 and bearing 30, then the address is looked
                    // up.
                    activity.deactivate();
                    System.out.println("位置5");
                    LatLng sourceLatLng = new LatLng(Double.parseDouble(activity.latitudeText), Double.parseDouble(activity.longitudeText));
                    activity.coordConverter.coord(sourceLatLng);
                    if (activity.localState == null || !activity.localState.equals("gprs")) {
                        activity.latLng = new LatLng(Double.parseDouble(activity.latitudeText), Double.parseDouble(activity.longitudeText));
                    } else {
                        activity.latLng = activity.coordConverter.convert();
                    }
                    activity.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(activity.latLng, 16.0f, 30.0f, 30.0f)));
                    activity.aMap.clear();
                    activity.aMap.addMarker(new MarkerOptions().position(activity.latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.carposition)));
                    System.out.println("测试  " + activity.latLng);
                    activity.latLonPoint = new LatLonPoint(activity.latLng.latitude, activity.latLng.longitude);
                    activity.reverseGeocode(activity.latLonPoint);
                }
                // Only a "gprs" fix is written to prefs, so these keys keep the last such
                // position.
                if (activity.localState != null && activity.localState.equals("gprs")) {
                    System.out.println("定位是gps");
                    PrefsHelper.getInstance().putString("gprslatitude", activity.latitudeText);
                    PrefsHelper.getInstance().putString("gprslongitude", activity.longitudeText);
                }
                // Any gprsConnect other than "0", including an empty string, counts as connected.
                if (activity.gprsConnect.equals("0")) {
                    MyApplication.isGprsConnected = false;
                } else {
                    MyApplication.isGprsConnected = true;
                }
                // todayDistance must be numeric, and a parse error here is not caught. It is read
                // as meters: 2345 becomes 2.345 before formatOneDecimal, while 856.4 is shown as
                // "856".
                mileage = Double.valueOf(activity.todayDistance).doubleValue();
                if (mileage > 1000.0d) {
                    double km = activity.formatOneDecimal(Double.valueOf(mileage / 1000.0d));
                    activity.travelDistance.setText("今日里程：约 " + km + " 公里");
                } else {
                    df = new DecimalFormat("0");
                    activity.travelDistance.setText("今日里程: 约 " + df.format(mileage) + " 米");
                }
                // Any electricState other than "1" resets today's track: the points, the distance
                // and the previous position are all cleared.
                if (activity.electricState.equals("1")) {
                    activity.electricStateImage.setImageResource(R.mipmap.electric_open2x);
                    MyApplication.isStarted = true;
                } else {
                    activity.electricStateImage.setImageResource(R.mipmap.electric_imagoff2x);
                    MyApplication.isStarted = false;
                    MyApplication.trackPoints.clear();
                    MyApplication.allDistance = 0.0;
                    activity.lastLatLng = null;
                }
                // speed must parse as a number. Motion is shown only when electricState is "1",
                // speed is above 0 and fortifyState is "0".
                if (activity.electricState.equals("1") && Double.parseDouble(activity.speed) > 0.0d && activity.fortifyState.equals("0")) {
                    activity.carMotionImage.setImageResource(R.mipmap.car_motion2x);
                    activity.carMotionText.setText("运动");
                } else {
                    activity.carMotionImage.setImageResource(R.mipmap.car_static2x);
                    activity.carMotionText.setText("静止");
                }
                // This holds when trackedLocationTime differs from lastTimeText, electricState is "1" and
                // the report has a position (latitude not "0"). lastTimeText is copied over at the
                // end, so one report adds to the track and distance at most once.
                if (!(activity.trackedLocationTime.equals(activity.lastTimeText) || !activity.electricState.equals("1") || activity.latitudeText.equals("0"))) {
                    // The point is added to the track. Two hidden markers hold the current and
                    // previous positions only so calculateLineDistance can measure between them.
                    // On the first point both hold latLng, so 0 m is added.
                    MyApplication.trackPoints.add(activity.latLng);
                    activity.startMarker = activity.aMap.addMarker(new MarkerOptions().position(activity.latLng).visible(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_car)));
                    if (activity.lastLatLng == null || activity.lastLatLng.equals("")) {
                        activity.endMarker = activity.aMap.addMarker(new MarkerOptions().position(activity.latLng).visible(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_car)));
                    } else {
                        activity.endMarker = activity.aMap.addMarker(new MarkerOptions().position(activity.lastLatLng).visible(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_car)));
                    }
                    // endMarker has already captured the old position, so moving lastLatLng
                    // forward here does not change the distance measured below.
                    activity.lastLatLng = activity.latLng;
                    activity.distanceValue = AMapUtils.calculateLineDistance(activity.startMarker.getPosition(), activity.endMarker.getPosition());
                    System.out.println("marker2" + activity.startMarker.getPosition() + "  " + activity.endMarker.getPosition());
                    MyApplication.allDistance += activity.distanceValue;
                    System.out.println("今日行驶：" + MyApplication.allDistance);
                    activity.trackedLocationTime = activity.lastTimeText;
                }
                // lockState "1" marks the circuit as remotely cut and shows the notice. Any other
                // value counts as on and hides it.
                if (activity.lockState.equals("1")) {
                    MyApplication.isCircuitOn = false;
                    activity.lockCarText.setVisibility(View.VISIBLE);
                    activity.lockCarText.setText("已远程熄火，请在“地图”里点击“恢复电路");
                } else {
                    MyApplication.isCircuitOn = true;
                    activity.lockCarText.setText("");
                    activity.lockCarText.setVisibility(View.GONE);
                }
                // Any automaticProtect other than "1" turns auto fortification off.
                if (activity.automaticProtect.equals("1")) {
                    MyApplication.autoFortificationOn = true;
                } else {
                    MyApplication.autoFortificationOn = false;
                }
                // A fortifyState other than "0", "1" or "2" leaves the view and the stored "shefang"
                // value unchanged.
                if (activity.fortifyState.equals("1")) {
                    activity.notFortificationImage.setImageResource(R.mipmap.fortified2x);
                    activity.notFortificationText.setText("已设防");
                    PrefsHelper.getInstance().putString("shefang", "1");
                } else if (activity.fortifyState.equals("2")) {
                    activity.notFortificationImage.setImageResource(R.mipmap.fortified2x);
                    activity.notFortificationText.setText("静音设防");
                    PrefsHelper.getInstance().putString("shefang", "2");
                } else if (activity.fortifyState.equals("0")) {
                    activity.notFortificationImage.setImageResource(R.mipmap.not_fortified);
                    activity.notFortificationText.setText("未设防");
                    PrefsHelper.getInstance().putString("shefang", "0");
                }
                // An empty or "null" stateTime means offline, and the break skips the time checks
                // below.
                if (activity.stateTime.equals("null") || activity.stateTime.equals("")) {
                    activity.connectImage.setImageResource(R.mipmap.image_connect);
                    activity.offlineImage.setVisibility(View.VISIBLE);
                    activity.offlineImage.setImageResource(R.mipmap.vehicle_offline);
                    activity.relative1Layout.setVisibility(View.GONE);
                    activity.deviceOnline = false;
                    break;
                }
                // now goes through the same format and back, so both timestamps in the difference
                // have whole-second precision.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String str = format.format(new Date(System.currentTimeMillis()));
                Log.i(MainActivity.TAG, "xianz " + str);
                try {
                    Date now = format.parse(str);
                    // stateTime must match yyyy-MM-dd HH:mm:ss. A parse error jumps to the catch
                    // and leaves the online views and deviceOnline as they were.
                    Date newDate = format.parse(activity.stateTime);
                    long diff = now.getTime() - newDate.getTime();
                    // These are rough: a month is 30 days and a year is 12 such months. Here they
                    // only feed the log line below.
                    long days = diff / 86400000;
                    long months = (diff / 86400000) / 30;
                    long years = ((diff / 86400000) / 30) / 12;
                    // The whole gap in minutes. For example, 200000 ms gives 3, which is still
                    // inside the 3-minute online window.
                    long minutes = diff / 60000L;
                    // Without lastTimeText, online status depends only on how old stateTime is.
                    if (activity.lastTimeText.equals("null") || activity.lastTimeText.equals("")) {
                        if (minutes > 3) {
                            activity.offlineImage.setVisibility(View.VISIBLE);
                            activity.offlineImage.setImageResource(R.mipmap.vehicle_offline);
                            activity.relative1Layout.setVisibility(View.GONE);
                            activity.connectImage.setImageResource(R.mipmap.image_connect);
                            activity.deviceOnline = false;
                            System.out.println("是否gps连接2");
                            break;
                        }
                        activity.offlineImage.setVisibility(View.GONE);
                        activity.relative1Layout.setVisibility(View.VISIBLE);
                        activity.deviceOnline = true;
                        activity.connectImage.setImageResource(R.mipmap.connect);
                        break;
                    }
                    // With lastTimeText present, the device counts as online if either timestamp
                    // is at most 3 whole minutes old. For example, a stateTime 10 minutes old with
                    // a lastTimeText 2 minutes old is online.
                    Date lastDate = format.parse(activity.lastTimeText);
                    long diff1 = now.getTime() - lastDate.getTime();
                    years = ((diff1 / 86400000) / 30) / 12;
                    days = diff1 / 86400000;
                    months = (diff1 / 86400000) / 30;
                    // hours is what remains after whole days. For example, a diff1 of 26 hours
                    // gives days 1 and hours 2.
                    long hours = (diff1 - (86400000 * days)) / 3600000;
                    // The whole gap in minutes: 239999 ms gives 3 (online) and 240000 ms gives 4.
                    long lastMinutes = diff1 / 60000L;
                    activity.timeText.setText("当前位置");
                    if (lastMinutes <= 3 || minutes <= 3) {
                        activity.deviceOnline = true;
                        activity.connectImage.setImageResource(R.mipmap.connect);
                        activity.offlineImage.setVisibility(View.GONE);
                        activity.relative1Layout.setVisibility(View.VISIBLE);
                    } else {
                        activity.deviceOnline = false;
                        activity.connectImage.setImageResource(R.mipmap.image_connect);
                        activity.offlineImage.setVisibility(View.VISIBLE);
                        activity.offlineImage.setImageResource(R.mipmap.vehicle_offline);
                        activity.relative1Layout.setVisibility(View.GONE);
                        System.out.println("是否gps连接1");
                    }
                    System.out.println("时间year年" + months + "月" + days + "天" + hours + "小时" + lastMinutes + "分");
                    break;
                } catch (Exception e) {
                    break;
                }
            case 80 :
                activity.requestLogin();
                break;
            case 123 :
                // The no-argument Handler uses the current thread's looper, which is this
                // handler's thread, so the dialog shows 1000 ms later on that thread.
                new Handler().postDelayed(new KickOutTask(this), 1000);
                break;
            case 60 :
                // The dialog cannot be cancelled, so the user must press its only button.
                // RelogListener then clears the stored login and returns to LoginActivity.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("温馨提示");
                builder.setMessage("您不是合法用户，您将返回到登录页，想使用该车请联系车主");
                builder.setPositiveButton("知道了", new RelogListener(this));
                builder.setCancelable(false);
                builder.show();
                break;
            default :
                break;
        }
        // This runs after every message, handled or not. Handler's own handleMessage does nothing.
        super.handleMessage(msg);
    }
}
