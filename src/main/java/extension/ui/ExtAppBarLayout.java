/*
 * Attaching to a window registers the offset listener and then attaches to AppBarLogic. Detaching
 * undoes both in reverse order, so AppBarLogic gets ratios only while the layout is in a window.
 */
package extension.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

import main.Main;

import skeleton.ui.AppBarLogic;

/**
 * MainActivity's app bar: while attached to a window it is AppBarLogic's presentation and reports
 * its expanded ratio there (1 fully expanded, 0 collapsed; 0 too when it cannot scroll).
 */
public class ExtAppBarLayout extends AppBarLayout implements AppBarLogic.Presentation, AppBarLayout.OnOffsetChangedListener {

    /**
     * This is looked up in each constructor, so Main must be created before the layout is
     * inflated.
     */
    public final AppBarLogic appBarLogic;

    public ExtAppBarLayout(Context context) {
        super(context);
        appBarLogic = Main.get(AppBarLogic.class);
    }

    public ExtAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        appBarLogic = Main.get(AppBarLogic.class);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnOffsetChangedListener(this);
        appBarLogic.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        appBarLogic.detach(this);
        removeOnOffsetChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded down to minus the range when collapsed. With
        // range 200, an offset of -50 gives (200 - 50) / 200 = 0.75.
        int range = getTotalScrollRange();
        appBarLogic.onExpandedRatioChanged(range > 0 ? (range + verticalOffset) / (float) range : 0f);
    }
}
