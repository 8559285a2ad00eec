/*
 * For each move, the nested scrolling parent is offered the drag first, the WebView's own handling
 * scrolls what is left, and what the page did not scroll is offered to the parent again. The
 * parent can move this view on screen, so the copy of each event given to the WebView is shifted
 * by the accumulated offset.
 */
package extension.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that takes part in nested scrolling: its vertical drags go to the nested scrolling
 * parent first (the app bar of the CoordinatorLayout), and what the parent leaves scrolls the page.
 */
public class NestedWebView extends WebView {

    /**
     * These are output arrays reused by every move, and index 1 holds the vertical part.
     */
    public final int[] consumed = new int[2];
    public final int[] offsetInWindow = new int[2];
    public int lastY;
    /**
     * This is how far the view has moved in its window since ACTION_DOWN. It is added to each
     * copied event, so the page sees coordinates as if the view had stayed put.
     */
    public int nestedOffsetY;

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    @SuppressWarnings("deprecation")
    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        setNestedScrollingEnabled(true);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setNestedScrollingEnabled(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        MotionEvent event = MotionEvent.obtain(motionEvent);
        int action = motionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            nestedOffsetY = 0;
        int y = (int) motionEvent.getY();
        event.offsetLocation(0, nestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The value is positive when the finger moves up: lastY 500 and y 480 give 20
                // pixels to scroll the content down.
                int deltaY = lastY - y;
                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    deltaY -= consumed[1];
                    event.offsetLocation(0, -offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                }
                // If the parent moved the view up 20 pixels, offsetInWindow[1] is -20 and lastY
                // becomes y + 20, which is where the same finger point lands in the moved view.
                lastY = y - offsetInWindow[1];
                int oldScrollY = getScrollY();
                result = super.onTouchEvent(event);
                // This is the page's own scroll during this move. If 20 pixels are asked and 5 are
                // scrolled, the remaining 15 are offered to the parent as unconsumed.
                int scrolledY = getScrollY() - oldScrollY;
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, offsetInWindow)) {
                    event.offsetLocation(0, offsetInWindow[1]);
                    nestedOffsetY += offsetInWindow[1];
                    lastY -= offsetInWindow[1];
                }
                break;
            default:
                // Up, cancel and all other actions end the nested scroll.
                stopNestedScroll();
                result = super.onTouchEvent(event);
        }
        event.recycle();
        return result;
    }
}
