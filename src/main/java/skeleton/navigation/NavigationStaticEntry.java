/*
 * Holds one navigation entry with a placement and an offset, and inserts it into a list counted
 * from either its start or its end.
 */
package skeleton.navigation;

import java.util.List;

public class NavigationStaticEntry {
    public enum Placement {
        RELATIVE_TO_START,
        RELATIVE_TO_END
    }
    public final NavigationEntry entry;
    public final int relativeIndex;
    public final Placement placement;

    public NavigationStaticEntry(Placement placement, int relativeIndex, NavigationEntry itemEntry) {
        this.placement = placement;
        // A negative offset is stored as positive, so -2 and 2 behave alike.
        this.relativeIndex = Math.abs(relativeIndex);
        this.entry = itemEntry;
    }

    public void insertInto(List<NavigationEntry> list) {
        int i;
        if (this.placement == Placement.RELATIVE_TO_START) {
            i = this.relativeIndex;
        } else if (this.placement == Placement.RELATIVE_TO_END) {
            // With 5 entries and relativeIndex 1, i is 4, so the entry lands before the last one.
            i = list.size() - this.relativeIndex;
        } else {
            i = this.relativeIndex;
        }
        list.add(i, entry);
    }
}
