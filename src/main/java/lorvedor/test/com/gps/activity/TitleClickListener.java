/*
 * Debounced click handler that the ButterKnife view binder creates for ContactsActivity; each
 * click that passes the debounce calls the activity's title() method.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

class TitleClickListener extends butterknife.internal.DebouncingOnClickListener{
    final ContactsActivity$$ViewBinder binder;
    final ContactsActivity activity;
    TitleClickListener(ContactsActivity$$ViewBinder binder, ContactsActivity activity){
        this.binder=binder;
        this.activity=activity;
    }
    @Override
    public void doClick(View view) {
        activity.title();
    }
}
