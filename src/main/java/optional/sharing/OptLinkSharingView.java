/*
 * Floating button that, while attached to a window, forwards each click to the sharing logic,
 * which passes its current sharing data to every registered sharing listener.
 */
package optional.sharing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import internal.sharing.FabView;

import main.Main;

/**
 * Button that starts link sharing when clicked.
 */
public class OptLinkSharingView extends FabView implements View.OnClickListener {
    public final OptSharingLogic sharingLogic = Main.get(OptSharingLogic.class);

    public OptLinkSharingView(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The click listener exists only while attached; onDetachedFromWindow clears it again
        // before calling super.
        setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Listeners receive the sharing data as it is at click time, which is null if none has
        // been set yet.
        sharingLogic.notifyListeners();
    }

    @Override
    public void setFabIcon(int resId) {
        fab.setImageResource(resId);
    }

    public OptLinkSharingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptLinkSharingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
