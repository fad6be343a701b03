/*
 * onTouchEvent runs one gesture at a time: the press records its start and closes any open row it
 * missed; a mostly horizontal move becomes a row swipe that takes over the gesture, while vertical
 * moves grow the header or count upward pull; the release settles the row, starts a refresh or
 * load, or collapses the header. pullRefreshing and pullLoading block repeat callbacks until the
 * stop methods clear them.
 */
package lorvedor.test.com.gps.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import lorvedor.test.com.gps.R;

/**
 * A ListView with a pull-down header that asks for a refresh, a footer that asks for the next page
 * (pulled up or tapped) and a menu under each row that a horizontal swipe uncovers.
 * Item clicks and menu clicks report the data index: the header is not counted.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    /** The header follows the finger at 1/1.8 of its travel. */
    private static final float OFFSET_RATIO = 1.8f;

    /**
     * Called without a null check when a refresh or load starts, so set it before enabling pulls
     * or showing the footer.
     */
    private OnRefreshListener listener;
    SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    private final View headerContainer;
    private final View headerProgressBar;
    private final TextView headerHint;
    private final TextView headerTime;
    /**
     * 60 dp, e.g. 180 px at density 3: both the refresh trigger and the header's height while
     * refreshing.
     */
    private final int headerHeight;
    private boolean pullRefreshEnable;
    private boolean pullRefreshing;

    private final View footerContent;
    private final View footerProgressBar;
    private final TextView footerHint;
    /**
     * 50 dp of upward drag, e.g. 150 px at density 3.
     */
    private final int loadMoreDistance;
    private boolean pullLoadEnable;
    private boolean pullLoading;
    /**
     * Upward drag summed since the last release; only a counter, as the footer never moves.
     */
    private float pullUpDistance;

    private final int touchSlop;
    private float lastY;
    /**
     * View-local press coordinates for the hit test and the swipe direction; lastY is raw screen Y
     * for per-event deltas.
     */
    private float downX;
    private float downY;
    /**
     * The row content's translation when the swipe started, so a swipe on an open row continues
     * from its current offset.
     */
    private float startX;
    private boolean swiping;
    /**
     * Row under the finger at the press, or null over the header, footer or empty space.
     */
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        loadMoreDistance = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The header's visible part is a box of changing height at the bottom of a wrapper, so the
        // list measures it at exactly that height.
        LinearLayout headerView = new LinearLayout(context);
        headerContainer = LayoutInflater.from(context).inflate(R.layout.listview_header, null);
        headerView.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerProgressBar = headerContainer.findViewById(R.id.listview_header_progressbar);
        headerHint = (TextView) headerContainer.findViewById(R.id.listview_header_hint);
        headerTime = (TextView) headerContainer.findViewById(R.id.listview_header_time);
        // The header is not selectable but still takes list position 0, hence the index shift in
        // setOnItemClickListener.
        addHeaderView(headerView, null, false);

        View footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
        footerContent = footerView.findViewById(R.id.listview_footer_content);
        footerProgressBar = footerView.findViewById(R.id.listview_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.listview_footer_hint);
        // A tap does not check pullLoadEnable; hiding footerContent is what blocks it.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer row counts in getCount, so getCount() - 1 is the footer's position.
        addFooterView(footerView, null, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list sees the wrapper, so getAdapter() does not return the adapter passed in.
        super.setAdapter(new SwipeMenuAdapter(adapter, this));
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerContent.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    /** The listener gets the data index: the header row is not counted. */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // E.g. the first data row sits at list position 1 and is reported as 0.
                listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    /** Ends a refresh: the header closes. Does nothing when no refresh is running. */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            headerProgressBar.setVisibility(INVISIBLE);
            headerHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    /** Ends a load: the footer shows its hint again. Does nothing when nothing is loading. */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerProgressBar.setVisibility(GONE);
            footerHint.setText("查看更多");
        }
    }

    void onMenuItemClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
        // Closed before the listener runs; openRow still points at this row until the next press.
        row.close();
        menuItemClickListener.onMenuItemClick(row.position, menu, index);
    }

    private void startLoadMore() {
        if (!pullLoading) {
            pullLoading = true;
            footerProgressBar.setVisibility(VISIBLE);
            footerHint.setText("正在加载…");
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        headerContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives INVALID_POSITION (-1) off the rows; getChildAt then gets
                // an index out of range and returns null, leaving touchRow null.
                View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchRow = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
                if (openRow != null && openRow != touchRow) {
                    openRow.close();
                    openRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // E.g. with a slop of 24 px, dx -30 and dy 10 starts a swipe, while dx -30 and dy
                // 40 stays a vertical move.
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // A sideways move opens the row's menu; the list forgets the press.
                    swiping = true;
                    startX = touchRow.contentView.getTranslationX();
                    // A copy of the event marked ACTION_CANCEL makes ListView drop the pressed
                    // state and any pending click or long press.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // E.g. a closed row (startX 0) dragged 100 px left is asked for translation
                    // -100.
                    touchRow.swipe(startX + dx);
                    return true;
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int visibleHeight = headerContainer.getLayoutParams().height;
                // Only at the top, and only when the header already shows or the finger moves
                // down, so an upward move with the header hidden scrolls as usual.
                if (pullRefreshEnable && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (visibleHeight > 0 || deltaY > 0)) {
                    // E.g. an 18 px move down grows the header by 10 px (18 / 1.8); an upward move
                    // shrinks it.
                    visibleHeight += (int) (deltaY / OFFSET_RATIO);
                    setHeaderHeight(visibleHeight);
                    headerHint.setText(visibleHeight > headerHeight ? "松开刷新" : "下拉刷新");
                    setSelection(0);
                } else if (pullLoadEnable && !pullLoading && getLastVisiblePosition() == getCount() - 1
                        && (pullUpDistance > 0 || deltaY < 0)) {
                    // Upward moves have negative deltaY, so 20 px up adds 20; the sum stays at or
                    // above 0.
                    pullUpDistance = Math.max(0, pullUpDistance - deltaY);
                    footerHint.setText(pullUpDistance > loadMoreDistance ? "松开载入更多" : "查看更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Opens past half the menu width: with menuWidth 200, -120 opens and -80
                    // closes.
                    if (touchRow.contentView.getTranslationX() < -touchRow.menuWidth / 2f) {
                        touchRow.open();
                        openRow = touchRow;
                    } else {
                        touchRow.close();
                    }
                    // Returns before ListView sees the release, so a swipe never ends in a click.
                    return true;
                }
                if (!pullRefreshing && headerContainer.getLayoutParams().height > 0) {
                    if (headerContainer.getLayoutParams().height > headerHeight) {
                        pullRefreshing = true;
                        headerProgressBar.setVisibility(VISIBLE);
                        headerHint.setText("正在刷新…");
                        setHeaderHeight(headerHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // Released far enough up starts a load; otherwise the hint resets unless a load is
                // already running.
                if (pullUpDistance > loadMoreDistance) {
                    startLoadMore();
                } else if (!pullLoading) {
                    footerHint.setText("查看更多");
                }
                pullUpDistance = 0;
                break;
        }
        // Every event that is not part of a swipe also reaches ListView, so scrolling, clicks and
        // flings keep working.
        return super.onTouchEvent(ev);
    }
}
