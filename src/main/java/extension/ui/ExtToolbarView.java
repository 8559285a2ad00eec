/*
 * Supplies AbstractToolbarView with its logo drawable and with the ToolbarLogic and
 * DrawerToggleLogic it works with. Each constructor fetches both logic objects from Main, so the
 * view gets them whether it is created in code or inflated from layout.
 */
package extension.ui;

import android.content.Context;
import android.util.AttributeSet;

import main.Main;

import skeleton.lib.R;
import skeleton.ui.AbstractToolbarView;
import skeleton.ui.DrawerToggleLogic;
import skeleton.ui.ToolbarLogic;

public class ExtToolbarView extends AbstractToolbarView {

    /**
     * Resource id that getToolbarLogoResId returns; point it at another drawable to change the
     * toolbar logo.
     */
    public static final int TOOLBAR_LOGO_RES_ID = R.drawable.toolbar_logo;

    public final ToolbarLogic toolbarLogic;
    public final DrawerToggleLogic drawerToggleLogic;

    /**
     * Every constructor sets both final fields right after super(), and the getters below return
     * those fields.
     */
    public ExtToolbarView(Context context) {
        super(context);
        toolbarLogic = Main.get(ToolbarLogic.class);
        drawerToggleLogic = Main.get(DrawerToggleLogic.class);
    }

    public ExtToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbarLogic = Main.get(ToolbarLogic.class);
        drawerToggleLogic = Main.get(DrawerToggleLogic.class);
    }

    public ExtToolbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        toolbarLogic = Main.get(ToolbarLogic.class);
        drawerToggleLogic = Main.get(DrawerToggleLogic.class);
    }

    @Override
    public int getToolbarLogoResId() {
        return TOOLBAR_LOGO_RES_ID;
    }

    @Override
    public ToolbarLogic getToolbarLogic() {
        return toolbarLogic;
    }

    @Override
    public DrawerToggleLogic getDrawerToggleLogic() {
        return drawerToggleLogic;
    }
}
