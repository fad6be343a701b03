/*
 * Connects an OrderListActivity to its layout. bind stores the required listView and title views
 * in mListView and mTitle, and sends clicks on title_left to titleleft through a debouncing
 * listener. unbind clears the two fields but leaves that listener in place.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;

import lorvedor.test.com.gps.R;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.title_left, "method 'titleleft'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.titleleft();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mTitle = null;
  }
}
