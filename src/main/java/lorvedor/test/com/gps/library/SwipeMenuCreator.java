/*
 * Receives an empty SwipeMenu to fill with SwipeMenuItems in left-to-right order.
 */
package lorvedor.test.com.gps.library;

/**
 * Fills the swipe menu of a row; called once for each row view the list builds.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
