/*
 * Drives a floating action button that, depending on the sharing mode, shares a link, requests a
 * screenshot, or toggles a menu made of two sibling option buttons. Attaching finds those siblings
 * and registers the view with the sharing logic, and detaching undoes all of it. show and hide
 * scale the button in and out. A call made while the opposite animation still runs sets a pending
 * flag, and that animation's end callback replays the call. While the menu is open the view is
 * added to overlays, and each collapse or hide removes it again.
 */
package optional.sharing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import main.Main;

import common.anim.AppearListener;
import common.anim.OptionListener;

import common.util.ViewUtils;

import skeleton.lib.R;
import skeleton.main.ContentLogic;
import skeleton.main.Overlays;
import skeleton.system.ResourceData;

/**
 * Floating action button with optional screenshot and link sharing functions.
 */
public class OptSharingView extends FloatingActionButton implements OptSharingLogic.Presentation, View.OnClickListener, Overlays.Interceptor {

    // Injects

    public final OptSharingLogic sharingLogic = Main.get(OptSharingLogic.class);
    public final ScreenshotSharingLogic screenshotSharingLogic = Main.get(ScreenshotSharingLogic.class);
    public final Overlays overlays = Main.get(Overlays.class);
    public final ResourceData resourceData = Main.get(ResourceData.class);
    public final ContentLogic contentLogic = Main.get(ContentLogic.class);

    // Members

    public Animator appearAnimator;
    public Animator disappearAnimator;

    public View linkButton;

    public View screenshotButton;

    /**
     * True from the moment show starts until hide starts its disappear animation; it does not wait
     * for either animation to finish.
     */
    public boolean showing;
    /**
     * Each show or hide call clears both pending flags first, so only the most recent deferred
     * request survives an animation.
     */
    public boolean hidePending;
    public boolean showPending;


    public OptSharingView(final Context context) {
        super(context);
    }

    public OptSharingView(final Context context, final AttributeSet attrs) {
        // Passes the library's floatingActionButtonStyle as the default style attribute, so XML
        // inflation picks up the theme's button style.
        super(context, attrs, com.google.android.material.R.attr.floatingActionButtonStyle);
    }

    public OptSharingView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The option buttons are looked up among the parent's children, so they must share this
        // view's parent, which must be a ViewGroup.
        final ViewGroup parent = (ViewGroup) getParent();
        screenshotButton = parent.findViewById(R.id.sharing_screenshot_button);
        linkButton = parent.findViewById(R.id.sharing_link_button);

        showPending = false;
        hidePending = false;
        setOnClickListener(this);
        sharingLogic.addPresentation(this);
    }

    @Override
    public void onDetachedFromWindow() {
        sharingLogic.removePresentation(this);
        setOnClickListener(null);
        overlays.remove(this);

        linkButton = null;
        screenshotButton = null;
        // Animators are cancelled and the pending flags cleared, so a late end callback finds no
        // deferred show or hide to replay.
        if (appearAnimator != null) appearAnimator.cancel();
        if (disappearAnimator != null) disappearAnimator.cancel();
        appearAnimator = null;
        disappearAnimator = null;
        showPending = false;
        hidePending = false;

        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(final View v) {
        // LINK_ONLY and SCREENSHOT_ONLY act at once. Any other mode toggles the menu and treats a
        // GONE screenshot button as closed.
        if (sharingLogic.getMode() == OptSharingLogic.Mode.LINK_ONLY) {
            sharingLogic.notifyListeners();
        } else if (sharingLogic.getMode() == OptSharingLogic.Mode.SCREENSHOT_ONLY) {
            screenshotSharingLogic.notifyScreenshotRequested();
        } else if (screenshotButton.getVisibility() == View.GONE) {
            overlays.add(this);

            setAndStartAnimatedVector(R.drawable.sharing_anim_fab_open);

            // Both options start at 0.6 of the first offset and rise to their own slot. With
            // firstOffset 100 and offsetY 60, both start at -60. The link button ends at -100
            // after 250 ms. The screenshot button ends at -160, starting 50 ms later and running
            // 200 ms, so both finish together.
            final int firstOffset = resourceData.getDimensionPixelSize(R.dimen.sharing_first_option_offset);
            final int offsetY = resourceData.getDimensionPixelSize(R.dimen.sharing_height_option);

            final View[] views = new View[]{linkButton, screenshotButton};

            for (int i = 0; i < views.length; ++i) {
                // each further option is placed one option height higher and starts a bit later
                final View view = views[i];
                view.setAlpha(1.0F);
                view.setVisibility(View.VISIBLE);
                view.setTranslationY(-firstOffset * 0.6F);

                view.animate()
                        .translationY(-(firstOffset + i * offsetY))
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new OptionListener(view))
                        .setStartDelay(50 * i).setDuration(250 - 50 * i);
            }
            contentLogic.handleUrl("track://sharing/menu_opened");
        } else {
            collapseMenu();
        }

    }

    @Override
    public boolean isIntercepting() {
        collapseMenu();
        return true;
    }

    /** Collapses the opened menu. */
    public final void collapseMenu() {
        overlays.remove(this);

        setAndStartAnimatedVector(R.drawable.sharing_anim_fab_close);

        // Removal from overlays and the close icon run even when the option views are null, as
        // after detach; only the shrinking needs both buttons.
        if (ViewUtils.areAnyNull(screenshotButton, linkButton)) return;

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(Animations.shrink(screenshotButton), Animations.shrink(linkButton));
        set.start();
    }

    private void setAndStartAnimatedVector(final int animationVector) {
        final AnimatedVectorDrawableCompat vector = AnimatedVectorDrawableCompat.create(getContext(), animationVector);
        // When create returns null, the current image stays.
        if (vector == null) return;
        setImageDrawable(vector);
        vector.start();
    }

    @Override
    public void hide() {
        showPending = false;
        hidePending = false;

        if (!showing) return;

        // a running appear animation defers this until it has ended
        if (appearAnimator != null) {
            hidePending = true;
            return;
        }
        showing = false;
        overlays.remove(this);
        // The close drawable is set without being started while the button shrinks.
        setImageDrawable(AnimatedVectorDrawableCompat.create(getContext(), R.drawable.sharing_anim_fab_close));
        // onDisappearEnd is handed to Animations.shrink; it clears disappearAnimator and replays a
        // deferred show.
        disappearAnimator = Animations.shrink(this, this::onDisappearEnd);
        disappearAnimator.start();
        if (!ViewUtils.areAnyNull(screenshotButton, linkButton)) {
            final AnimatorSet set = new AnimatorSet();
            set.playTogether(Animations.shrink(screenshotButton), Animations.shrink(linkButton));
            set.start();
        }
    }

    public final void onDisappearEnd() {
        disappearAnimator = null;
        if (showPending) show();
    }

    @Override
    public void show() {
        showPending = false;
        hidePending = false;

        if (showing) return;
        // a running disappear animation defers this until it has ended
        if (disappearAnimator != null) {
            showPending = true;
            return;
        }
        showing = true;
        disappearAnimator = null;
        // Keeps the view from staying registered with overlays because of a menu opened earlier.
        overlays.remove(this);
        setImageDrawable(AnimatedVectorDrawableCompat.create(getContext(), R.drawable.sharing_anim_fab_open));
        // Starts opaque at zero scale, so the 500 ms overshoot animation grows it from nothing,
        // briefly past full size, and back to 1.
        setAlpha(1.0F);
        setScaleX(0.0F);
        setScaleY(0.0F);
        setVisibility(View.VISIBLE);
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.0F, 1.0F);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.0F, 1.0F);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnimator, scaleYAnimator);
        set.setDuration(500L);
        set.setInterpolator(new OvershootInterpolator());
        // onAppearEnd is passed to AppearListener; it clears appearAnimator and replays a deferred
        // hide.
        set.addListener(new AppearListener(this, this::onAppearEnd));
        appearAnimator = set;
        appearAnimator.start();
    }

    public final void onAppearEnd() {
        appearAnimator = null;
        if (hidePending) hide();
    }

}
