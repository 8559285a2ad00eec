/*
 * Carries one selection (the entry, whether it is a root entry, and the logic it came from) to
 * each listener it is applied to. The navigation type is read from the logic when apply runs, not
 * when the dispatch is built.
 */
package skeleton.navigation;

import skeleton.util.Functors;

/**
 * Tells a NavigationLogic listener about a selected entry.
 */
public final class EntrySelectedDispatch implements Functors.Functor<NavigationLogic.Listener> {

    public final NavigationLogic<?> navigationLogic;
    public final NavigationEntry entry;
    public final boolean isRootEntry;

    public EntrySelectedDispatch(NavigationLogic<?> navigationLogic, NavigationEntry entry, boolean isRootEntry) {
        this.navigationLogic = navigationLogic;
        this.entry = entry;
        this.isRootEntry = isRootEntry;
    }

    @Override
    public void apply(NavigationLogic.Listener listener) {
        listener.onEntrySelected(entry, isRootEntry, navigationLogic.getNavigationType());
    }
}
