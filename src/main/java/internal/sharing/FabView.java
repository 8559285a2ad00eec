package internal.sharing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A small floating action button in a frame; a tap on the button is a click on this view. The
 * android:src of the view in a layout becomes the button's icon.
 */
public abstract class FabView extends FrameLayout {

    public final FloatingActionButton fab;

    public FabView(Context context) {
        this(context, null);
    }

    public FabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fab = new FloatingActionButton(context);
        fab.setSize(FloatingActionButton.SIZE_MINI);
        fab.setOnClickListener(v -> performClick());
        addView(fab, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int icon = attrs != null ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0) : 0;
        if (icon != 0) {
            setFabIcon(icon);
        }
    }

    public abstract void setFabIcon(int resId);
}
