/*
 * Keeps a set of overlay views and touch interceptors in step with one host ViewGroup that can be
 * attached and detached at any time. Overlays and interceptors added while no host is attached are
 * only recorded, and attach inserts them later. Each overlay view is tagged with its Overlay so
 * that it can be found again. While any interceptor is registered, the host gets a tinted
 * background and this object as its touch listener. Background fades share one animator, which
 * each new fade or detach cancels first.
 */
package skeleton.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import skeleton.lib.R;

public final class Overlays implements View.OnTouchListener {
    public final HashSet<Overlay> overlays = new HashSet<>();
    public final HashSet<Interceptor> interceptors = new HashSet<>();

    public ViewGroup presentation;
    public Animator backgroundAnimator;
    public boolean visible = true;

    public interface Overlay {
        View createView(Context context, ViewGroup parent);
    }

    public interface Interceptor {
        boolean isIntercepting();
    }

    /**
     * Returns early for the same host so its views are not built again. Otherwise it applies the
     * remembered visibility, inserts each recorded overlay, and sets or clears the tint without
     * animation.
     */
    public final void attach(final ViewGroup presentation) {
        if (this.presentation == presentation) {
            return;
        }

        this.presentation = presentation;

        presentation.setVisibility(visible ? View.VISIBLE : View.GONE);

        for (Overlay overlay : overlays) {
            insert(presentation, overlay);
        }

        if (interceptors.isEmpty()) {
            removeInterceptingBackground(presentation, false);
        } else {
            setIntercepted(presentation, false);
        }
    }

    /**
     * Only the host that is currently attached is cleared. Disposing the animator drops the
     * fade-out end listener, so the host's background is left as it is.
     */
    public final void detach(final ViewGroup presentation) {
        if (this.presentation != presentation) {
            return;
        }

        this.presentation = null;

        disposeAnimator();

        presentation.removeAllViews();
        presentation.setOnTouchListener(null);
    }

    public final void add(Interceptor interceptor) {
        interceptors.add(interceptor);

        // Each call fades the tint in again from zero alpha, even when the interceptor was already
        // registered.
        if (!interceptors.isEmpty() && presentation != null) {
            setIntercepted(presentation, true);
        }
    }

    public final void remove(Interceptor interceptor) {
        interceptors.remove(interceptor);

        // The fade-out starts only when the last interceptor leaves. The touch listener is removed
        // at once, so touches reach the content while the tint fades.
        if (interceptors.isEmpty() && presentation != null) {
            removeInterceptingBackground(presentation, true);
        }
    }

    public final void add(Overlay overlay) {
        // Duplicates are judged by the overlay's equals and hashCode, the same way the set stores
        // them.
        if (overlays.contains(overlay))
            return;

        overlays.add(overlay);

        if (presentation != null) {
            insert(presentation, overlay);
        }
    }

    public final void remove(Overlay overlay) {
        if (!overlays.contains(overlay))
            return;

        overlays.remove(overlay);

        if (presentation != null) {
            // Removes every child view whose tag equals this overlay.
            remove(presentation, overlay);
        }
    }

    public final void showOverlays() {
        if (presentation != null) {
            presentation.setVisibility(View.VISIBLE);
        }

        // The flag is stored even with no host attached, so the next attach applies it.
        visible = true;
    }

    public final void hideOverlays() {
        if (presentation != null) {
            presentation.setVisibility(View.GONE);
        }

        visible = false;
    }

    /**
     * Listeners are removed before cancel because cancel also fires onAnimationEnd, which would
     * clear the background of a fade-out.
     */
    public final void disposeAnimator() {
        if (backgroundAnimator != null) {
            backgroundAnimator.removeAllListeners();
            backgroundAnimator.cancel();
        }
        backgroundAnimator = null;
    }

    /**
     * The animate flag picks a 250 ms fade from zero alpha or an immediate switch to the tint.
     */
    public final void setIntercepted(ViewGroup presentation, boolean animate) {
        presentation.setOnTouchListener(this);

        if (animate) {
            fadeInterceptingBackgroundIn(presentation);
        } else {
            setInterceptingBackground(presentation);
        }
    }

    public final void removeInterceptingBackground(ViewGroup presentation, boolean animate) {
        presentation.setOnTouchListener(null);

        if (animate) {
            fadeInterceptingBackgroundOut(presentation);
        } else {
            clearBackground(presentation);
        }
    }

    /**
     * The tag lets hasView skip overlays that already have a view, so a second attach of an
     * overlay never adds a duplicate view.
     */
    public final void insert(ViewGroup presentation, Overlay overlay) {
        if (hasView(presentation, overlay))
            return;

        View view = overlay.createView(presentation.getContext(), presentation);
        view.setTag(overlay);

        presentation.addView(view);
    }

    private boolean hasView(ViewGroup presentation, Overlay overlay) {
        for (View child : children(presentation)) {
            if (overlay.equals(child.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tint is set first so there is a drawable to animate. Its alpha then goes from 0 to 255
     * over 250 ms.
     */
    private void fadeInterceptingBackgroundIn(ViewGroup presentation) {
        disposeAnimator();

        setInterceptingBackground(presentation);

        final Drawable background = presentation.getBackground();
        if (background == null) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofInt(background, "alpha", 0, 255);
        animator.setDuration(250);
        animator.start();

        backgroundAnimator = animator;
    }

    /**
     * The current tint fades from 255 to 0, and the listener clears the background only when the
     * fade ends.
     */
    private void fadeInterceptingBackgroundOut(final ViewGroup presentation) {
        disposeAnimator();

        final Drawable background = presentation.getBackground();
        if (background == null) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofInt(background, "alpha", 255, 0);
        animator.setDuration(250).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                clearBackground(presentation);
            }
        });
        animator.start();

        backgroundAnimator = animator;
    }

    /**
     * The tint drawable is looked up again on each call.
     */
    private void setInterceptingBackground(ViewGroup presentation) {
        if (presentation.getContext() != null) {
            Drawable background = ContextCompat.getDrawable(presentation.getContext(), R.drawable.overlays_background_tint);
            presentation.setBackground(background);
        }
    }

    public final void clearBackground(ViewGroup presentation) {
        presentation.setBackground(null);
    }

    private void remove(ViewGroup presentation, Overlay overlay) {
        // The views are collected first and removed afterwards, so removing them does not change
        // the child list that is being read.
        List<View> viewsToRemove = new ArrayList<>();
        for (View view : children(presentation)) {
            if (overlay.equals(view.getTag())) {
                viewsToRemove.add(view);
            }
        }
        for (View view : viewsToRemove) {
            presentation.removeView(view);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Prevent touches to content when interceptors are intercepting
        boolean shouldIntercept = false;
        // Touches are consumed if any interceptor reports that it is intercepting. The loop checks
        // every interceptor, even after one has returned true.
        for (Interceptor i : interceptors) {
            if (i.isIntercepting()) {
                shouldIntercept = true;
            }
        }
        return shouldIntercept;
    }

    // Snapshot of the current child views
    public final List<View> children(final ViewGroup parent) {
        int count = parent.getChildCount();
        List<View> children = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            children.add(parent.getChildAt(index));
        }

        return children;
    }
}
