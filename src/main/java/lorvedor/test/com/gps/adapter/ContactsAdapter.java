/*
 * Adapter for the contacts ListView: getView inflates a row only when the list offers no view to
 * reuse, caching its two text views in a ViewHolder stored as the tag.
 */
package lorvedor.test.com.gps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.model.ContactEntry;

/**
 * Shows the contacts list row by row (nickname and phone). It reads the list it was given, so the
 * caller changes that list and then calls notifyDataSetChanged.
 */
public class ContactsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<ContactEntry> contacts;

    public ContactsAdapter(Context context, List<ContactEntry> contacts) {
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ContactEntry itself, so callers cast the Object back.
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when entries are inserted or removed and are not
        // stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the row's layout params without
            // adding it; the ListView adds it itself.
            convertView = inflater.inflate(R.layout.item_contacts, parent, false);
            holder = new ViewHolder();
            holder.nickname = (TextView) convertView.findViewById(R.id.contact_nickname);
            holder.phone = (TextView) convertView.findViewById(R.id.contact_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactEntry contact = contacts.get(position);
        // Both texts are set on every call, since a reused row still shows the previous contact.
        holder.nickname.setText(contact.getNickname());
        holder.phone.setText(contact.getPhone());
        return convertView;
    }

    static class ViewHolder {
        TextView nickname;
        TextView phone;
    }
}
