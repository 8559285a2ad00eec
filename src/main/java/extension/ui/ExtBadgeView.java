/*
 * A badge that shows the count ExtBadgeLogic holds for its bridge key, registering itself on
 * attach and unregistering on detach. A count that arrives without animation is applied at once.
 * An animated count runs an AnimatorSet that shrinks the old badge away and pops in the new one.
 * While a set runs, newer counts are only recorded in currentCount, and the set's end listener
 * starts another animation to catch up. setBridgeKey must be called before the view is attached,
 * and the key should stay the same until it is detached, because both registration calls use its
 * value at that moment.
 */
package extension.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import main.Main;

import skeleton.lib.R;

public class ExtBadgeView extends RelativeLayout implements ExtBadgeLogic.PresentationListener {

    public static final int APPEAR_ANIMATION_DURATION_IN_MILLIS = 400;
    public static final int DISAPPEAR_ANIMATION_DURATION_IN_MILLIS = 400;

    public final ExtBadgeLogic badgeLogic;

    public String bridgeKey;
    public TextView badgeView;
    /**
     * Last count received through updateCount; during an animation it can be ahead of the text on
     * screen.
     */
    public int currentCount;
    /**
     * The running AnimatorSet, or null after cancelAnimation; animateCountChange checks it so a
     * second set is not started over a running one.
     */
    public Animator animator;

    private static class ScaleListener implements ValueAnimator.AnimatorUpdateListener {

        public final View view;

        public ScaleListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The same value goes to both axes, so the badge scales evenly.
            float scale = (float) animation.getAnimatedValue();
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    public void setBridgeKey(String bridgeKey) {
        this.bridgeKey = bridgeKey;
    }

    public ExtBadgeView(Context context) {
        super(context);
        badgeLogic = Main.get(ExtBadgeLogic.class);
    }

    public ExtBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgeLogic = Main.get(ExtBadgeLogic.class);
    }

    public ExtBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgeLogic = Main.get(ExtBadgeLogic.class);
    }

    private Animator getDisappearAnimation() {

        // Grows to 1.2x, then shrinks to nothing, over 400 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.2f, 0.0f);
        animator.setDuration(DISAPPEAR_ANIMATION_DURATION_IN_MILLIS);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ScaleListener(badgeView));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Back to full size while hidden; the set goes on to the appear phase, if any.
                badgeView.setScaleX(1);
                badgeView.setScaleY(1);
                badgeView.setVisibility(INVISIBLE);
            }
        });

        return animator;
    }

    public final String formatCount(int count) {

        // Example: 99 gives "99", while 100 or more gives the single symbol below.
        if (count < 100) {
            return String.valueOf(count);
        }

        return "\u221E";
    }

    /**
     * Sets badge count immediately. No animation is performed.
     */
    private void setBadgeCount(int count) {

        // Cancels first because cancelling runs the animators' end listeners, which may hide the
        // badge, so visibility and text must be set afterwards.
        cancelAnimation();

        // A count of 0 hides the badge but still sets its text.
        badgeView.setVisibility(count == 0 ? INVISIBLE : VISIBLE);
        badgeView.setText(formatCount(count));
    }

    public final void cancelAnimation() {

        if (animator == null) {
            return;
        }

        animator.cancel();
        animator = null;

        // Resets the scale because a cancelled appear or disappear phase can leave the badge
        // part-sized.
        badgeView.setScaleX(1);
        badgeView.setScaleY(1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Must be looked up before attaching, because attachPresentation calls updateCount at once
        // and that uses badgeView.
        badgeView = findViewById(R.id.toolbar_action_badge);
        badgeLogic.attachPresentation(bridgeKey, this);
    }

    @Override
    public void onDetachedFromWindow() {

        // Cancels while badgeView is still set, because cancelling runs end listeners that use it.
        cancelAnimation();

        badgeLogic.detachPresentation(bridgeKey, this);
        badgeView = null;

        super.onDetachedFromWindow();
    }

    @Override
    public void updateCount(int newCount, boolean animate) {

        if (!animate) {
            setBadgeCount(newCount);
        } else if (currentCount != newCount) {
            animateCountChange(currentCount, newCount);
        }

        // Recorded in every case, even while a set is running, so the set's end listener can catch
        // up to it.
        currentCount = newCount;
    }

    public final void animateCountChange(final int oldCount, final int newCount) {

        // Example: while a 3→5 set runs, an animated update to 7 starts nothing here and only sets
        // currentCount to 7; when the set ends it calls animateCountChange(5, 7).
        if (animator != null && animator.isRunning()) {
            return;
        }

        List<Animator> animators = new ArrayList<>();
        AnimatorSet aSet = new AnimatorSet();

        // The disappear phase runs only for a nonzero old count and the appear phase only for a
        // nonzero new one: 0→4 only appears, and 4→0 only disappears, leaving the badge hidden.
        if (oldCount != 0) {
            animators.add(getDisappearAnimation());
        }

        if (newCount != 0) {
            ValueAnimator animation = ValueAnimator.ofFloat(0.0f, 1.0f);
            animation.setDuration(APPEAR_ANIMATION_DURATION_IN_MILLIS);
            animation.setInterpolator(new OvershootInterpolator());
            animation.addUpdateListener(new ScaleListener(badgeView));
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // The text changes only when the appear phase starts, so a badge going to 0
                    // keeps its old text while hidden.
                    badgeView.setVisibility(VISIBLE);
                    badgeView.setText(formatCount(newCount));
                }
            });

            animators.add(animation);
        }

        aSet.playSequentially(animators);
        aSet.addListener(new AnimatorListenerAdapter() {
            // Set by cancel, which Android follows with onAnimationEnd, so the end handler can
            // tell a cancel from a normal finish.
            boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // A cancelled set (detach, a count set without animation) does not catch up.
                if (canceled || currentCount == newCount) {
                    return;
                }

                // Cleared before chaining, so the new set is the one stored in the field.
                animator = null;

                // the count changed while animating, so animate towards the latest one
                animateCountChange(newCount, currentCount);
            }
        });

        animator = aSet;
        animator.start();
    }
}
