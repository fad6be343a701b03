/*
 * Wires HelpActivity's fields and click handler to its layout. bind looks up the webView and title
 * views, which must exist, casts them into mWebView and mTitle, and routes clicks on title_left to
 * titleLeft through a debouncing listener that drops rapid repeat taps. unbind clears both fields.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import lorvedor.test.com.gps.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.title_left, "method 'titleLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.titleLeft();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mTitle = null;
  }
}
