/*
 * Applies updates to MyNaviActivity's map screen, one case per message.what code, and ignores
 * codes other than 10, 20, 30, 40, 50, 60, 70 and 80. Input comes from the message's Bundle (codes
 * 10 and 70) or from fields already set on the activity. Results go back into those fields:
 * markers, converters, timer, counters and labels. Static MyApplication state is shared beyond
 * this screen: isCircuitOn picks the power icon, trackPoints holds the drawn route and allDistance
 * feeds the mileage label. Codes 30, 40 and 80 can cancel activity.timer and set it to null, so
 * each one null-checks it first.
 */
package lorvedor.test.com.gps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.PrefsHelper;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class MyNaviMessageHandler extends Handler {
   final MyNaviActivity activity;

   MyNaviMessageHandler(MyNaviActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      String timeString;

      switch (message.what) {
         case 10:
            // Update time label and power button state
            timeString = message.getData().getString("newtime");
            // The literal text "null" is treated like a missing value. A value shorter than five
            // characters throws, is only logged, and leaves the label unchanged.
            if (timeString != null && !timeString.equals("null")) {
               try {
                  // substring(5) drops the first five characters. For text in the yyyy-MM-dd
                  // HH:mm:ss layout parsed in case 40, that removes the year and its dash.
                  activity.timeText.setText("" + timeString.substring(5));
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            // The power icon follows MyApplication.isCircuitOn on every message of this kind,
            // whether or not a time came with it.
            if (MyApplication.isCircuitOn) {
               activity.powerImage.setImageResource(R.mipmap.remote_flameout_image);
            } else {
               activity.powerImage.setImageResource(R.mipmap.recovery_circuit);
            }
            break;
         // locationState must be non-null here because equals is called on it. "station" places
         // the car from the station coordinate strings, and any other value uses carLatitude and
         // carLongitude.
         case 20:
            // Show the car marker at its last known position
            if (activity.locationState.equals("station")) {
               // Both branches remove the old marker first so that only one car marker shows. Without
               // a position (no station fix, or carLatitude exactly 0.0) nothing new is drawn.
               if (activity.carMarker != null) {
                  activity.carMarker.destroy();
               }

               if (activity.stationLatitude != null) {
                  // The marker is placed from stationLatitude and stationLongitude. Both strings
                  // must parse as doubles.
                  LatLng stationLatLng = new LatLng(Double.parseDouble(activity.stationLatitude), Double.parseDouble(activity.stationLongitude));
                  activity.converter.coord(stationLatLng);
                  // The station marker is placed at the raw parsed coordinates, while the car
                  // branch below draws the result of converter.convert().
                  LatLng newLatLng = new LatLng(Double.parseDouble(activity.stationLatitude), Double.parseDouble(activity.stationLongitude));
                  // CameraPosition takes target, zoom, tilt and bearing, so the view centres on
                  // the car at zoom 16 with a 30 degree tilt and a 30 degree bearing.
                  activity.updateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(newLatLng, 16.0F, 30.0F, 30.0F)));
                  activity.carMarker = activity.aMap.addMarker(new MarkerOptions().position(newLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lookcar)));
               }
            } else {
               if (activity.carMarker != null) {
                  activity.carMarker.destroy();
               }

               if (activity.carLatitude != 0.0D) {
                  LatLng carLatLng = new LatLng(activity.carLatitude, activity.carLongitude);
                  activity.converter.coord(carLatLng);
                  // coord() sets the point that convert() then returns converted, so the two calls
                  // must stay in this order.
                  LatLng convertedLatLng = activity.converter.convert();
                  activity.updateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(convertedLatLng, 16.0F, 30.0F, 30.0F)));
                  activity.carMarker = activity.aMap.addMarker(new MarkerOptions().position(convertedLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lookcar)));
               }
            }
            break;
         // Handles a failed request: the loading view closes, a fixed network-error toast shows
         // and polling stops. A null timer is left as it is.
         case 30:
            activity.hideLoading();
            Toast.makeText(activity, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            if (activity.timer != null) {
               activity.timer.cancel();
               activity.timer = null;
            }
            break;
         // Sets the location-type icon, then compares the report time with MyNaviActivity.oldTime
         // to decide whether the car is redrawn.
         case 40:
            // Values other than "null", "gprs" and "station" leave the icon as it was.
            if (activity.locationState.equals("null")) {
               activity.locationTypeImage.setVisibility(View.GONE);
            } else if (activity.locationState.equals("gprs")) {
               activity.locationTypeImage.setVisibility(View.VISIBLE);
               activity.locationTypeImage.setImageResource(R.mipmap.image_gps);
            } else if (activity.locationState.equals("station")) {
               activity.locationTypeImage.setVisibility(View.VISIBLE);
               activity.locationTypeImage.setImageResource(R.mipmap.image_jizhan);
            }

            try {
               // Formatting and reparsing the current time cuts it to whole seconds, matching
               // newTime's precision. Example: a difference l of 90,061,000 ms gives day 1, hour 1
               // and minute 1. Month and year divide the day count by 30 and by 360.
               DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
               Date now = format.parse(format.format(new Date(System.currentTimeMillis())));
               // A newTime that is null or not in this layout throws here. The empty catch skips
               // only this logging block, and the comparison below still runs.
               Date reportDate = format.parse(activity.newTime);
               long l = now.getTime() - reportDate.getTime();
               long day = l / (1000 * 60 * 60 * 24);
               long month = l / (1000 * 60 * 60 * 24) / 30;
               long year = l / (1000 * 60 * 60 * 24) / 30 / 12;
               long hour = (l - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
               long minute = (l - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
               System.out.println("时间ELECTRIC_STATE" + year + "年" + month + "月" + day + "天" + hour + "小时" + minute + "分");
               if (String.valueOf(minute).equals("0")) {
                  System.out.println("minutes " + minute);
               }
            } catch (Exception ignored) {
            }

            System.out.println("setInstructMain时间： 旧时间 " + MyNaviActivity.oldTime + " 新时间： " + activity.newTime + "  refreshTicks: " + activity.refreshTicks);
            // MyNaviActivity.oldTime is static and must not be null. When the time is unchanged,
            // the timer keeps running unless refreshTicks is 90. A new time redraws the car and
            // always stops the timer.
            if (MyNaviActivity.oldTime.equals(activity.newTime)) {
               if (activity.refreshTicks == 90 && activity.timer != null) {
                  activity.timer.cancel();
                  activity.timer = null;
               }
            } else {
               if (activity.carMarker != null) {
                  activity.carMarker.destroy();
               }

               // refreshLatitude and refreshLongitude must parse as doubles. A gprs state draws
               // the converted point, and any other state draws the raw values.
               LatLng reportedLatLng = new LatLng(Double.parseDouble(activity.refreshLatitude), Double.parseDouble(activity.refreshLongitude));
               activity.converter.coord(reportedLatLng);
               LatLng displayLatLng = null;
               if (activity.locationState != null && activity.locationState.equals("gprs")) {
                  displayLatLng = activity.converter.convert();
               } else {
                  displayLatLng = new LatLng(Double.parseDouble(activity.refreshLatitude), Double.parseDouble(activity.refreshLongitude));
               }

               // moveCamera applies zoom 17 at once, then updateCamera sets the final position at
               // zoom 18 with a 30 degree tilt and bearing.
               activity.aMap.moveCamera(CameraUpdateFactory.zoomTo(17F));
               activity.updateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(displayLatLng, 18.0F, 30.0F, 30.0F)));
               activity.carMarker = activity.aMap.addMarker(new MarkerOptions().position(displayLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lookcar)));
               if (activity.timer != null) {
                  activity.timer.cancel();
                  activity.timer = null;
               }
            }
            break;
         case 50:
            activity.refresh();
            break;
         // The user marker is removed first in every case, so with showUserPosition false it
         // disappears and no new one is drawn. userLatitude and userLongitude are used as given,
         // with no conversion.
         case 60:
            if (activity.userMarker != null) {
               activity.userMarker.destroy();
            }

            if (activity.showUserPosition) {
               activity.userMarker = activity.aMap.addMarker(new MarkerOptions().position(new LatLng(activity.userLatitude, activity.userLongitude)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.userposition)));
            }
            break;
         case 70:
            // Live position update: move the car marker, extend the track and update mileage
            Bundle data = message.getData();
            // Whenever they are parsed, the Bundle must carry latitude, longitude and speed as
            // numeric strings. speed is parsed first, so a missing speed throws before any marker
            // changes.
            String latitude = data.getString("latitude");
            String longitude = data.getString("longitude");
            String localState = data.getString("localState");
            String speed = data.getString("speed");
            // DecimalFormat("0") rounds half-even to a whole number, so "42.6" shows 43 and "42.5"
            // shows 42.
            activity.speedText.setText("当前车速: " + new DecimalFormat("0").format(Double.parseDouble(speed)) + " km/h");
            System.out.println("基站定位：" + localState);
            // A null or "null" localState skips every branch and falls through to hide the type
            // icon below. The inner break keeps that hiding step from running for real states.
            if (localState != null && !localState.equals("null")) {
               // The measured GPS path needs a previous point in lastLatLng. A gprs fix that
               // arrives while lastLatLng is null goes to the last else below instead.
               if (localState != null && localState.equals("gprs") && activity.lastLatLng != null && !activity.lastLatLng.equals("")) {
                  // A gprs fix resets stationCount and saves the coordinates, as received and
                  // before conversion, for the station fallback further down.
                  activity.stationCount = 0;
                  PrefsHelper.getInstance().putString("gpslatitude", latitude);
                  PrefsHelper.getInstance().putString("gpslongitude", longitude);
                  activity.locationTypeImage.setVisibility(View.VISIBLE);
                  activity.locationTypeImage.setImageResource(R.mipmap.image_gps);
                  LatLng gpsLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                  activity.converter.coord(gpsLatLng);
                  LatLng newLatLng2 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                  if (localState != null && localState.equals("gprs")) {
                     newLatLng2 = activity.converter.convert();
                  }

                  // The invisible marker at the previous point exists only to measure the segment
                  // below, so the one before it goes. It must be added before lastLatLng is
                  // overwritten.
                  if (activity.lastMarker != null) {
                     activity.lastMarker.destroy();
                  }
                  activity.lastMarker = activity.aMap.addMarker((new MarkerOptions()).position(activity.lastLatLng).visible(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lookcar)));
                  activity.lastLatLng = newLatLng2;
                  if (activity.carMarker != null) {
                     activity.carMarker.destroy();
                  }

                  activity.updateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(newLatLng2, 18.0F, 30.0F, 30.0F)));
                  activity.carMarker = activity.aMap.addMarker(new MarkerOptions().position(newLatLng2).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lookcar)));
                  System.out.println("获取的位置; " + newLatLng2);
                  // The point is added both to this screen's pathPoints and to the shared
                  // MyApplication.trackPoints. Each update adds a new polyline over the whole
                  // shared list and keeps it in trackLine.
                  activity.pathPoints.add(newLatLng2);
                  MyApplication.trackPoints.add(newLatLng2);
                  activity.trackLine = activity.aMap.addPolyline((new PolylineOptions()).addAll(MyApplication.trackPoints).width(6.0F)
                     .color(activity.getResources().getColor(R.color.pickerview_timebtn_nor)));
                  if (activity.startMarker != null) {
                     activity.startMarker.destroy();
                  }

                  // trackPoints was just appended to, so index 0 exists. The start marker sits at
                  // the first point of the shared track, as stored.
                  LatLng latLng1 = MyApplication.trackPoints.get(0);
                  System.out.println("获取的位置latLng1" + latLng1);
                  activity.startConverter.coord(latLng1);
                  activity.startConverter.convert();
                  activity.startMarker = activity.aMap.addMarker((new MarkerOptions()).position(latLng1).visible(true)
                     .icon(BitmapDescriptorFactory.fromResource(R.mipmap.qidian)));
                  // segmentDistance is the straight-line distance in metres between the new car
                  // marker and the hidden previous-point marker, so both markers must be added
                  // before this line.
                  activity.segmentDistance = AMapUtils.calculateLineDistance(activity.carMarker.getPosition(), activity.lastMarker.getPosition());
                  activity.distanceSum += activity.segmentDistance;
                  System.out.println("Alldistance" + MyApplication.allDistance);
                  // The label reads MyApplication.allDistance, not distanceSum. Above 1000 m it
                  // shows kilometres to one decimal, so 1234.0 gives "1.2 km". Otherwise intValue
                  // truncates the metres, so 987.6 gives "987 m" and exactly 1000 shows "1000 m".
                  if (MyApplication.allDistance > 1000.0D) {
                     activity.displayDistance = MyApplication.allDistance / 1000.0D;
                     activity.mileageText.setText("行驶里程: " + new DecimalFormat("0.0").format(activity.displayDistance) + " km");
                  } else {
                     activity.displayDistance = MyApplication.allDistance;
                     int distance = (new Double(activity.displayDistance)).intValue();
                     activity.mileageText.setText("行驶里程: " + distance + " m");
                  }
               } else {
                  // Each station fix increments stationCount. Until the count exceeds 10, which is
                  // the 11th station message since the last gprs reset, the car is shown at the
                  // saved GPS point if there is one, else at the station point. Neither of those
                  // paths updates lastLatLng or the mileage.
                  if (localState != null && localState.equals("station")) {
                     ++activity.stationCount;
                     activity.locationTypeImage.setVisibility(View.VISIBLE);
                     activity.locationTypeImage.setImageResource(R.mipmap.image_jizhan);
                     String tempLatitude = PrefsHelper.getInstance().getString("gpslatitude", "");
                     String tempLongitude = PrefsHelper.getInstance().getString("gpslongitude", "");
                     // Past that count the station point is treated like a gprs fix at raw
                     // coordinates: hidden previous marker, track extension and a measured
                     // segment, but no start marker redraw.
                     if (activity.stationCount > 10) {
                        LatLng tempLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        activity.converter.coord(tempLatLng);
                        LatLng newLatLng3 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        if (activity.lastMarker != null) {
                           activity.lastMarker.destroy();
                        }
                        activity.lastMarker = activity.aMap.addMarker((new MarkerOptions()).position(activity.lastLatLng).visible(false).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lookcar)));
                        activity.lastLatLng = newLatLng3;
                        if (activity.carMarker != null) {
                           activity.carMarker.destroy();
                        }

                        activity.updateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(newLatLng3, 18.0F, 30.0F, 30.0F)));
                        activity.carMarker = activity.aMap.addMarker(new MarkerOptions().position(newLatLng3).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lookcar)));
                        System.out.println("获取的位置; " + newLatLng3);
                        activity.pathPoints.add(newLatLng3);
                        MyApplication.trackPoints.add(newLatLng3);
                        activity.trackLine = activity.aMap.addPolyline((new PolylineOptions()).addAll(MyApplication.trackPoints).width(6.0F)
                           .color(activity.getResources().getColor(R.color.pickerview_timebtn_nor)));
                        activity.segmentDistance = AMapUtils.calculateLineDistance(activity.carMarker.getPosition(), activity.lastMarker.getPosition());
                        activity.distanceSum += activity.segmentDistance;
                        // Uses the same thresholds as the gprs path. The kilometre value is also
                        // kept in mileageKm, and metres are rounded half-even instead of
                        // truncated, so 987.6 gives "988 m".
                        if (MyApplication.allDistance > 1000.0D) {
                           activity.displayDistance = MyApplication.allDistance / 1000.0D;
                           String s = new DecimalFormat("0.0").format(activity.displayDistance);
                           activity.mileageKm = activity.displayDistance;
                           activity.mileageText.setText("行驶里程: " + s + " km");
                        } else {
                           activity.displayDistance = MyApplication.allDistance;
                           DecimalFormat decimalFormat = new DecimalFormat("0");
                           String mileage = decimalFormat.format(Double.parseDouble(activity.displayDistance + ""));
                           activity.mileageText.setText("行驶里程: " + mileage + " m");
                        }
                     } else if (!tempLatitude.equals("") && !tempLongitude.equals("")) {
                        // Fall back to the last saved GPS position
                        LatLng latLng5 = new LatLng(Double.parseDouble(tempLatitude), Double.parseDouble(tempLongitude));
                        activity.converter.coord(latLng5);
                        // localState is "station" in this branch, so the saved point is drawn as
                        // stored.
                        LatLng latLng6 = new LatLng(Double.parseDouble(tempLatitude), Double.parseDouble(tempLongitude));
                        if (localState != null && localState.equals("gprs")) {
                           latLng6 = activity.converter.convert();
                        }

                        if (activity.carMarker != null) {
                           activity.carMarker.destroy();
                        }

                        activity.updateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng6, 18.0F, 30.0F, 30.0F)));
                        activity.carMarker = activity.aMap.addMarker(new MarkerOptions().position(latLng6).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lookcar)));
                        System.out.println("获取的位置; " + latLng6);
                        activity.pathPoints.add(latLng6);
                        MyApplication.trackPoints.add(latLng6);
                        activity.trackLine = activity.aMap.addPolyline((new PolylineOptions()).addAll(MyApplication.trackPoints).width(6.0F)
                           .color(activity.getResources().getColor(R.color.pickerview_timebtn_nor)));
                     } else {
                        // With no saved GPS position the station point itself is drawn, and it is
                        // still appended to the shared track.
                        LatLng latLng5 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        activity.converter.coord(latLng5);
                        LatLng latLng6 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        if (localState != null && localState.equals("gprs")) {
                           latLng6 = activity.converter.convert();
                        }

                        if (activity.carMarker != null) {
                           activity.carMarker.destroy();
                        }

                        activity.updateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng6, 18.0F, 30.0F, 30.0F)));
                        activity.carMarker = activity.aMap.addMarker(new MarkerOptions().position(latLng6).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lookcar)));
                        System.out.println("获取的位置; " + latLng6);
                        activity.pathPoints.add(latLng6);
                        MyApplication.trackPoints.add(latLng6);
                        activity.trackLine = activity.aMap.addPolyline((new PolylineOptions()).addAll(MyApplication.trackPoints).width(6.0F)
                           .color(activity.getResources().getColor(R.color.pickerview_timebtn_nor)));
                     }
                  } else {
                     // Reached for gprs before lastLatLng is set, and for states other than gprs
                     // or station. The car moves and pathPoints grows, but
                     // MyApplication.trackPoints does not, so the new polyline repeats the
                     // existing track.
                     LatLng newLatLng5 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                     activity.converter.coord(newLatLng5);
                     LatLng newLatLng6 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                     if (localState != null && localState.equals("gprs")) {
                        newLatLng6 = activity.converter.convert();
                     }

                     if (activity.carMarker != null) {
                        activity.carMarker.destroy();
                     }

                     activity.updateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(newLatLng6, 18.0F, 30.0F, 30.0F)));
                     activity.carMarker = activity.aMap.addMarker(new MarkerOptions().position(newLatLng6).icon(BitmapDescriptorFactory.fromResource(R.mipmap.lookcar)));
                     System.out.println("获取的位置; " + newLatLng6);
                     activity.pathPoints.add(newLatLng6);
                     activity.trackLine = activity.aMap.addPolyline((new PolylineOptions()).addAll(MyApplication.trackPoints).width(6.0F)
                        .color(activity.getResources().getColor(R.color.pickerview_timebtn_nor)));
                  }
               }
               break;
            }

            activity.locationTypeImage.setVisibility(View.GONE);
            break;
         // Success means expectedLockState is non-null and equals reportedLockState.
         case 80:
            // Poll for the result of a power command
            if (activity.expectedLockState != null && activity.expectedLockState.equals(activity.reportedLockState)) {
               activity.hideLoading();
               // For commandType 5 and 9, voiceEnabled picks the spoken clip and otherwise a
               // generic tone plays. Any other command type plays nothing.
               switch (activity.commandType) {
                  case 5:
                     if (activity.soundPlayer != null && activity.soundPlayer.isReady()) {
                        if (activity.voiceEnabled) {
                           activity.soundPlayer.play(R.raw.recovery_circuit_success);
                        } else {
                           activity.soundPlayer.play(R.raw.elogonsound);
                        }

                        // expectedLockState is cleared only when the player is ready. Otherwise the
                        // next poll matches again and repeats the success toast.
                        activity.expectedLockState = null;
                     }
                     break;
                  case 9:
                     if (activity.soundPlayer != null && activity.soundPlayer.isReady()) {
                        if (activity.voiceEnabled) {
                           activity.soundPlayer.play(R.raw.power_failure_success);
                        } else {
                           activity.soundPlayer.play(R.raw.elogonsound);
                        }

                        activity.expectedLockState = null;
                     }
                     break;
               }

               Toast.makeText(activity, "指令执行成功", Toast.LENGTH_SHORT).show();
               // pollCount resets only when a timer was running. With a live timer, the reset also
               // stops the failure check below from firing on the same message.
               if (activity.timer != null) {
                  activity.timer.cancel();
                  activity.timer = null;
                  activity.pollCount = 0;
               }
            }

            // Failure is declared when pollCount is exactly 20. The loading view closes in either
            // case, but the toast and sound follow only if the timer was still running.
            if (activity.pollCount == 20) {
               activity.hideLoading();
               if (activity.timer != null) {
                  activity.timer.cancel();
                  activity.timer = null;
                  activity.pollCount = 0;
                  Toast.makeText(activity, "指令执行失败", Toast.LENGTH_SHORT).show();
                  switch (activity.commandType) {
                     case 5:
                        if (activity.soundPlayer != null && activity.soundPlayer.isReady()) {
                           if (activity.voiceEnabled) {
                              activity.soundPlayer.play(R.raw.recovery_circuit_fail);
                           } else {
                              activity.soundPlayer.play(R.raw.exclamation);
                           }

                           activity.expectedLockState = null;
                        }
                        break;
                     case 9:
                        if (activity.soundPlayer != null && activity.soundPlayer.isReady()) {
                           if (activity.voiceEnabled) {
                              activity.soundPlayer.play(R.raw.power_failure_fail);
                           } else {
                              activity.soundPlayer.play(R.raw.exclamation);
                           }

                           activity.expectedLockState = null;
                        }
                        break;
                  }
               }
            }
            break;
      }

   }
}
