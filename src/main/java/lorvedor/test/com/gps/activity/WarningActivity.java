/*
 * Alarm screen: onCreate fills one text view from the launching intent and wires a single button
 * whose click closes the screen.
 */
package lorvedor.test.com.gps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lorvedor.test.com.gps.R;

/**
 * Shows a pushed alarm (extra "NAME") until its button is pressed.
 */
public class WarningActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below; a missing "NAME" extra gives null, and
        // the text view then shows nothing.
        setContentView(R.layout.activity_warning);
        ((TextView) findViewById(R.id.warning_text)).setText(getIntent().getStringExtra("NAME"));
        findViewById(R.id.warning_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
