/*
 * Item listener for SortListActivity's brand list; it returns the tapped brand to the screen that
 * started the list.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvedor.test.com.gps.model.CarInfo;

/**
 * A tapped brand goes back to CarSettingActivity: result code 1, extras "name" and "ID".
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final SortListActivity activity;

    BrandItemClickListener(SortListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into brandList, so this relies on the list view
        // showing brandList's entries in the same order.
        CarInfo brand = activity.brandList.get(position);
        Intent intent = new Intent();
        intent.putExtra("name", brand.getBrandName());
        intent.putExtra("ID", brand.getBrandId());
        // The result code is 1 rather than RESULT_OK, so the caller's onActivityResult must test
        // for 1.
        activity.setResult(1, intent);
        activity.finish();
    }
}
