/*
 * Drives the recharge-records screen, OrderListActivity, reached from the order row of
 * RechargeActivity, and checks that each page asks the server from the offset of the rows already
 * held. open() starts the recharge screen with a REMAIN_TIME extra, follows the row's intent, and
 * waits for the first page in the screen's orders field. loadMore() taps the footer, lets the
 * load's delay pass, and waits until both the row count and the footer's idle hint are back. The
 * second test shows that a failed or empty page adds nothing and leaves the offset where it was.
 */
package lorvedor.test.com.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorvedor.test.com.gps.R;
import lorvedor.test.com.gps.TestSupport;
import lorvedor.test.com.gps.application.MyApplication;

/** Recharge records: opened from the recharge screen, paged by offset. */
@RunWith(RobolectricTestRunner.class)
public class MsgOrderListTest {

    @Before
    public void setUp() {
        TestSupport.SERVER.reset();
        MyApplication.memberId = "m1";
        MyApplication.sessionId = "s1";
    }

    private static OrderListActivity open() {
        // The extra is shown as the remaining days on the recharge screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("REMAIN_TIME", "30");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        assertEquals("流量剩余天数：30", text(recharge.findViewById(R.id.remain_time)));
        recharge.findViewById(R.id.relative_order).performClick();
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                shadowOf(recharge).getNextStartedActivity()).setup().get();
        // The first page has one row.
        TestSupport.waitFor("first page", () -> orders.orders.size() == 1);
        TestSupport.idleFor(100);
        return orders;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Waiting for the idle hint as well as the size keeps the next tap from landing while a load
     * is still under way.
     */
    private static void loadMore(OrderListActivity orders, int size) {
        orders.findViewById(R.id.listview_footer_content).performClick();
        TestSupport.idleFor(2100);
        TestSupport.waitFor("next page", () -> orders.orders.size() == size
                && "查看更多".equals(text(orders.findViewById(R.id.listview_footer_hint))));
    }

    @Test
    public void rechargeRecordsArePagedByOffset() {
        OrderListActivity orders = open();
        assertEquals("充值记录", text(orders.findViewById(R.id.title)));
        // Paging uses line as the offset and number as the page size.
        assertEquals("0", TestSupport.SERVER.lastParams("order/orderList").get("line"));
        assertEquals("8", TestSupport.SERVER.lastParams("order/orderList").get("number"));
        assertEquals("m1", TestSupport.SERVER.lastParams("order/orderList").get("MEMBER_ID"));
        assertEquals("s1", TestSupport.SERVER.lastParams("order/orderList").get("SESSION_ID"));
        ListView list = (ListView) orders.findViewById(R.id.listView);
        // Child 0 is the refresh header; the first row is child 1.
        assertEquals("2026-12-01", text(list.getChildAt(1).findViewById(R.id.order_created)));
        assertEquals("30", text(list.getChildAt(1).findViewById(R.id.order_price)));

        // Eight rows dated 2026-11-01 to 2026-11-08, each at price 10; a comma goes before every
        // row but the first.
        StringBuilder page = new StringBuilder("{'result':'1','data':[");
        for (int i = 0; i < 8; i++) {
            page.append(i == 0 ? "" : ",").append("{'CREATED':'2026-11-0").append(i + 1).append("','PRICE':'10'}");
        }
        TestSupport.SERVER.reply("order/orderList", page + "]}");
        // 1 held + 8 new = 9 rows, asked from offset 1. The same reply again gives 17 rows, asked
        // from offset 9.
        loadMore(orders, 9);
        assertEquals("1", TestSupport.SERVER.lastParams("order/orderList").get("line"));
        loadMore(orders, 17);
        assertEquals("9", TestSupport.SERVER.lastParams("order/orderList").get("line"));
        // Index 1 is the first row of the second page, appended after the original row.
        assertEquals("2026-11-01", orders.orders.get(1).getCreated());

        // Pull down: the spinner stops after 2 s, the rows stay and nothing is asked.
        int asked = TestSupport.SERVER.count("order/orderList");
        // All four events share one timestamp; only the action and y change, from 100 down to 400.
        long t = SystemClock.uptimeMillis();
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent event = MotionEvent.obtain(t, t, move[0], 100, move[1], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        assertEquals(View.VISIBLE, orders.findViewById(R.id.listview_header_progressbar).getVisibility());
        TestSupport.idleFor(2100);
        assertEquals(View.INVISIBLE, orders.findViewById(R.id.listview_header_progressbar).getVisibility());
        // Gives a late request time to arrive before the count is compared.
        TestSupport.sleep(200);
        assertEquals(asked, TestSupport.SERVER.count("order/orderList"));
        assertEquals(17, orders.orders.size());
    }

    @Test
    public void unreadableOrEmptyReplyStopsTheFooter() {
        OrderListActivity orders = open();
        // First a result of "0", then an empty data list. Each time, the footer returns to its
        // idle hint with still one row.
        TestSupport.SERVER.reply("order/orderList", "{'result':'0'}");
        loadMore(orders, 1);
        TestSupport.SERVER.reply("order/orderList", "{'result':'1','data':[]}");
        loadMore(orders, 1);
        // The offset stays at 1 because neither reply added rows. Three requests mean the first
        // page plus the two loads.
        assertEquals("1", TestSupport.SERVER.lastParams("order/orderList").get("line"));
        assertEquals(3, TestSupport.SERVER.count("order/orderList"));
    }
}
