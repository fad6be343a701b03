/*
 * Brand picker screen: onCreate sets up an empty name adapter and posts the brand request;
 * BrandListCallback takes the reply and BrandItemClickListener takes taps. The adapter holds only
 * names, while brandList holds the CarInfo objects in the same order, so a row position also
 * indexes brandList.
 */
package lorvedor.test.com.gps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.model.CarInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Brand picker: lists the server's brands sorted by name; a tapped brand goes back with result
 * code 1 and extras "name" and "ID". Back returns no brand.
 */
public class SortListActivity extends BaseActivity implements View.OnClickListener {

    ListView brandListView;
    List<CarInfo> brandList = new ArrayList<CarInfo>();
    ArrayAdapter<String> brandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_list);
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText("选择品牌");
        ImageView leftImage = (ImageView) findViewById(R.id.title_left);
        leftImage.setOnClickListener(this);
        brandListView = (ListView) findViewById(R.id.brand_list);
        // ArrayAdapter fills the TextView optionsText inside the item_option row layout, the same
        // layout OptionAdapter uses.
        brandAdapter = new ArrayAdapter<String>(this, R.layout.item_option, R.id.optionsText);
        brandListView.setAdapter(brandAdapter);
        brandListView.setOnItemClickListener(new BrandItemClickListener(this));
        // The request carries no parameters; until its reply arrives the list stays empty.
        new AsyncHttpClient().post(ApiUrls.BRAND_LIST, new RequestParams(), new BrandListCallback(this));
    }

    /** Sorts the brands by name (Chinese names by their pinyin order) and shows them. */
    void showBrands() {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        // Sorting brandList in place before filling the adapter keeps row i and brandList.get(i)
        // the same brand.
        Collections.sort(brandList, new Comparator<CarInfo>() {
            @Override
            public int compare(CarInfo a, CarInfo b) {
                return collator.compare(a.getBrandName(), b.getBrandName());
            }
        });
        // Clearing first lets showBrands run again without doubling the rows.
        brandAdapter.clear();
        for (CarInfo brand : brandList) {
            brandAdapter.add(brand.getBrandName());
        }
        brandAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // No setResult call here, so the caller receives RESULT_CANCELED and no extras.
                finish();
                break;
            default:
                break;
        }
    }
}
