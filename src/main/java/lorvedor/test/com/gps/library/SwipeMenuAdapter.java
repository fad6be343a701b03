/*
 * Wraps the list's real adapter: every data and state query goes straight through, and only
 * getView changes what is returned. When the list has a menu creator, each row view is handed back
 * inside a SwipeMenuLayout. That layout's menu buttons are built once, when the layout is first
 * made, and are then reused for whatever position it later shows. Observers are registered on the
 * wrapped adapter, so its own notifyDataSetChanged reaches the list without passing through this
 * class.
 */
package lorvedor.test.com.gps.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Hands everything to the caller's adapter and, once a SwipeMenuCreator is set, puts each row view
 * into a SwipeMenuLayout. A reused row starts closed, so a menu never stays open over other data.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

    final ListAdapter adapter;
    final PullToRefreshSwipeMenuListView listView;

    SwipeMenuAdapter(ListAdapter adapter, PullToRefreshSwipeMenuListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Checked on every call; with no creator, the caller's row view is returned unwrapped.
        if (listView.menuCreator == null) {
            return adapter.getView(position, convertView, parent);
        }
        SwipeMenuLayout layout;
        // ListView recycles views per view type, so a reused layout's contentView came from a row
        // of the same type and can be offered back to the wrapped adapter as its convertView.
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            layout.close();
            View content = adapter.getView(position, layout.contentView, parent);
            // The wrapped adapter may ignore the offered view and inflate a new one; only in that
            // case is the layout's content swapped.
            if (content != layout.contentView) {
                layout.setContentView(content);
            }
        } else {
            // The creator runs once per newly built layout, never per position, so the buttons
            // cannot depend on which row the layout later shows.
            SwipeMenu menu = new SwipeMenu();
            listView.menuCreator.create(menu);
            layout = new SwipeMenuLayout(adapter.getView(position, convertView, parent), menu, listView);
        }
        // Refreshed on every bind, so a menu click reports the row now shown rather than the one
        // the layout was first built for.
        layout.position = position;
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    /**
     * Passed on unchanged: every view type is wrapped the same way, so wrapping adds no type of
     * its own.
     */
    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
