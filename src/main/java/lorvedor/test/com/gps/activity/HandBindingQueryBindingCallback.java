/*
 * Handles the member's binding list after a successful bind. Every IMEI from entries whose ROLE is
 * "1" goes into activity.ownedImeis; JPush is then resumed and those IMEIs are set as tags, and
 * HandBindingTagCallback logs the outcome. queryCarSettings for MyApplication.imei then runs
 * whatever the result, so the loading dialog and the timeout stay up until
 * HandBindingQueryCarCallback answers.
 */
package lorvedor.test.com.gps.activity;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply to QUERY_BINDINGS: as at login, the IMEIs of the member's ROLE "1" devices (split on
 * commas) become the push tags. Then the bound device's car settings are checked.
 */
class HandBindingQueryBindingCallback extends AsyncHttpResponseHandler {
    final HandBindingActivity activity;

    HandBindingQueryBindingCallback(HandBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        System.out.println("绑定列表:" + content);
        try {
            JSONObject json = new JSONObject(content);
            if (json.getString("result").equals("1")) {
                JSONArray varList = json.getJSONArray("varList");
                for (int i = 0; i < varList.length(); i++) {
                    JSONObject item = varList.getJSONObject(i);
                    if (item.getString("ROLE").equals("1")) {
                        // An entry whose IMEI is "a,b" adds two tags. setTags takes a Set, so an
                        // IMEI that repeats across entries is kept only once.
                        for (String temp : item.getString("IMEI").split(",")) {
                            activity.ownedImeis.add(temp);
                        }
                    }
                }
                JPushInterface.resumePush(activity);
                JPushInterface.setTags(activity, activity.ownedImeis, new HandBindingTagCallback(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so it also runs on a parse error or on a result other
        // than "1".
        activity.queryCarSettings(MyApplication.imei);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.timeoutTimer.cancel();
        activity.loadingDialog.cancel();
        ToastUtil.show(activity, "操作失败，请检查网络后重试");
    }
}
