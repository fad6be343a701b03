/*
 * Each callback fires at most once until its stop call clears the list's flag, so a second pull
 * meanwhile is ignored.
 */
package lorvedor.test.com.gps.library;

/**
 * Told by PullToRefreshSwipeMenuListView when the header is pulled down and released (onRefresh)
 * and when the footer is pulled up or tapped (onLoadMore). The spinners run until stopRefresh()
 * and stopLoadMore().
 */
public interface OnRefreshListener {

    void onRefresh();

    void onLoadMore();
}
