package skeleton.navigation;

import kotlin.collections.CollectionsKt;

import extension.navigation.NavigationBadges;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.sequences.SequencesKt;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import skeleton.log.Log;
import skeleton.network.Retrieval;
import skeleton.util.Listeners;
import skeleton.util.SortedSet;

@Metadata(d1 = "\0z\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0003\n\u0002\b\u0007\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\u00020\u0006:\u0001>B\r\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u000e\u0010!\u001a\u00020\"2\u0006\u0010#\u001a\u00020\u001cJ\u0015\u0010$\u001a\u00020\"2\u0006\u0010\u0016\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010%J\u0006\u0010&\u001a\u00020\"J\u0010\u0010'\u001a\u00020\"2\u0006\u0010\u0016\u001a\u00020\u0002H\u0016J\u0017\u0010(\u001a\u0004\u0018\u00010\u00052\u0006\u0010)\u001a\u00020*H\0\u00a2\u0006\u0002\b+J\u001c\u0010,\u001a\u00020\"2\u0012\u0010-\u001a\u000e\u0012\u0004\u0012\u00020/\u0012\u0004\u0012\u0002000.H\u0016J\u001d\u00101\u001a\u00020\"2\u0006\u00102\u001a\u00020\u00052\u0006\u00103\u001a\u000204H\0\u00a2\u0006\u0002\b5J\u0012\u00106\u001a\u00020\"2\b\u00107\u001a\u0004\u0018\u000108H\u0016J\u0016\u00109\u001a\u00020\"2\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004H\u0016J\u000e\u0010:\u001a\u00020\"2\u0006\u0010#\u001a\u00020\u001cJ\u0014\u0010;\u001a\u00020\"2\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u0006\u0010<\u001a\u00020\"J\u0018\u0010=\u001a\b\u0012\u0004\u0012\u00020\u00050\u001e*\b\u0012\u0004\u0012\u00020\u00050\u0004H\u0002R\u0016\u0010\n\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0018\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fX\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000e\u0010\u000fR\u0016\u0010\u0010\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\u0011\u001a\u00020\u0012X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0013\u0010\u0014R$\u0010\u0016\u001a\u0004\u0018\u00018\u00002\b\u0010\u0015\u001a\u0004\u0018\u00018\0@BX\u0086\u000e\u00a2\u0006\n\n\u0002\u0010\u0019\u001a\u0004\b\u0017\u0010\u0018R\u0014\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u001c0\u001bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R$\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\u00050\u001e*\b\u0012\u0004\u0012\u00020\u00050\u001e8BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u001f\u0010 \u00a8\u0006?", d2 = {"Lskeleton/navigation/NavigationLogic;",
        "T", "Lskeleton/navigation/NavigationLevel;", "Lskeleton/network/Retrieval$Callback;", "",
        "Lskeleton/navigation/NavigationEntry;", "Lextension/navigation/NavigationBadges$Listener;",
        "viewDataConverter", "Lskeleton/navigation/NavigationViewDataConverter;",
        "(Lskeleton/navigation/NavigationViewDataConverter;)V", "cachedEntries", "listeners",
        "Lskeleton/util/Listeners;", "Lskeleton/navigation/NavigationLogic$Listener;", "getListeners",
        "()Lskeleton/util/Listeners;", "navigationEntries", "navigationType", "Lskeleton/navigation/NavigationType;",
        "getNavigationType", "()Lskeleton/navigation/NavigationType;", "<set-?>", "rootLevel", "getRootLevel",
        "()Lskeleton/navigation/NavigationLevel;", "Lskeleton/navigation/NavigationLevel;", "staticEntriesBuilders",
        "Lskeleton/util/SortedSet;", "Lskeleton/navigation/NavigationStaticEntriesBuilder;", "allEntries",
        "Lkotlin/sequences/Sequence;", "getAllEntries", "(Lkotlin/sequences/Sequence;)Lkotlin/sequences/Sequence;",
        "add", "", "builder", "attach", "(Lskeleton/navigation/NavigationLevel;)V", "clearStaticNavigationEntries",
        "detach", "findById", "entryId", "", "findById$lib_release", "onBadgesUpdated", "badges", "", "", "",
        "onEntrySelected", "itemEntry", "isRootEntry", "", "onEntrySelected$lib_release", "onError", "throwable", "",
        "onSuccess", "remove", "show", "updateRootLevelEntries", "asDeepSequence", "Listener", "lib_release"}, mv = {1,
        1, 15})
public abstract class NavigationLogic<T extends NavigationLevel> implements Retrieval.Callback, NavigationBadges.Listener {
    public List<NavigationEntry> cachedEntries;
    public List<NavigationEntry> navigationEntries;
    public T rootLevel;
    public final NavigationViewDataConverter viewDataConverter;
    public final SortedSet<NavigationStaticEntriesBuilder> staticEntriesBuilders;

    public interface Listener {
        void onEntrySelected(NavigationEntry navigationEntry, boolean isRootEntry, NavigationType navigationType);
    }

    public abstract Listeners<Listener> getListeners();

    public abstract NavigationType getNavigationType();

    public NavigationLogic(NavigationViewDataConverter navigationViewDataConverter) {
        if (navigationViewDataConverter != null) {
            this.viewDataConverter = navigationViewDataConverter;
            this.staticEntriesBuilders = new SortedSet<>(NavigationLogic.class);
            return;
        }
        Intrinsics.checkNotNullParameter(navigationViewDataConverter, "viewDataConverter");
        throw null;
    }

    public final T getRootLevel() {
        return this.rootLevel;
    }

    public void attach(T rootLevel) {
        if (rootLevel != null) {
            if (this.rootLevel == rootLevel) {
                return;
            }
            this.rootLevel = rootLevel;
            updateRootLevelEntries();
        } else {
            Intrinsics.checkNotNullParameter(rootLevel, "rootLevel");
            throw null;
        }
    }

    public void onNavigationEntriesReceived(List<NavigationEntry> list) {
        if (list != null) {
            show(list);
        } else {
            Intrinsics.checkNotNullParameter(list, "navigationEntries");
            throw null;
        }
    }

    public void detach(NavigationLevel level) {
        if (level == null) {
            Intrinsics.checkNotNullParameter(level, "rootLevel");
            throw null;
        } else if (this.rootLevel == level) {
            NavigationLevel navigationLevel = this.rootLevel;
            if (navigationLevel != null) {
                navigationLevel.clear();
            }
            this.rootLevel = null;
        }
    }

    public final void onEntrySelected(NavigationEntry navigationEntry, boolean isRootEntry) {
        if (navigationEntry != null) {
            getListeners().dispatch(new EntrySelectedDispatch(this, navigationEntry, isRootEntry));
        } else {
            Intrinsics.checkNotNullParameter(navigationEntry, "itemEntry");
            throw null;
        }
    }

    @Override
    public void onSuccess(Object result) {
        onNavigationEntriesReceived((List) result);
    }

    @Override
    public void onError(Throwable error) {
        Log.warn(null, "failed loading service navigation data - ignored: %s", error);
    }

    public final void remove(NavigationStaticEntriesBuilder navigationStaticEntriesBuilder) {
        if (navigationStaticEntriesBuilder != null) {
            this.staticEntriesBuilders.remove(navigationStaticEntriesBuilder);
            updateRootLevelEntries();
            return;
        }
        Intrinsics.checkNotNullParameter(navigationStaticEntriesBuilder, "builder");
        throw null;
    }

    public final void add(NavigationStaticEntriesBuilder navigationStaticEntriesBuilder) {
        if (navigationStaticEntriesBuilder != null) {
            this.staticEntriesBuilders.add(navigationStaticEntriesBuilder);
            updateRootLevelEntries();
            return;
        }
        Intrinsics.checkNotNullParameter(navigationStaticEntriesBuilder, "builder");
        throw null;
    }

    public final void clearStaticEntries() {
        this.staticEntriesBuilders.clear();
        updateRootLevelEntries();
    }

    public final void show(List<NavigationEntry> navigationEntries) {
        if (navigationEntries == null) {
            Intrinsics.checkNotNullParameter(navigationEntries, "navigationEntries");
            throw null;
        }
        if (Intrinsics.areEqual(this.navigationEntries, navigationEntries)) {
            return;
        }
        Log.debug("updating with changed navigation entries");
        this.navigationEntries = navigationEntries;
        updateRootLevelEntries();
    }

    public final void updateRootLevelEntries() {
        if (this.rootLevel == null) {
            return;
        }
        List<NavigationEntry> entries = new ArrayList<>();
        List list = this.navigationEntries;
        if (list != null) {
            entries.addAll(list);
        }
        for (NavigationStaticEntriesBuilder builder : this.staticEntriesBuilders) {
            for (NavigationStaticEntry staticEntry : builder.getEntries()) {
                staticEntry.insertInto(entries);
            }
        }
        Sequence asDeepSequence = CollectionsKt.asSequence(entries);
        // number all entries, nested ones included, in sequence order
        int index = 0;
        for (Iterator<NavigationEntry> iterator = getAllEntries(asDeepSequence).iterator(); iterator.hasNext();) {
            NavigationEntry navigationEntry = iterator.next();
            int next = index + 1;
            if (index >= 0) {
                navigationEntry.id = (long) index;
                index = next;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        this.cachedEntries = entries;
        NavigationLevel navigationLevel = this.rootLevel;
        if (navigationLevel != null) {
            List<NavigationEntryViewData> viewData = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
            for (NavigationEntry entry : entries) {
                viewData.add(this.viewDataConverter.toNodeViewData(entry));
            }
            navigationLevel.update(viewData);
        }
    }

    public final Sequence<NavigationEntry> getAllEntries(Sequence<NavigationEntry> entries) {
        return SequencesKt.flatten((Sequence) SequencesKt.sequenceOf(new Sequence[]{entries, SequencesKt.flatMap(entries, new NestedEntriesFunction(this))}));
    }

    public final NavigationEntry findById(long entryId) {
        List<NavigationEntry> list = this.cachedEntries;
        NavigationEntry navigationEntry = null;
        if (list != null) {
            Sequence entries = getAllEntries(CollectionsKt.asSequence((Iterable) list));
            if (entries != null) {
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    Long id = ((NavigationEntry) next).id;
                    if (id != null && id.longValue() == entryId) {
                        navigationEntry = (NavigationEntry) next;
                        break;
                    }
                }
            }
        }
        return navigationEntry;
    }
}
