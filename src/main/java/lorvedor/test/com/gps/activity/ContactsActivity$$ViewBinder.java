/*
 * Butter Knife binder for ContactsActivity. bind looks up each view in the layout source, casts it
 * into the activity's fields and attaches the two click listeners, and unbind clears the fields
 * again.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;

import lorvedor.test.com.gps.R;

/**
 * Binds ContactsActivity's views. findRequiredView throws if an id is missing from the layout.
 * add_contacts and title_left go through the named listener classes.
 */
public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_phone, "field 'mUserPhone'");
    // castView throws if the found view is not of the field's declared type.
    target.mUserPhone = finder.castView(view, R.id.user_phone, "field 'mUserPhone'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.add_contacts, "method 'add_contacts'");
    // The listener keeps a reference to the target, so the activity stays reachable for as long as
    // the view holds the listener.
    view.setOnClickListener(new AddContactsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.title_left, "method 'title'");
    view.setOnClickListener(new TitleClickListener(this, target));
  }

  /**
   * Only the three view fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mUserPhone = null;
    target.mTitle = null;
    target.mListView = null;
  }
}
