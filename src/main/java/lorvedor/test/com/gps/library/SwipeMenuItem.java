/*
 * A plain settings holder that a SwipeMenuCreator fills and SwipeMenuLayout reads field by field
 * when it builds the button; no value is checked.
 */
package lorvedor.test.com.gps.library;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in px, optional icon, title, title size in sp and
 * title colour.
 */
public class SwipeMenuItem {

    final Context context;
    Drawable background;
    /**
     * Left at 0, the button gets zero width and adds nothing to the menu's swipe distance.
     */
    int width;
    /**
     * A drawable resource id; 0, the default, means the button gets no icon view.
     */
    int icon;
    String title;
    int titleSize;
    int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
