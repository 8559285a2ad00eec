/*
 * Builds the node row in code, with no layout file. The icon, label and badge views are created
 * once in the constructor, and bind fills them from the node's view data.
 */
package extension.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import main.Main;
import navigation.node.NavigationNodeView;
import skeleton.navigation.NavigationNodeViewData;

/**
 * A navigation node: icon (through NavigationIconSourceDisplayer), label and badge in a row.
 */
public class NavigationTextImageNodeView extends NavigationNodeView {

    public final ImageView icon;
    public final TextView label;
    public final TextView badge;

    public NavigationTextImageNodeView(Context context) {
        // For creating the view from code, with no XML attributes.
        this(context, null);
    }

    public NavigationTextImageNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        label = new TextView(context);
        badge = new TextView(context);
        addView(icon);
        // Zero width with weight 1 lets the label take all the width left by icon and badge, which
        // pushes the badge to the row's end.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(badge);
    }

    @Override
    public void bind(NavigationNodeViewData data) {
        // The icon is handed to NavigationIconSourceDisplayer, looked up from Main on each bind,
        // rather than set here directly.
        Main.get(NavigationIconSourceDisplayer.class).showIcon(icon, data.icon);
        label.setText(data.label);
        badge.setText(data.badge);
        // Only null hides the badge: an empty string "" keeps it visible but blank.
        badge.setVisibility(data.badge == null ? GONE : VISIBLE);
    }
}
