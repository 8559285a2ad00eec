package common.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Keeps an option visible while it slides in; at the end it leaves the view's animator, so later
 * animations of the view don't call it.
 */
public class OptionListener extends AnimatorListenerAdapter {

    public final View view;

    public OptionListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animate().setListener(null);
    }
}
