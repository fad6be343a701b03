/*
 * Builds its menu buttons once, in the constructor, from the SwipeMenu, and keeps the row view
 * replaceable so the adapter can recycle it. swipe() is the only place that moves the row and
 * shows or hides the menu; open() and close() are its two end points. A button click goes back to
 * the list with this layout, the menu and the button's index, and position tells the list which
 * row was hit.
 */
package lorvedor.test.com.gps.library;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the list: the adapter's row view on top, the swipe menu buttons underneath at the
 * right edge. Swiping moves the row view to the left by up to the menu's width.
 */
class SwipeMenuLayout extends FrameLayout {

    View contentView;
    final LinearLayout menuView;
    /**
     * The sum of the item widths in px, and the furthest the row can slide; items 180 and 200 wide
     * give 380.
     */
    final int menuWidth;
    /** Data index of the row (the list's header is not counted). */
    int position;

    SwipeMenuLayout(View contentView, final SwipeMenu menu, final PullToRefreshSwipeMenuListView listView) {
        super(listView.getContext());
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            // Copied into a final local so that each click listener keeps its own button index.
            final int index = i;
            SwipeMenuItem item = menu.items.get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(item.background);
            if (item.icon != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.icon);
                button.addView(icon);
            }
            if (item.title != null) {
                TextView title = new TextView(getContext());
                title.setText(item.title);
                // TextView.setTextSize(float) takes sp, the unit of the item's title size.
                title.setTextSize(item.titleSize);
                title.setTextColor(item.titleColor);
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, menu, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            width += item.width;
        }
        menuWidth = width;
        // Hidden until the row is swiped, so the buttons under a closed row neither show nor take
        // clicks.
        menuView.setVisibility(INVISIBLE);
        // Added before the row view, so FrameLayout draws the row on top and the menu is exposed
        // only as the row slides left.
        addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        setContentView(contentView);
    }

    void setContentView(View view) {
        // Removing the old view first keeps at most one row view here; the new one goes in after
        // menuView and so stays on top.
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Moves the row view to x (between -menuWidth and 0). */
    void swipe(float x) {
        // Clamp example: with menuWidth 380, swipe(-500) stops at -380 and swipe(50) stops at 0.
        x = Math.max(-menuWidth, Math.min(0, x));
        contentView.setTranslationX(x);
        // Any partly open position shows the menu; only the fully closed row hides it again.
        menuView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
    }

    void open() {
        swipe(-menuWidth);
    }

    void close() {
        swipe(0);
    }
}
