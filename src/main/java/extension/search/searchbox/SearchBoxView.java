package extension.search.searchbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import main.Main;
import skeleton.lib.R;

/**
 * The search box above the shop's pages in MainActivity's app bar: while attached to a window it is
 * SearchBoxLogic's presentation (shown or gone, with the logic's hint and, while voice search is
 * enabled, a voice icon), and a click goes to the logic.
 */
public class SearchBoxView extends LinearLayout implements SearchBoxLogic.Presentation {

    public final SearchBoxLogic searchBoxLogic;
    public final TextView hint;
    public final ImageView voice;

    public SearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchBoxLogic = Main.get(SearchBoxLogic.class);
        setGravity(Gravity.CENTER_VERTICAL);
        hint = new TextView(context);
        addView(hint, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        voice = new ImageView(context);
        voice.setImageResource(android.R.drawable.ic_btn_speak_now);
        voice.setContentDescription(context.getString(R.string.search_voice));
        voice.setOnClickListener(view -> searchBoxLogic.onVoiceSearchClick());
        addView(voice);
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
        voice.setVisibility(searchBoxLogic.isVoiceEnabled() ? VISIBLE : GONE);
    }

    @Override
    public void setHint(CharSequence text) {
        hint.setHint(text);
    }
}
