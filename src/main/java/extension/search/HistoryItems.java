/*
 * Keeps search items newest first; limitSizeTo drops items from the end, the oldest.
 */
package extension.search;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import skeleton.search.SearchItem;

@Keep
public class HistoryItems
{
    public final List<SearchItem> items = new ArrayList<>();

    public void addOrMoveToFront(SearchItem item)
    {
        // Removes the first equal item only, e.g. [a,b,c] plus b gives [b,a,c].
        items.remove(item);
        items.add(0, item);
    }

    public void limitSizeTo(int size)
    {
        while (items.size() > size)
            items.remove(items.size() - 1);
    }
}
