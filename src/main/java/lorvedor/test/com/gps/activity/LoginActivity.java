/*
 * On launch, chooses between the login form and the main screen using PrefsHelper's LOGINNAME and
 * PASSWORD. When both are stored, onCreate skips the layout entirely. Otherwise the form's button
 * checks the input, stores it and hands off to MainActivity. backToLogin is the shared exit that
 * other screens' confirm listeners call.
 */
package lorvedor.test.com.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.utils.PrefsHelper;
import lorvedor.test.com.gps.utils.ToastUtil;

/**
 * The launcher. The form stores LOGINNAME and PASSWORD and opens MainActivity, which logs in with them
 * when the network is up. With both already stored MainActivity opens at once; the ways back here
 * (failed login, logged in elsewhere, not authorised) clear the password first.
 */
public class LoginActivity extends CheckPermissionsActivity implements View.OnClickListener {

    EditText loginNameEdit;
    EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String loginName = PrefsHelper.getInstance().getString("LOGINNAME", "");
        String password = PrefsHelper.getInstance().getString("PASSWORD", "");
        // Both must be non-empty. A stored name with an empty password, as backToLogin leaves
        // things, shows the form with the name already filled in.
        if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returns before setContentView, so on this path the form fields are never created.
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_login);
        loginNameEdit = (EditText) findViewById(R.id.login_name);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        loginNameEdit.setText(loginName);
        findViewById(R.id.login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String loginName = loginNameEdit.getText().toString().trim();
        // Unlike the name, the password is not trimmed, so its spaces count as characters.
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "账号和密码不能为空");
            return;
        }
        PrefsHelper.getInstance().putString("LOGINNAME", loginName);
        // Both are saved before MainActivity starts, so they are in prefs when it opens.
        PrefsHelper.getInstance().putString("PASSWORD", password);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The way back here from another screen: clears the stored ids and the password (so this form
     * shows instead of reopening MainActivity) and starts a new task.
     */
    static void backToLogin(Activity from) {
        Intent intent = new Intent(from, LoginActivity.class);
        // CLEAR_TASK makes the login page the only activity in the task, so back from it leaves
        // the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
        // startActivity only queues the launch, and the new LoginActivity's onCreate runs after
        // this method returns, so it already reads the emptied PASSWORD and shows the form.
        PrefsHelper.getInstance().putString("memberId", "");
        PrefsHelper.getInstance().putString("sessionId", "");
        PrefsHelper.getInstance().putString("imei", "");
        PrefsHelper.getInstance().putString("PASSWORD", "");
        from.finish();
    }
}
