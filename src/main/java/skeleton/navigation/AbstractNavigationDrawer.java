/*
 * Presents a start-edge drawer for a NavigationDrawerLogic that subclasses supply. While attached
 * to a window, it registers itself as the logic's presentation and as its own drawer listener. It
 * forwards opened and closed events back to the logic, and open and close requests follow the
 * animate flag.
 */
package skeleton.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A skeleton navigation drawer view to conveniently be used in xml layouts.
 */
public abstract class AbstractNavigationDrawer
    extends DrawerLayout
    implements NavigationDrawerLogic.Presentation, DrawerLayout.DrawerListener
{
    public AbstractNavigationDrawer(Context context) {
        super(context, null, 0);
    }

    public AbstractNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AbstractNavigationDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract NavigationDrawerLogic getNavigationDrawerLogic();

    /**
     * Read by openDrawer and closeDrawer below; set it to false to switch the drawer without
     * animation.
     */
    public boolean animate = true;

    @Override
    public boolean isOpen() {
        return isDrawerOpen(Gravity.START);
    }

    @Override
    public void openDrawer() {
        openDrawer(Gravity.START, animate);
    }

    @Override
    public void closeDrawer() {
        closeDrawer(Gravity.START, animate);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on attach and is undone in reverse order on detach, so the logic
        // only holds this view while it is in a window.
        getNavigationDrawerLogic().setPresentation(this);
        addDrawerListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        removeDrawerListener(this);
        getNavigationDrawerLogic().clearPresentation(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDrawerOpened(View view) {
        getNavigationDrawerLogic().notifyDrawerOpened();
    }

    @Override
    public void onDrawerClosed(View view) {
        getNavigationDrawerLogic().notifyDrawerClosed();
    }

    /**
     * Only the opened and closed transitions reach the logic, so slide progress and state changes
     * are dropped.
     */
    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        // ignore
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // ignore
    }
}
