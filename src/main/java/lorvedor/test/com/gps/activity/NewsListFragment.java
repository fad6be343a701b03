/*
 * Shows the member's push messages in a pull-to-refresh swipe list and pages more in from the
 * server. onActivityCreated empties the shared static list and requests the first page, along with
 * the balance and member-info replies that set MyApplication flags. It then wires the adapter, the
 * list listeners and a broadcast receiver. Loading more asks for the next page with start equal to
 * the current list size. Tapping a row opens NewsDetailActivity under request code 12, and result
 * 1 clears the list and reloads it from the start. Deleting, by swipe or by the deleteAll button,
 * only changes the local list and is allowed only while MyApplication.canDeleteMessages is true.
 */
package lorvedor.test.com.gps.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.net.http.client.JsonHttpResponseHandler;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.drakeet.materialdialog.MaterialDialog;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.adapter.NewListAdapter;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.library.OnMenuItemClickListener;
import lorvedor.test.com.gps.library.OnRefreshListener;
import lorvedor.test.com.gps.library.PullToRefreshSwipeMenuListView;
import lorvedor.test.com.gps.library.RefreshTimeUtils;
import lorvedor.test.com.gps.library.SwipeMenu;
import lorvedor.test.com.gps.library.SwipeMenuCreator;
import lorvedor.test.com.gps.library.SwipeMenuItem;
import lorvedor.test.com.gps.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment implements
		View.OnClickListener,OnRefreshListener {
	@Bind(R.id.listView)
	PullToRefreshSwipeMenuListView mListView;
	/**
	 * This list is static, so it and its adapter outlive this fragment and are shared by every
	 * instance. The paging offset is taken from its size, so opening the list empties it first.
	 */
	static List<NewsItem> items = new ArrayList<NewsItem>();
	int position;
	/**
	 * Any NEWS_ACTION broadcast only redraws the rows from the current list and fetches nothing.
	 * It is registered in onActivityCreated and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			adapter.notifyDataSetChanged();
		}
	};
	static NewListAdapter adapter;
	/**
	 * Converts density-independent pixels to whole pixels, truncating: 90 dp at a density of 2.0
	 * gives 180 px, and at 1.5 gives 135 px.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Unlike loadList, this inserts each reply row at index 0, so one reply's rows end up reversed
	 * above the existing ones: a reply of A then B gives B, A, followed by the old rows.
	 */
	final void loadByDate(String date) {
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(ApiUrls.NEWS_BY_DATE,  buildDateParams(date), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject result){
				try {
					JSONArray ja = result.getJSONArray("data");
					for (int i = 0; i < ja.size(); i++) {
						JSONObject jo1 = ja.getJSONObject(i);
						NewsItem item = new NewsItem();
						item.setDATE(jo1.getString("sendtime"));
						item.setTITLE(jo1.getString("pushTitle"));
						item.setCONTENT(jo1.getString("remindMessage"));
						item.setTYPE(jo1.getString("remindType"));
						item.setSTATE(jo1.getString("status"));
						item.setPUSHMESSAGE_ID(jo1.getString("id"));
						item.setPUSHLIST_ID(jo1.getString("PUSHLIST_ID"));
						items.add(0, item);


					}
					adapter.notifyDataSetChanged();
					mListView.stopLoadMore();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Paging is by offset: start is the number of rows already held and count is fixed at 8, so
	 * after one full page the next request sends start 8, then 16.
	 */
	private RequestParams buildListParams(){
		RequestParams params=new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("SESSION_ID",MyApplication.sessionId);
		params.put("start", items.size()+"");
		params.put("count", "8");
		System.out.println("我要炸了 "+MyApplication.memberId+"   "+MyApplication.sessionId+"  "+items.size());
		return params;
	}
	/**
	 * Appends each reply row at the end, keeping server order, then redraws and stops the
	 * load-more footer. Absent fields become null values, since getString returns null for an
	 * absent key. A reply without data throws inside the try and only stops the footer.
	 */
	final void loadList() {
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(ApiUrls.NEWS_LIST,  buildListParams(), new JsonHttpResponseHandler()  {
			@Override
			public void onSuccess(JSONObject jo){
				try {
					JSONArray ja = jo.getJSONArray("data");
					for (int i = 0; i < ja.size(); i++) {
						JSONObject jo1 = ja.getJSONObject(i);
						NewsItem item = new NewsItem();
						item.setDATE(jo1.getString("sendtime"));
						item.setTITLE(jo1.getString("pushTitle"));
						item.setCONTENT(jo1.getString("remindMessage"));
						item.setTYPE(jo1.getString("remindType"));
						item.setSTATE(jo1.getString("status"));
						item.setPUSHMESSAGE_ID(jo1.getString("id"));
						item.setPUSHLIST_ID(jo1.getString("PUSHLIST_ID"));


						items.add(items.size(), item);
					}
					adapter.notifyDataSetChanged();
					mListView.stopLoadMore();

				} catch (Exception e) {
					e.printStackTrace();
					mListView.stopLoadMore();
				}
			}
		});
	}
	/**
	 * Stamps the header with the time from RefreshTimeUtils, ends both the pull and the load-more
	 * animations, and redraws.
	 */
	final void finishRefresh() {
			mListView.setRefreshTime(RefreshTimeUtils
					.getRefreshTime(getActivity()));
			mListView.stopRefresh();
			mListView.stopLoadMore();
			adapter.notifyDataSetChanged();
	}

	/**
	 * IS_MASTER equal to 1 forbids deleting and any other value allows it. A reply without
	 * IS_MASTER throws inside the try and leaves the flag as it was.
	 */
	final void loadMemberInfo() {
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(ApiUrls.MEMBER_INFO,  buildMemberParams(), new JsonHttpResponseHandler()  {
			@Override
			public void onSuccess(JSONObject jo){
				try {
					String IS_MASTER=jo.getString("IS_MASTER");

					if(IS_MASTER.equals("1")){
						MyApplication.canDeleteMessages=false;
					}else {
						MyApplication.canDeleteMessages=true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Stores the reply's isCar value in MyApplication.hideAutoFortification, which NewsSetActivity
	 * reads to hide or show its auto-fortification row.
	 */
	private	void loadBalance(){
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(ApiUrls.BALANCE,  buildSessionParams(), new JsonHttpResponseHandler()  {
			@Override
			public void onSuccess(JSONObject jo){
				try {
					MyApplication.hideAutoFortification=jo.getBoolean("isCar");
				}catch (Exception e) {
					e.printStackTrace();
				}
			}


		});

	}

	public	RequestParams buildMemberParams(){

		RequestParams params=new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("SESSION_ID", MyApplication.sessionId);
		return params;

	}

	public	RequestParams buildDateParams(String date){

		RequestParams params=new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("SESSION_ID", MyApplication.sessionId);
		params.put("date", date);
		return params;

	}

	/**
	 * Sends the same two fields as buildMemberParams.
	 */
	public	RequestParams buildSessionParams(){

		RequestParams params=new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("SESSION_ID", MyApplication.sessionId);
		return params;

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh fetches nothing. After 2000 ms it only redraws and finishes the refresh.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				finishRefresh();
			}
		}, 2000);
	}
	/**
	 * Created in onActivityCreated before the list listener is set, so the refresh and load-more
	 * callbacks find it assigned.
	 */
	private Handler handler;

	@Override
	public void onLoadMore() {
		// After 2000 ms this starts the next page request and stops the footer at once, without
		// waiting for the reply; the rows appear when loadList's success handler appends them.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadList();
				adapter.notifyDataSetChanged();
				mListView.stopLoadMore();
			}
		}, 2000);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The static list can still hold rows from an earlier instance; clearing it first makes
		// the first request go out with start 0.
		items.clear();
		// These three requests go out before adapter is created below. loadList's success handler
		// uses adapter, so it relies on being called back after this method returns.
		loadList();
		loadBalance();
		loadMemberInfo();
		// set MessageItem data
		handler = new Handler();
		// The adapter wraps the same list object that the requests fill, so each
		// notifyDataSetChanged shows their additions.
		adapter = new NewListAdapter(getActivity(), items);
		mListView.setAdapter(adapter);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BaseActivity.NEWS_ACTION);
		getActivity().registerReceiver(receiver, filter);

		// set creator
		position = -1;
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity().getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				deleteItem.setWidth(dpToPx(90));
				deleteItem.setTitle("Open");
				deleteItem.setIcon(R.drawable.delete);
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);

			}
		};
		mListView.setMenuCreator(creator);

		// listener menu item click event
		mListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// open
						if (MyApplication.canDeleteMessages){
							final MaterialDialog dialog=new MaterialDialog(getActivity());
							dialog.setTitle("温馨提示");
							dialog.setMessage("是否要删除该条数据");
							dialog.setNegativeButton("取消",new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setPositiveButton("确定",new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Removes the row only from the local list; no request tells
									// the server.
									items.remove(position);
									adapter.notifyDataSetChanged();
									dialog.dismiss();
								}
							});
							dialog.show();
						}


						break;
				}
			}
		});
		// listener item click event
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				NewsItem item = items.get(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), NewsDetailActivity.class);
				// The detail page address carries the message id as m and the list id as p; both
				// ids also travel as separate extras.
				intent.putExtra("url", "http://gps-service.example/interfaceApp/msgrcd.aspx?m=" + item.getPUSHMESSAGE_ID() + "&p=" + item.getPUSHLIST_ID());
				intent.putExtra("PUSHMESSAGE_ID", item.getPUSHMESSAGE_ID());
				intent.putExtra("PUSHLIST_ID", item.getPUSHLIST_ID());
				// Request code 12 is the one onActivityResult looks for.
				startActivityForResult(intent, 12);
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

			case 12:
				if (requestCode == 12) {
					switch (resultCode) {
						// A result of 1 means the detail page's state update succeeded, so the
						// list is emptied and paged in again from start 0; any other result leaves
						// the list as it is.
						case 1:
							items.clear();
							adapter.notifyDataSetChanged();
							loadList();
							System.out.println("返回");
					}

					break;
				}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.deleteAll:
				// Uses the same gate as the swipe delete; confirming empties only the local list.
				if(MyApplication.canDeleteMessages){
					AlertDialog.Builder b=new AlertDialog.Builder(getActivity());
					b.setTitle("温馨提示");
					b.setMessage("是否要清空所有数据");
					b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							items.clear();
							adapter.notifyDataSetChanged();
						}
					});
					b.show();
				}

				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_ attributes are not applied.
		View view =inflater.inflate(R.layout.activity_news_list, null);
		// Fills mListView, which onActivityCreated then uses.
		ButterKnife.bind(this, view);
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
}
