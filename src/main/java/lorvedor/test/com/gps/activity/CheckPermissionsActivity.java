/*
 * Base activity for screens that need runtime permissions. onResume asks for whichever of
 * needPermissions are not yet granted, and onRequestPermissionsResult turns any refusal into a
 * dialog. The isNeedCheck flag links the two, so the request is not repeated on every resume after
 * the user has answered.
 */
package lorvedor.test.com.gps.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the app needs (location for the map, phone state for the login's
 * PHONE_IMEI, camera for the scanner) once the screen shows; if any is denied a dialog offers to ask
 * again.
 */
public class CheckPermissionsActivity extends BaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Subclasses may replace this array; each request covers only the entries still missing at
     * that moment.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };

    // Checked once; after the first answer only the dialog asks again.
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            requestPermissions();
        }
    }

    // Runtime permissions exist from API 23 on; before that they are granted at install.
    void requestPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Only missing permissions are collected. For example, with location granted but phone
        // state and camera not, the request carries two entries.
        for (String permission : needPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Nothing is requested when all are granted, so onRequestPermissionsResult is not called
        // and isNeedCheck stays true, repeating this check on each resume.
        if (denied.size() > 0) {
            requestPermissions(denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            isNeedCheck = false;
            // An empty grantResults, as when the request is interrupted, shows no dialog.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showMissingPermissionDialog();
                    return;
                }
            }
        }
    }

    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限（定位、电话、相机），部分功能将无法使用，请授予权限");
        builder.setPositiveButton("重新授权", new CheckPermissionsClickListener(this));
        builder.show();
    }
}
