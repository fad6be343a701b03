/*
 * Handles the reply to an instruct sent from FunctionActivity. On result "1" it stores the
 * returned serialNumber and, based on activity.instructCode, records the state the instruct is
 * expected to produce. It then makes sure a pollTimer runs InstructPollTask at once and every 1000
 * ms after that. Result "-1" and network failures dismiss the progress dialog and show a toast.
 */
package lorvedor.test.com.gps.activity;

import android.widget.Toast;

import java.util.Timer;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

class InstructCallback extends AsyncHttpResponseHandler{
    final FunctionActivity activity;
    InstructCallback(FunctionActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        System.out.println("setInstructMain:" + content);
        try{
            JSONObject json=new JSONObject(content);
            String result=json.getString("result");
            if(result.equals("1")){
                // Stored before the state branches and the timer setup, so it is on the activity
                // before polling starts.
                activity.serialNumber =json.getString("serialNumber");
                System.out.println("serialNumber  "+activity.serialNumber);
                // Codes 1 to 3 set expectedFortifyState, 4 and 7 set expectedElectricState, and 5 and
                // 9 set expectedLockState. Code 6 sets none, and other codes only start polling.
                if(activity.instructCode == 1){
                    System.out.println("instruct设防");
                    activity.expectedFortifyState = "1";
                }else if(activity.instructCode == 2){
                    System.out.println("instruct取消设防");
                    activity.expectedFortifyState = "0";
                }else if(activity.instructCode == 3){
                    System.out.println("instruct静音设防");
                    activity.expectedFortifyState = "2";
                }else if(activity.instructCode == 4){
                    activity.expectedElectricState = "1";
                    System.out.println("instruct启动");
                }else if(activity.instructCode == 5){
                    activity.expectedLockState = "0";
                    System.out.println("instruct恢复电路");
                }else if(activity.instructCode == 6){
                    System.out.println("instruct坐垫锁");
                    // Code 6 starts the timer here, so the shared check below finds it set and
                    // does not create a second one.
                    if (null==activity.pollTimer){
                        activity.pollTimer = new Timer();
                        activity.pollTimer.schedule(new InstructPollTask(activity),0, 1000);
                    }
                }else if(activity.instructCode == 7){
                    activity.expectedElectricState = "0";
                    System.out.println("instruct关闭启动 ");
                }else if(activity.instructCode == 9){
                    activity.expectedLockState = "1";
                    System.out.println("instruct锁车");
                }
                // pollTimer is created only while it is null, so later successes reuse the running
                // timer rather than adding a second poll schedule.
                if (null==activity.pollTimer){
                    activity.pollTimer = new Timer();
                    activity.pollTimer.schedule(new InstructPollTask(activity),0, 1000);
                }
            }else if(result.equals("-1")){
                activity.dismissProgressDialog();
                Toast.makeText(activity.getApplicationContext(),"指令执行失败",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.dismissProgressDialog();
        Toast.makeText(activity.getApplicationContext(),"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
    }
}
