package skeleton.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import skeleton.lib.R;

/**
 * Add custom buttons to any SearchView.
 */
public final class CustomSearchButtons {

    /**
     * A set, so adding the same provider twice keeps it once. Its iteration order is undefined,
     * which is why buttons are sorted by position.
     */
    public final HashSet<Provider> providers = new HashSet<Provider>();

    /** Provide a button */
    public interface Provider {

        /**
         * Provide a Button (or any other View).
         *
         * @param container the container where the button should be added to.
         * @return a button or null
         */
        View createButton(ViewGroup container);

        /**
         * Position of this button among the buttons of the other providers.
         */
        int getPosition();
    }

    public final void add(Provider provider) {
        providers.add(provider);
    }

    public final void remove(Provider provider) {
        providers.remove(provider);
    }

    /**
     * Add the buttons of all providers to a SearchView to extend its layout.
     *
     * @param searchView a SearchView to extend
     */
    public final void onSearchViewCreated(SearchView searchView) {
        ViewGroup buttonsContainer = searchView.findViewById(R.id.submit_area);

        // All buttons are created first, ordered by position, and added afterwards
        List<View> buttons = new ArrayList<>();
        // Sorted by ascending position. Providers with equal positions come out in no defined
        // order.
        for (Provider provider : CollectionsKt.sortedWith(providers,
                (first, second) -> Integer.compare(first.getPosition(), second.getPosition()))) {
            // A provider may return null to contribute no button. That provider is skipped.
            View button = provider.createButton(buttonsContainer);
            if (button != null) {
                buttons.add(button);
            }
        }
        for (View button : buttons) {
            // Each button is inserted at index 0, so the final order is reversed. With positions
            // 1, 2 and 3, the children become 3, 2, 1, all placed before the container's existing
            // views.
            buttonsContainer.addView(button, 0);
        }
    }
}
