/*
 * Drives the message screen, NewsActivity, reached from MainActivity's news icon, against the test
 * server. openNews resets the server, sets the member-info reply, follows the icon's intent, and
 * waits for both the first page and the delete permission that member info sets. The list rows
 * live in the static NewsListFragment.items, which setUp empties and the assertions read directly.
 * touch() feeds raw MotionEvents to the ListView, both for pull-to-refresh and for swipeDelete,
 * which drags a row left and taps the menu button it reveals.
 */
package lorvedor.test.com.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.application.MyApplication;

/** Messages: the news icon's list, its paging, refresh, detail page, swipe delete and clear all. */
@RunWith(RobolectricTestRunner.class)
public class MsgNewsTest {

    /**
     * A second page of one row. Its status '0' is shown with the unread mark hidden, while the
     * first page's row has status '1'. Its id and PUSHLIST_ID reappear in the detail intent and
     * URL.
     */
    private static final String PAGE2 = "{'result':'1','data':[{'sendtime':'2026-12-14 09:00:00','pushTitle':'断电报警',"
            + "'remindMessage':'外部电源断开','remindType':'2','status':'0','id':'2','PUSHLIST_ID':'22'}]}";

    @Before
    public void setUp() {
        TestSupport.SERVER.reset();
        MyApplication.memberId = "m1";
        MyApplication.sessionId = "s1";
        MyApplication.canDeleteMessages = false;
        // The list is static, so rows from another test would otherwise be counted.
        NewsListFragment.items.clear();
    }

    private NewsActivity openNews(String memberInfo, boolean canDelete) {
        // Resetting here drops any reply set before the call, so callers set page replies only
        // after opening. It also makes the newsList counts start from this opening.
        TestSupport.SERVER.reset();
        // Starts the flag at the opposite of what the member-info reply should set, so the wait
        // below only passes once that reply has been applied.
        MyApplication.canDeleteMessages = !canDelete;
        TestSupport.SERVER.reply("appuser/memberInfo", memberInfo);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.news).performClick();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The first page holds one row.
        TestSupport.waitFor("first page and member info", () -> NewsListFragment.items.size() == 1
                && MyApplication.canDeleteMessages == canDelete);
        TestSupport.idleFor(100);
        return news;
    }

    private static ListView list(NewsActivity news) {
        return (ListView) news.findViewById(R.id.listView);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are the same instant and metaState is 0; the event is recycled
        // once dispatched because obtain() takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void newsIconListsPagesRefreshesAndOpensDetail() {
        NewsActivity news = openNews("{'result':'1','IS_MASTER':'0'}", true);
        ListView list = list(news);
        // The first request asks for rows from offset 0, eight at a time.
        assertEquals("0", TestSupport.SERVER.lastParams("news/newsList").get("start"));
        assertEquals("8", TestSupport.SERVER.lastParams("news/newsList").get("count"));
        assertEquals("s1", TestSupport.SERVER.lastParams("news/newsList").get("SESSION_ID"));
        // Child 0 is the refresh header, so the first row is child 1.
        assertEquals("震动报警", text(list.getChildAt(1), R.id.news_title));
        assertEquals("车辆发生震动", text(list.getChildAt(1), R.id.news_content));
        assertEquals("2026-12-15 10:00:00", text(list.getChildAt(1), R.id.news_date));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.news_unread).getVisibility());

        // Pull down past the header's height and let go: the spinner runs until the refresh ends.
        touch(list, MotionEvent.ACTION_DOWN, 100, 100);
        touch(list, MotionEvent.ACTION_MOVE, 100, 150);
        touch(list, MotionEvent.ACTION_MOVE, 100, 400);
        touch(list, MotionEvent.ACTION_UP, 100, 400);
        View spinner = list.findViewById(R.id.listview_header_progressbar);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The refresh lasts about two seconds. Then the spinner hides and the header shows the
        // refresh time, of which only the leading "20" is checked.
        TestSupport.idleFor(2100);
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertTrue(text(list, R.id.listview_header_time).startsWith("20"));

        // Load more: the next page starts after the rows held.
        TestSupport.SERVER.reply("news/newsList", PAGE2);
        list.findViewById(R.id.listview_footer_content).performClick();
        assertEquals("正在加载…", text(list, R.id.listview_footer_hint));
        TestSupport.idleFor(2100);
        TestSupport.waitFor("second page", () -> NewsListFragment.items.size() == 2);
        // The offset equals the rows already held: one before this page.
        assertEquals("1", TestSupport.SERVER.lastParams("news/newsList").get("start"));
        assertEquals("查看更多", text(list, R.id.listview_footer_hint));
        TestSupport.idleFor(100);
        // Child 2 is the second row, the one from PAGE2.
        assertEquals("断电报警", text(list.getChildAt(2), R.id.news_title));
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.news_unread).getVisibility());

        // A tap on the second row opens its page; the reply of the detail screen reaches the list.
        list.performItemClick(list.getChildAt(2), 2, 1);
        Intent detail = shadowOf(news).getNextStartedActivityForResult().intent;
        assertEquals("2", detail.getStringExtra("PUSHMESSAGE_ID"));
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        WebView web = (WebView) page.findViewById(R.id.MyWebview);
        // The page address carries the message id as m and the PUSHLIST_ID as p.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("msgrcd.aspx?m=2&p=22"));
        // Opening the page marks it read; then it returns result 1, which empties the list and reloads it.
        TestSupport.waitFor("marked read", () -> page.resultCode == 1);
        assertEquals("22", TestSupport.SERVER.lastParams("news/updatePushState").get("PUSHLIST_ID"));
        page.findViewById(R.id.title_left).performClick();
        assertTrue(page.isFinishing());
        assertEquals(1, shadowOf(page).getResultCode());
        // Set before the result is delivered, so the reload that the result starts gets this
        // single row.
        TestSupport.SERVER.reply("news/newsList", PAGE2);
        shadowOf(news).receiveResult(detail, shadowOf(page).getResultCode(), null);
        // Three newsList requests: the first page, the next page and the reload. A single row left
        // shows that the list was emptied before refilling, not appended to.
        TestSupport.waitFor("reload", () -> TestSupport.SERVER.count("news/newsList") == 3
                && NewsListFragment.items.size() == 1);
        assertEquals("0", TestSupport.SERVER.lastParams("news/newsList").get("start"));
        assertEquals("2", NewsListFragment.items.get(0).getPUSHMESSAGE_ID());

        // Opened again, the list starts from the first page, so the newest alarm is on top.
        news.finish();
        openNews("{'result':'1','IS_MASTER':'0'}", true);
        assertEquals("0", TestSupport.SERVER.lastParams("news/newsList").get("start"));
        assertEquals("1", NewsListFragment.items.get(0).getPUSHMESSAGE_ID());
    }

    /** Swipes the first row open and taps its menu item; returns the dialog shown, if any. */
    private static AlertDialog swipeDelete(ListView list) {
        // Child 1 is the first row, below the refresh header.
        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // A 250 px drag to the left across the middle of the row.
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 250, y);
        touch(list, MotionEvent.ACTION_MOVE, 50, y);
        touch(list, MotionEvent.ACTION_UP, 50, y);
        // The menu's first button sits inside the row's first child. Its container must be visible
        // for the swipe to count as opened.
        View button = ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, ((View) button.getParent()).getVisibility());
        // Cleared so that a null result means this tap showed no dialog, not that an earlier one
        // is still recorded.
        ShadowAlertDialog.reset();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void deleteAndClearAllFollowIsMaster() {
        // IS_MASTER "1" turns deletion off: neither the swipe menu nor 清空 asks anything.
        NewsActivity news = openNews("{'result':'1','IS_MASTER':'1'}", false);
        // The swipe still opens the menu; only the tap does nothing.
        assertNull(swipeDelete(list(news)));
        news.findViewById(R.id.deleteAll).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, NewsListFragment.items.size());
        news.finish();

        // Any other value allows both: cancel keeps the row, 确定 removes it without asking the server.
        news = openNews("{'result':'1','IS_MASTER':'0'}", true);
        TestSupport.SERVER.reply("news/newsList", PAGE2);
        news.findViewById(R.id.listview_footer_content).performClick();
        TestSupport.idleFor(2100);
        TestSupport.waitFor("second page", () -> NewsListFragment.items.size() == 2);
        TestSupport.idleFor(100);
        AlertDialog dialog = swipeDelete(list(news));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, NewsListFragment.items.size());
        dialog = swipeDelete(list(news));
        // The first row (message 1) goes and PAGE2's row is left.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, NewsListFragment.items.size());
        assertEquals("2", NewsListFragment.items.get(0).getPUSHMESSAGE_ID());
        assertTrue(!dialog.isShowing());

        // Clear all empties the list. Two newsList requests, the first page and the next page,
        // show that nothing was fetched again after either delete.
        news.findViewById(R.id.deleteAll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, NewsListFragment.items.size());
        assertEquals(2, TestSupport.SERVER.count("news/newsList"));
    }
}
