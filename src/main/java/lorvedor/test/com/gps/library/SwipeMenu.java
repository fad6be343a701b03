/*
 * A mutable list that a SwipeMenuCreator fills once; SwipeMenuLayout then reads items and builds
 * one button per entry.
 */
package lorvedor.test.com.gps.library;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they are added (left to right).
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
