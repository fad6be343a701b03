/*
 * Handles the reply to the hardware version check sent from AboutActivity. A JSON reply with
 * result "1" opens a dialog with confirm and cancel buttons, any other result shows the server
 * message as a toast, and a network failure shows a fixed toast. Both dialog buttons receive this
 * callback, so they reach the activity through its field.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import lorvedor.test.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AboutVersionCallback extends AsyncHttpResponseHandler{
    final AboutActivity activity;
    AboutVersionCallback(AboutActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        System.out.println("GPS检查硬件是否为最新版本接口:"+content);
        try{
            JSONObject json = new JSONObject(content);
            String result = json.getString("result");
            if(result.equals("1")){
                // Saved on the activity before the dialog is built. A missing remark key makes
                // getString throw, so no dialog appears.
                activity.remark = json.getString("remark");
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("温馨提示");
                dialog.setMessage(json.getString("message")+json.getString("VERSION_NAME"));
                dialog.setPositiveButton("确定",new UpdateConfirmListener(this));
                dialog.setNegativeButton("取消",new UpdateCancelListener(this));
                dialog.show();
            }else{
                ToastUtil.show(activity,json.getString("message"));
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        Toast.makeText(activity.getApplicationContext(),"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
    }
}
