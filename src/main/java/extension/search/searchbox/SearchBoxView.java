package extension.search.searchbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import main.Main;

/**
 * The search box above the shop's pages in MainActivity's app bar: while attached to a window it is
 * SearchBoxLogic's presentation (shown or gone, with the logic's hint), and a click goes to the
 * logic.
 */
public class SearchBoxView extends TextView implements SearchBoxLogic.Presentation {

    public final SearchBoxLogic searchBoxLogic;

    public SearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchBoxLogic = Main.get(SearchBoxLogic.class);
        setOnClickListener(view -> searchBoxLogic.onSearchBoxClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        searchBoxLogic.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        searchBoxLogic.detach(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
