/*
 * Connects a drawer header layout to NavigationLoggedInHeaderLogic. Inflation finds the welcome
 * text and an optional logout view. The view registers as the logic's presentation while attached
 * to a window, and the logic sets the text through showWelcomeMessage.
 */
package extension.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import main.Main;
import skeleton.lib.R;
import skeleton.navigation.NavigationLoggedInHeaderLogic;

/**
 * The logged-in drawer header: the welcome text of NavigationLoggedInHeaderLogic while attached;
 * its logout button, where the layout has one, goes to the logic.
 */
public class NavigationLoggedInHeaderView extends LinearLayout implements NavigationLoggedInHeaderLogic.Presentation {

    /**
     * Looked up from Main at construction, so the logic must be available before this layout is
     * inflated.
     */
    public final NavigationLoggedInHeaderLogic logic = Main.get(NavigationLoggedInHeaderLogic.class);
    public TextView welcome;

    public NavigationLoggedInHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        welcome = findViewById(R.id.navigation_header_text);
        View logout = findViewById(R.id.navigation_header_logout);
        // Unlike the legacy header, the logout view is optional here: a layout without that id
        // gets no logout click.
        if (logout != null)
            logout.setOnClickListener(view -> logic.onLogoutClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only once inflation has set welcome, which the logic's calls write to.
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
    public void showWelcomeMessage(String message) {
        welcome.setText(message);
    }
}
