/*
 * Posted with a delay by MainHandler, this stops push delivery and shows a non-cancelable dialog
 * saying the account has logged in elsewhere. The dialog's only button goes to
 * KickOutConfirmListener, and any exception is only printed.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

class KickOutTask implements Runnable {
    final MainHandler handler;

    KickOutTask(MainHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            JPushInterface.stopPush(this.handler.activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.handler.activity);
            builder.setTitle("温馨提示");
            builder.setMessage("您的账号已在别处登录，请重新登录");
            builder.setPositiveButton("知道了", new KickOutConfirmListener(this));
            builder.setCancelable(false);
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
