package optional.sharing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animations of the sharing buttons.
 */
public final class Animations {

    /**
     * Told when an animation has ended.
     */
    public interface Callback extends Runnable {
    }

    private Animations() {
    }

    public static Animator shrink(View view) {
        return shrink(view, null);
    }

    /**
     * Scales and fades the view to nothing over 250 ms; at the end it is GONE, back at full scale
     * (its alpha stays 0), and the callback, if any, runs.
     */
    public static Animator shrink(final View view, final Callback callback) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0.0F),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.0F),
            ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F));
        set.setDuration(250L);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                if (callback != null) {
                    callback.run();
                }
            }
        });
        return set;
    }
}
