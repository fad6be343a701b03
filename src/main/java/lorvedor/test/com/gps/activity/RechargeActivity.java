/*
 * A recharge page whose only logic is optional text and navigation. onCreate sets the title, shows
 * or hides the remaining-days line depending on the intent, and wires two rows. onClick closes the
 * screen or opens the order list.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import lorvedor.test.com.gps.R;

/**
 * Data-plan recharge screen, opened from the reminder popup: shows the remaining days when handed
 * ("REMAIN_TIME") and a 充值记录 row that opens OrderListActivity.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_recharge);
        ((TextView) findViewById(R.id.title)).setText("流量充值");
        TextView remainText = (TextView) findViewById(R.id.remain_time);
        String remainTime = getIntent().getStringExtra("REMAIN_TIME");
        // Only a missing extra hides the line. Any present value, for example "30", is shown after
        // the label text.
        if (remainTime != null) {
            remainText.setText("流量剩余天数：" + remainTime);
        } else {
            // GONE also frees the line's space in the layout, unlike INVISIBLE.
            remainText.setVisibility(View.GONE);
        }
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.relative_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.relative_order:
                // OrderListActivity opens on top of this screen, so back returns here.
                startActivity(new Intent(this, OrderListActivity.class));
                break;
            default:
                break;
        }
    }
}
