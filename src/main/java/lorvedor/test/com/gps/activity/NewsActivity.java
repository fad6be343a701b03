/*
 * A thin host. The layout declares NewsListFragment, and onCreate hands the title bar's clear
 * button straight to that fragment, keeping only the back button for this activity.
 */
package lorvedor.test.com.gps.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import lorvedor.test.com.gps.R;

/**
 * Message centre: holds NewsListFragment under a title bar whose 清空 button is handled by the
 * fragment (R.id.deleteAll in its onClick). Results of the detail screen go to the fragment
 * directly, so this screen does not override onActivityResult.
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_news);
        // Found only after setContentView has inflated the layout that declares it. The cast fails
        // with ClassCastException if the fragment in the layout is of another type.
        NewsListFragment fragment = (NewsListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.news_fragment);
        findViewById(R.id.deleteAll).setOnClickListener(fragment);
        findViewById(R.id.title_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
