package skeleton.ui;

import java.util.Comparator;

public final class ToolbarActions$sortActions$1<T> implements Comparator<ToolbarActions.Action> {
    public static final ToolbarActions$sortActions$1 INSTANCE = new ToolbarActions$sortActions$1();

    @Override
    public final int compare(ToolbarActions.Action l, ToolbarActions.Action r) {
        // Lower position comes first: 1 against 3 gives -2. Positions must stay close enough that
        // the subtraction cannot overflow.
        return l.position() - r.position();
    }
}
