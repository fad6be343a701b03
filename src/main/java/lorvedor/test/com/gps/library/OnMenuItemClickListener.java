/*
 * Called from the list's onMenuItemClick only after the tapped row has closed.
 */
package lorvedor.test.com.gps.library;

/**
 * A tap on item index of a row's swipe menu. position is the data index of the row (the header is
 * not counted).
 */
public interface OnMenuItemClickListener {

    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
