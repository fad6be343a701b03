/*
 * Debounced click handler that the ButterKnife view binder creates for ContactsActivity; each
 * click that passes the debounce calls the activity's add_contacts().
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

class AddContactsClickListener extends butterknife.internal.DebouncingOnClickListener{
    final ContactsActivity$$ViewBinder binder;
    final ContactsActivity activity;
    AddContactsClickListener(ContactsActivity$$ViewBinder binder,ContactsActivity activity){
        this.binder=binder;
        this.activity=activity;
    }
    @Override
    public void doClick(View view) {
        activity.add_contacts();
    }
}
