/*
 * Animates the drawers of the activity's DrawerLayout and its main content as a drawer slides, and
 * relocks the right drawer after any close. Closing also sets the activity's stopRefreshOnStop
 * flag. Opening and state changes do nothing.
 */
package lorvedor.test.com.gps.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class DrawerSlideListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    DrawerSlideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.activity.stopRefreshOnStop = true;
        // This runs after every close, whichever drawer it was, so a swipe cannot reopen the right
        // drawer until its lock mode is changed again.
        this.activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
    }

    // Scales and shifts the content view while a drawer slides in or out
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Child 0 of the DrawerLayout is used as the main content, so the drawers must come after
        // it.
        View mContent = this.activity.drawerLayout.getChildAt(0);
        // scale goes from 1 (closed) to 0 (fully open). rightScale then shrinks the content from
        // 1.0 to 0.8, so an offset of 0.5 gives 0.9.
        float scale = 1.0f - slideOffset;
        float rightScale = 0.8f + (0.2f * scale);
        // Each drawer view needs a tag, because a null tag throws here. Any tag other than "LEFT"
        // takes the right-drawer path.
        if (drawerView.getTag().equals("LEFT")) {
            // The left drawer grows from 0.7 to 1.0 and its alpha rises from 0.6 to 1.0 as it
            // opens.
            float leftScale = 1.0f - (0.3f * scale);
            ViewHelper.setScaleX(drawerView, leftScale);
            ViewHelper.setScaleY(drawerView, leftScale);
            ViewHelper.setAlpha(drawerView, 0.6f + (0.4f * (1.0f - scale)));
            ViewHelper.setTranslationX(mContent, ((float) drawerView.getMeasuredWidth()) * (1.0f - scale));
            ViewHelper.setPivotX(mContent, 0.0f);
            ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
            mContent.invalidate();
            ViewHelper.setScaleX(mContent, rightScale);
            ViewHelper.setScaleY(mContent, rightScale);
            return;
        }
        ViewHelper.setTranslationX(mContent, (-((float) drawerView.getMeasuredWidth())) * slideOffset);
        ViewHelper.setPivotX(mContent, (float) mContent.getMeasuredWidth());
        ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
        mContent.invalidate();
        ViewHelper.setScaleX(mContent, rightScale);
        ViewHelper.setScaleY(mContent, rightScale);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
