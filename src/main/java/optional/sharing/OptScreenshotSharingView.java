/*
 * Floating button that, while attached to a window, reports each click to the screenshot sharing
 * logic as a screenshot request.
 */
package optional.sharing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import internal.sharing.FabView;

import main.Main;

/**
 * Button that starts screenshot sharing when clicked.
 */
public class OptScreenshotSharingView extends FabView implements View.OnClickListener {
    public final ScreenshotSharingLogic screenshotSharingLogic = Main.get(ScreenshotSharingLogic.class);

    public OptScreenshotSharingView(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is set on attach and removed on detach, so clicks are only forwarded while
        // the view is in a window.
        setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The request is passed on without any sharing data.
        screenshotSharingLogic.notifyScreenshotRequested();
    }

    @Override
    public void setFabIcon(int resId) {
        fab.setImageResource(resId);
    }

    public OptScreenshotSharingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptScreenshotSharingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
