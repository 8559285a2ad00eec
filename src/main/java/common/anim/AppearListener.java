package common.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends an appear animation: the view at full scale, then the callback.
 */
public class AppearListener extends AnimatorListenerAdapter {

    public final View view;
    public final Runnable callback;

    public AppearListener(View view, Runnable callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        callback.run();
    }
}
