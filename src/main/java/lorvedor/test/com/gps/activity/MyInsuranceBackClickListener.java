/*
 * Sends a click on the insurance screen's back control to MyInsuranceActivity.left(). Butter
 * Knife's DebouncingOnClickListener drops repeat clicks that arrive before the main thread runs
 * again.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyInsuranceBackClickListener extends DebouncingOnClickListener {
    final MyInsuranceActivity$$ViewBinder binder;
    final MyInsuranceActivity activity;

    MyInsuranceBackClickListener(MyInsuranceActivity$$ViewBinder binder, MyInsuranceActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.left();
    }
}
