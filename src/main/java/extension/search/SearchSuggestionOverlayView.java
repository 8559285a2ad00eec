/*
 * Builds its views in code. A ScrollView holds the vertical list of rows, and a centred hint sits
 * as a sibling above it in the frame. Each show call rebuilds the list from scratch. The view
 * registers with the logic on attach and unregisters on detach, and the logic then drives
 * visibility through show, hide, showHint and showSuggestions.
 */
package extension.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import main.Main;

import skeleton.lib.R;
import skeleton.search.SearchSuggestionOverlayLogic;
import skeleton.search.SearchSuggestionViewData;

/**
 * The overlay below the toolbar that shows what SearchSuggestionOverlayLogic presents: section
 * headers and suggestion or history items (a click on an item searches it), or a hint. Hidden until
 * the logic shows it; attached to the logic while it is in a window.
 */
public class SearchSuggestionOverlayView extends FrameLayout implements SearchSuggestionOverlayLogic.Presentation {

    /**
     * Looked up from Main at construction, so the logic must exist before this overlay is created.
     */
    public final SearchSuggestionOverlayLogic logic = Main.get(SearchSuggestionOverlayLogic.class);
    public final LinearLayout list;
    public final TextView hint;

    public SearchSuggestionOverlayView(Context context) {
        super(context);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        // Being clickable, the overlay consumes touches so they do not reach the views underneath
        // it.
        setClickable(true);
        TypedValue actionBarSize = new TypedValue();
        // The top padding equals the theme's action bar height, so the content starts below the
        // toolbar; for example 56dp at density 3 gives 168px. If the theme does not resolve the
        // attribute, no padding is set.
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, actionBarSize, true))
            setPadding(0, TypedValue.complexToDimensionPixelSize(actionBarSize.data, getResources().getDisplayMetrics()), 0, 0);
        // The list sits inside a ScrollView so long suggestion lists scroll; the hint is added
        // separately and is not scrolled.
        ScrollView scrollView = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        addView(scrollView);
        // The hint uses the same padded row as the items, centred, and stays hidden until
        // showHint.
        hint = row(context.getString(R.string.search_hint));
        hint.setGravity(Gravity.CENTER);
        hint.setVisibility(GONE);
        addView(hint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logic.attachPresentation(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before super so the logic stops calling into a view that is leaving the
        // window.
        logic.clearPresentation(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void showHint() {
        // The hint and the list are used exclusively: showHint empties the list, and
        // showSuggestions hides the hint.
        list.removeAllViews();
        hint.setVisibility(VISIBLE);
    }

    @Override
    public void showSuggestions(String query, List<? extends SearchSuggestionViewData> data) {
        hint.setVisibility(GONE);
        list.removeAllViews();
        // Rows follow the order of data. Entries that are neither Header nor Item add no row.
        for (SearchSuggestionViewData entry : data) {
            if (entry instanceof SearchSuggestionViewData.Header) {
                TextView header = row(((SearchSuggestionViewData.Header) entry).getLabel());
                header.setTypeface(Typeface.DEFAULT_BOLD);
                list.addView(header);
            } else if (entry instanceof SearchSuggestionViewData.Item) {
                SearchSuggestionViewData.Item item = (SearchSuggestionViewData.Item) entry;
                TextView view = row(item.getLabel());
                // The item's image goes on the left; a resource id of 0 leaves that side without a
                // drawable.
                view.setCompoundDrawablesWithIntrinsicBounds(item.getImageResId(), 0, 0, 0);
                // The click passes the item object itself to the logic, not only its label.
                view.setOnClickListener(v -> logic.onItemSelected(item));
                list.addView(view);
            }
        }
    }

    private TextView row(CharSequence text) {
        TextView view = new TextView(getContext());
        // 12dp converted to pixels and truncated by the cast: density 1.5 gives 18px, density 2.75
        // gives 33px. The same value is used for the padding and for the gap to the drawable.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(padding);
        view.setText(text);
        return view;
    }
}
