/*
 * Orders toolbar actions by ascending position.
 */
package skeleton.ui;

import java.util.Comparator;

public final class ActionPositionComparator implements Comparator<ToolbarActions.Action> {
    public static final ActionPositionComparator INSTANCE = new ActionPositionComparator();

    @Override
    public final int compare(ToolbarActions.Action left, ToolbarActions.Action right) {
        // Positions 2 and 5 give -3, so the left action sorts first.
        return left.position() - right.position();
    }
}
