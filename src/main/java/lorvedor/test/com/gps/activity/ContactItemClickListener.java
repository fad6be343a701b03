/*
 * Opens CarUserActivity for the tapped contact and passes its phone and nickname as the "phone"
 * and "nickname" extras.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvedor.test.com.gps.model.ContactEntry;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsActivity activity;
    ContactItemClickListener(ContactsActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes activity.contacts directly, so that list must stay in the same
        // order as the rows shown.
        ContactEntry contactsDto = activity.contacts.get(position);
        Intent intent = new Intent(activity, CarUserActivity.class);
        intent.putExtra("phone",contactsDto.getPhone());
        intent.putExtra("nickname",contactsDto.getNickname());
        activity.startActivity(intent);
    }
}
