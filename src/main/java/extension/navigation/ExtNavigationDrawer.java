/*
 * A navigation drawer view that fetches its NavigationDrawerLogic from Main when built and hands
 * it to the superclass through the getter. It also clears the animate flag each time it is
 * attached to a window.
 */
package extension.navigation;

import android.content.Context;
import android.util.AttributeSet;

import main.Main;

import skeleton.navigation.AbstractNavigationDrawer;
import skeleton.navigation.NavigationDrawerLogic;

public class ExtNavigationDrawer extends AbstractNavigationDrawer {
    /**
     * Set only after the super constructor returns, so the getter yields null if called during
     * super construction.
     */
    public final NavigationDrawerLogic navigationDrawerLogic = Main.get(NavigationDrawerLogic.class);

    public ExtNavigationDrawer(Context context) {
        super(context);
    }

    public ExtNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtNavigationDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public NavigationDrawerLogic getNavigationDrawerLogic() {
        return navigationDrawerLogic;
    }

    @Override
    public void onAttachedToWindow() {
        // Cleared before calling super so the superclass's attach handling already sees animate as
        // false.
        animate = false;
        super.onAttachedToWindow();
    }

}
