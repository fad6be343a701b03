/*
 * Handles the reply that confirms an instruct was carried out on FunctionActivity. It reports the
 * outcome to the activity's uiHandler as message 10 for result "1", 20 for any other result and 30
 * for a network failure.
 */
package lorvedor.test.com.gps.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

class ConfirmInstructCallback extends AsyncHttpResponseHandler{
    final FunctionActivity activity;
    ConfirmInstructCallback(FunctionActivity activity){
        this.activity=activity;

    }
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        System.out.println("确认指令执行成功接口:"+content);
        try {
            JSONObject json = new JSONObject(content);
            String result = json.getString("result");
            if(result.equals("1")){
                // Only the success branch dismisses the progress dialog here.
                activity.dismissProgressDialog();
                activity.uiHandler.obtainMessage(10).sendToTarget();
                System.out.println("执行成功");
            }else{
                activity.uiHandler.obtainMessage(20).sendToTarget();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.uiHandler.obtainMessage(30).sendToTarget();
    }
}
