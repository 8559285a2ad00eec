package navigation.node;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import skeleton.navigation.NavigationNodeViewData;

/**
 * A view showing one navigation node.
 */
public abstract class NavigationNodeView extends LinearLayout {

    public NavigationNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void bind(NavigationNodeViewData data);
}
