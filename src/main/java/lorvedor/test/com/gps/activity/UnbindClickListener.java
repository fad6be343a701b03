/*
 * Listener that CarSettingModifyActivity$$ViewBinder creates for the unbind view, holding both the
 * binder and the activity.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

/**
 * Extends ButterKnife's debouncing listener, so a quick burst of taps on 解绑 reaches unbund()
 * only once.
 */
class UnbindClickListener extends butterknife.internal.DebouncingOnClickListener {
    final CarSettingModifyActivity$$ViewBinder binder;
    final CarSettingModifyActivity activity;

    UnbindClickListener(CarSettingModifyActivity$$ViewBinder binder, CarSettingModifyActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        // doClick is the hook the debouncing base calls from its own onClick.
        activity.unbund();
    }
}
