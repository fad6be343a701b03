/*
 * Handles the brand list reply by rebuilding SortListActivity.brandList from the JSON and then
 * asking the activity to redraw it.
 */
package lorvedor.test.com.gps.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.model.CarInfo;
import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply to BRAND_LIST: result "1" gives varList[] with BRAND_ID and BRAND_NAME, which the list
 * shows sorted; any other result shows the server's message.
 */
class BrandListCallback extends AsyncHttpResponseHandler {
    final SortListActivity activity;

    BrandListCallback(SortListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        System.out.println("品牌列表:" + content);
        try {
            JSONObject json = new JSONObject(content);
            if (json.getString("result").equals("1")) {
                // The old entries are cleared first, so a repeated request replaces the list
                // instead of appending to it. If a later item lacks a key, the catch leaves the
                // list partly filled and showBrands is not called.
                activity.brandList.clear();
                JSONArray varList = json.getJSONArray("varList");
                for (int i = 0; i < varList.length(); i++) {
                    JSONObject item = varList.getJSONObject(i);
                    CarInfo brand = new CarInfo();
                    // Only the id and the name are read; no other CarInfo field is set here.
                    brand.setBrandId(item.getString("BRAND_ID"));
                    brand.setBrandName(item.getString("BRAND_NAME"));
                    activity.brandList.add(brand);
                }
                activity.showBrands();
            } else {
                ToastUtil.show(activity, json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // On a transport failure the current list is left as it was.
        ToastUtil.show(activity, "操作失败，请检查网络后重试");
    }
}
