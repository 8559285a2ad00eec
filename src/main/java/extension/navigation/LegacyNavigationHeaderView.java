/*
 * Connects a drawer header layout to LegacyNavigationHeaderLogic. Inflation finds the text and
 * logout views, and attaching to a window registers the view as the logic's presentation. From
 * then until detaching, the logic pushes text and logout visibility through showUserText and
 * setLogoutVisible.
 */
package extension.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import main.Main;
import skeleton.lib.R;
import skeleton.navigation.LegacyNavigationHeaderLogic;

/**
 * The legacy drawer header: the user text and the logout button of LegacyNavigationHeaderLogic,
 * while attached; clicks on it and on the button go to the logic.
 */
public class LegacyNavigationHeaderView extends LinearLayout implements LegacyNavigationHeaderLogic.Presentation {

    /**
     * Looked up from Main at construction, so Main must be able to supply the logic before this
     * layout is inflated.
     */
    public final LegacyNavigationHeaderLogic logic = Main.get(LegacyNavigationHeaderLogic.class);
    public TextView userText;
    public View logout;

    public LegacyNavigationHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> logic.onHeaderClick());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain both ids; without a logout view the listener below would be set
        // on null.
        userText = findViewById(R.id.navigation_header_text);
        logout = findViewById(R.id.navigation_header_logout);
        logout.setOnClickListener(view -> logic.onLogoutClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // By this point inflation has set userText and logout, which the logic's calls write to.
        logic.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super so the logic stops calling into this view while it is still in
        // the window.
        logic.detach(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void showUserText(String text) {
        userText.setText(text);
    }

    @Override
    public void setLogoutVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button gives its space back to the header.
        logout.setVisibility(visible ? VISIBLE : GONE);
    }
}
