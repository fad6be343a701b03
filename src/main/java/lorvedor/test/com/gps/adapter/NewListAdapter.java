/*
 * Adapter for the message ListView: getView reuses row views through a four-field ViewHolder in
 * each row's tag, and refills every field from the NewsItem at that position.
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
import lorvedor.test.com.gps.model.NewsItem;

/**
 * Shows the messages row by row (title, text, date and a dot while unread). It reads the list it
 * was given, so the caller changes that list and then calls notifyDataSetChanged.
 */
public class NewListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<NewsItem> items;

    public NewListAdapter(Context context, List<NewsItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the NewsItem itself; ids are plain positions, not stable across list changes.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the parent's layout params; the
            // ListView adds the row.
            convertView = inflater.inflate(R.layout.item_news_list, parent, false);
            holder = new ViewHolder();
            holder.unread = convertView.findViewById(R.id.news_unread);
            holder.title = (TextView) convertView.findViewById(R.id.news_title);
            holder.content = (TextView) convertView.findViewById(R.id.news_content);
            holder.date = (TextView) convertView.findViewById(R.id.news_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null STATE also shows the dot, since equals is called on the literal; INVISIBLE, not
        // GONE, keeps the dot's space in the row layout. Every field below is set on each call, as
        // a reused row still holds the previous message's texts and dot state.
        NewsItem item = items.get(position);
        // STATE "0" is a message already read (NewsDetailActivity.updateState sends STATUS "0").
        holder.unread.setVisibility("0".equals(item.getSTATE()) ? View.INVISIBLE : View.VISIBLE);
        holder.title.setText(item.getTITLE());
        holder.content.setText(item.getCONTENT());
        holder.date.setText(item.getDATE());
        return convertView;
    }

    static class ViewHolder {
        View unread;
        TextView title;
        TextView content;
        TextView date;
    }
}
