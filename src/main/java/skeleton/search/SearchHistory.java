package skeleton.search;

import java.util.List;

/**
 * The terms searched so far, newest first; listeners hear the items whenever they change.
 */
public interface SearchHistory {

    interface Listener {
        void onItemsUpdated(List<SearchItem> items);
    }

    void add(Listener listener);

    void remove(Listener listener);

    void add(SearchItem item);

    void clear();
}
