/*
 * Turns an entry into a Kotlin sequence of the entries beneath it, so it can be passed wherever a
 * Function1 is expected.
 */
package skeleton.navigation;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * An entry's nested entries, all levels deep, in order.
 */
public final class NestedEntriesFunction implements Function1<NavigationEntry, Sequence<NavigationEntry>> {

    public final NavigationLogic<?> navigationLogic;

    public NestedEntriesFunction(NavigationLogic<?> navigationLogic) {
        this.navigationLogic = navigationLogic;
    }

    @Override
    public Sequence<NavigationEntry> invoke(NavigationEntry entry) {
        // A leaf has null children and gives an empty sequence instead of failing in asSequence.
        if (entry.children == null)
            return SequencesKt.emptySequence();
        // Only the children go in, so the entry itself is not part of the sequence.
        return navigationLogic.getAllEntries(CollectionsKt.asSequence(entry.children));
    }
}
