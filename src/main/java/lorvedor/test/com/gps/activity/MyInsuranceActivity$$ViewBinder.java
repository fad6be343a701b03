/*
 * Wires MyInsuranceActivity's annotated fields and click method to the inflated layout. bind looks
 * up each id in source, casts the view into the target's field and attaches the back listener;
 * unbind clears the fields again.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;

import lorvedor.test.com.gps.R;

/**
 * Binds MyInsuranceActivity's views. findRequiredView throws if an id is missing from the layout.
 * title_left goes to left() through MyInsuranceBackClickListener.
 */
public class MyInsuranceActivity$$ViewBinder<T extends MyInsuranceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup comes before its cast. The quoted text names the field in the exception thrown
    // when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    target.pbProgress = finder.castView(view, R.id.pbProgress, "field 'pbProgress'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.title_left, "method 'left'");
    view.setOnClickListener(new MyInsuranceBackClickListener(this, target));
  }

  /**
   * Clears only the three fields. The click listener set on title_left stays on the view.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.pbProgress = null;
    target.mTitle = null;
  }
}
