/*
 * Adapter for the recharge-record ListView: getView inflates item_order_list only when no row is
 * offered for reuse, caching the two text views in a ViewHolder set as the row's tag.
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
import lorvedor.test.com.gps.model.OrderItem;

/**
 * Shows the recharge records row by row (time and amount). It reads the list it was given, so the
 * caller changes that list and then calls notifyDataSetChanged.
 */
public class OrderListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<OrderItem> orders;

    public OrderListAdapter(Context context, List<OrderItem> orders) {
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the OrderItem itself; ids are positions and change when the list changes.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Parent given with attachToRoot false so the row gets the parent's layout params; the
            // ListView attaches it.
            convertView = inflater.inflate(R.layout.item_order_list, parent, false);
            holder = new ViewHolder();
            holder.created = (TextView) convertView.findViewById(R.id.order_created);
            holder.price = (TextView) convertView.findViewById(R.id.order_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderItem order = orders.get(position);
        // Both texts are written on every call, as a reused row still shows the previous order;
        // the texts are shown as the model returns them, with no formatting.
        holder.created.setText(order.getCreated());
        holder.price.setText(order.getPrice());
        return convertView;
    }

    static class ViewHolder {
        TextView created;
        TextView price;
    }
}
