/*
 * Lists the member's records from ORDER_LIST, each with a CREATED time and a PRICE, in a
 * pull-to-refresh list that pages in eight at a time. onCreate creates the list, sends the first
 * request, and attaches an adapter over that same list. Loading more waits 2000 ms and asks for
 * the next page, with line set to the current row count. Pulling down only finishes the refresh
 * after 2000 ms without fetching. Row taps do nothing.
 */
package lorvedor.test.com.gps.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.net.http.client.JsonHttpResponseHandler;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.adapter.OrderListAdapter;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.library.OnRefreshListener;
import lorvedor.test.com.gps.library.PullToRefreshSwipeMenuListView;
import lorvedor.test.com.gps.library.RefreshTimeUtils;
import lorvedor.test.com.gps.library.SwipeMenu;
import lorvedor.test.com.gps.library.SwipeMenuCreator;
import lorvedor.test.com.gps.library.SwipeMenuItem;
import lorvedor.test.com.gps.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity	extends BaseActivity implements OnRefreshListener{

    @Bind(R.id.listView)
    PullToRefreshSwipeMenuListView mListView;
    @Bind(R.id.title)
    TextView mTitle;

    /**
     * The same truncating dp-to-pixel conversion as in NewsListFragment; used only by the swipe
     * menu item.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Owned by this activity and shared with the adapter, so rows added here show after
     * notifyDataSetChanged.
     */
    List<OrderItem> orders;


    OrderListAdapter adapter;
    private int pageSize =8;
    /**
     * Paging is by offset: line is the number of rows held and number is pageSize, so after two
     * full pages line is 16.
     */
    private RequestParams buildOrderParams(){
        RequestParams  params=new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID",MyApplication.sessionId);
        params.put("line", orders.size()+"");
        params.put("number", pageSize+"");
        Log.i("SettingActivity：", " 查看充值记录接口"+MyApplication.memberId+" "+orders.size()+" "+pageSize);
        return params;
    }
    /**
     * Appends every reply row in server order. Only onSuccess is handled, and both of its paths
     * stop the load-more footer; onLoadMore does not stop the footer itself.
     */
    final void loadOrders(){
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(ApiUrls.ORDER_LIST,  buildOrderParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jo){
                try {
                    JSONArray ja = jo.getJSONArray("data");
                    for (int i = 0; i < ja.size(); i++) {
                        JSONObject jo1 = ja.getJSONObject(i);
                        OrderItem item = new OrderItem();
                        item.setCreated(jo1.getString("CREATED"));
                        item.setPrice(jo1.getString("PRICE"));

                        orders.add(item);
                    }
                    adapter.notifyDataSetChanged();

                    mListView.stopLoadMore();
                }catch (Exception e) {
                    e.printStackTrace();
                    mListView.stopLoadMore();
                }


            }
        });
    }

    /**
     * Stamps the refresh time, ends both animations and redraws; no data is reloaded.
     */
    final void finishRefresh(){
        mListView.setRefreshTime(RefreshTimeUtils
                .getRefreshTime(OrderListActivity.this));
        mListView.stopRefresh();
        mListView.stopLoadMore();
        adapter.notifyDataSetChanged();

    }

    @OnClick(R.id.title_left)
    void titleleft(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_orderdeail);
        ButterKnife.bind(this);
        mTitle.setText("充值记录");

        // The list must exist before loadOrders builds its params from orders.size(), which is 0
        // here.
        orders=new ArrayList<>();
        // Sent before adapter is assigned. The success handler uses adapter, so it relies on being
        // called back after onCreate returns.
        loadOrders();
        adapter=new OrderListAdapter(this, orders);
        mListView.setAdapter(adapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        handler = new Handler();

        // the menu creator is built but never attached to the list
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        OrderListActivity.this.getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                openItem.setWidth(dpToPx(90));
                openItem.setTitle("Open");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

            }
        };

        // Row taps are accepted but do nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });

    }

    private Handler handler ;

    @Override
    public void onRefresh() {
        // Pull-down refresh fetches nothing; after 2000 ms it only finishes the refresh.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finishRefresh();
            }
        },2000);
    }

    @Override
    public void onLoadMore() {
        // After 2000 ms this requests the next page; loadOrders' success handler stops the footer.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadOrders();
            }
        }, 2000);
    }
}
