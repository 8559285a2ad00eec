package skeleton.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.Menu;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.Toolbar;

import main.Main;

/**
 * The app's toolbar: while attached to a window it is the presentation of its ToolbarLogic and of
 * ToolbarActions, and its navigation button toggles the drawer through DrawerToggleLogic.
 */
public abstract class AbstractToolbarView extends Toolbar
        implements ToolbarLogic.Presentation, ToolbarLogic.MarginsListener, ToolbarActions.Presentation {

    public final DrawerArrowDrawable navigationIcon;

    public AbstractToolbarView(Context context) {
        super(context);
        navigationIcon = new DrawerArrowDrawable(getContext());
        setNavigationIcon(navigationIcon);
    }

    public AbstractToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        navigationIcon = new DrawerArrowDrawable(getContext());
        setNavigationIcon(navigationIcon);
    }

    public AbstractToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        navigationIcon = new DrawerArrowDrawable(getContext());
        setNavigationIcon(navigationIcon);
    }

    public abstract int getToolbarLogoResId();

    public abstract ToolbarLogic getToolbarLogic();

    public abstract DrawerToggleLogic getDrawerToggleLogic();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // Set here, after the activity made this its action bar, which sets its own listener.
        setNavigationOnClickListener(view -> getDrawerToggleLogic().toggleDrawer());
        getToolbarLogic().attachPresentation(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            getToolbarLogic().detachPresentation(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttach() {
        Main.get(ToolbarActions.class).attach(this);
    }

    @Override
    public void onDetach() {
        Main.get(ToolbarActions.class).detach(this);
    }

    @Override
    public void setBackgroundColorInt(int color) {
        setBackgroundColor(color);
    }

    /**
     * Null takes the tint off again.
     */
    @Override
    public void setNavigationIconTintColor(Integer color) {
        navigationIcon.setColorFilter(color != null ? new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) : null);
    }

    @Override
    public void setLogoVisible(boolean visible) {
        setLogo(visible ? AppCompatResources.getDrawable(getContext(), getToolbarLogoResId()) : null);
    }

    @Override
    public void setNavigationVisible(boolean visible) {
        setNavigationIcon(visible ? navigationIcon : null);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The first four are the title's start, top, end and bottom margins, the fifth the content
     * inset before the title when the navigation icon shows.
     */
    @Override
    public void onMarginsChanged(int margin1, int margin2, int margin3, int margin4, int margin5) {
        setTitleMargin(margin1, margin2, margin3, margin4);
        setContentInsetStartWithNavigation(margin5);
    }

    @Override
    public void inflateMenu(int menuId, Menu menu) {
        new SupportMenuInflater(getContext()).inflate(menuId, menu);
    }

    @Override
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
