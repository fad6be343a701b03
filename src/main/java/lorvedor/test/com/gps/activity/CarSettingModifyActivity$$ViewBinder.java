/*
 * Wires the view with id R.id.unbund as the required click target and attaches an
 * UnbindClickListener built from this binder and the activity; finding the view fails if the
 * layout lacks it, and unbind does nothing.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorvedor.test.com.gps.R;

public class CarSettingModifyActivity$$ViewBinder<T extends CarSettingModifyActivity>
        implements ViewBinder<T> {
    @Override
    public void unbind(T target) {

    }

    @Override
    public void bind(Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source,
                R.id.unbund, "method 'unbund'");
        view.setOnClickListener(new UnbindClickListener(this, target));
    }
}
