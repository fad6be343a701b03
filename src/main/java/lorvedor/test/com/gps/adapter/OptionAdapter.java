/*
 * One adapter class serves several pickers because type is fixed per instance; each list needs its
 * own OptionAdapter built with the right type. Rows reuse views through the tag holder.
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
import lorvedor.test.com.gps.model.CarInfo;

/**
 * The rows of the car-setting pickers. The type says which field a row shows: 1 the model name,
 * 2 the colour, 3 the battery capacity, 4 the motor power, 5 the top speed. getItem gives the
 * CarInfo itself (the model list needs its id); each row's ViewHolder is its tag.
 */
public class OptionAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<CarInfo> options;
    /**
     * Read on every getView; never changes after construction.
     */
    private final int type;

    public OptionAdapter(Context context, List<CarInfo> options, int type) {
        this.inflater = LayoutInflater.from(context);
        this.options = options;
        this.type = type;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a click's id and position carry the same number.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_option, parent, false);
            holder = new ViewHolder();
            holder.optionsText = (TextView) convertView.findViewById(R.id.optionsText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarInfo option = options.get(position);
        // Example: type 4 shows getMotorPower(). A type outside 1 to 5 sets no text, so a new row
        // keeps the layout's own text and a reused row keeps the previous one.
        if (type == 1) {
            holder.optionsText.setText(option.getModelName());
        } else if (type == 2) {
            holder.optionsText.setText(option.getColor());
        } else if (type == 3) {
            holder.optionsText.setText(option.getCapacity());
        } else if (type == 4) {
            holder.optionsText.setText(option.getMotorPower());
        } else if (type == 5) {
            holder.optionsText.setText(option.getMaxSpeed());
        }
        return convertView;
    }

    /**
     * Public, with a public field, so code in another package, such as SpeedItemClickListener, can
     * read a row's text from its tag.
     */
    public static class ViewHolder {
        public TextView optionsText;
    }
}
