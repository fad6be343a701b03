/*
 * Shows the current device's car users in a ListView backed by one ArrayList that is shared with
 * ContactsAdapter, and loads it again each time the screen resumes. loadContacts starts a fresh
 * Timer for ContactsRefreshTask and posts the member, IMEI and session from MyApplication to
 * CONTACTS_LIST, and ContactsHttpCallback takes the reply. The add button opens CarUserActivity
 * and the title's left button closes the screen.
 */
package lorvedor.test.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.adapter.ContactsAdapter;
import lorvedor.test.com.gps.api.ApiUrls;
import lorvedor.test.com.gps.application.MyApplication;
import lorvedor.test.com.gps.model.ContactEntry;

/**
 * Car users (contacts) of the current device. The list is reloaded in onResume, so it also
 * refreshes after returning from CarUserActivity. The list has no header views: a row's position
 * is its index in contacts.
 */
public class ContactsActivity extends BaseActivity {

    @Bind(R.id.user_phone)
    TextView mUserPhone;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.listView)
    ListView mListView;

    /**
     * Created once in onCreate and handed to the adapter before any load starts, so the callbacks
     * always have a list to fill.
     */
    List<ContactEntry> contacts;
    ContactsAdapter adapter;
    /** Request timeout; a new Timer per request, because a cancelled Timer cannot schedule again. */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_contacts);
        // Must follow setContentView so that the @Bind fields find their views; mTitle is used on
        // the very next line.
        ButterKnife.bind(this);
        mTitle.setText("用车人");
        contacts = new ArrayList<>();
        adapter = new ContactsAdapter(this, contacts);
        mListView.setAdapter(adapter);
        // The item listener gets the activity itself rather than the list.
        mListView.setOnItemClickListener(new ContactItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also starts here, because onResume follows onCreate; every later return
        // to the screen triggers another load.
        loadContacts();
    }

    void loadContacts() {
        timer = new Timer();
        // Runs ContactsRefreshTask once, 10 000 ms from now, on the Timer's own thread rather than
        // on the UI thread.
        timer.schedule(new ContactsRefreshTask(this), 10000);
        // A new AsyncHttpClient is used for each load. The reply goes to ContactsHttpCallback,
        // which holds this activity.
        new AsyncHttpClient().post(ApiUrls.CONTACTS_LIST, buildContactsParams(), new ContactsHttpCallback(this));
    }

    public RequestParams buildContactsParams() {
        RequestParams params = new RequestParams();
        // Read from MyApplication's static fields at call time, so the values are whatever the
        // last login or device switch left there.
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        System.out.println("联系人列表参数:" + params);
        return params;
    }

    /** CarUserActivity with no extras is the add form. */
    @OnClick(R.id.add_contacts)
    void add_contacts() {
        startActivity(new Intent(this, CarUserActivity.class));
    }

    @OnClick(R.id.title_left)
    void title() {
        finish();
    }
}
