/*
 * Builds a scroll view holding a vertical list in onCreateView. The fragment attaches itself to
 * NavigationServiceLogic once the view exists and detaches before list is released. update
 * rebuilds the rows from scratch, inflating a header text for each section entry and a bound,
 * clickable node view for every other entry.
 */
package skeleton.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import main.Main;
import navigation.node.NavigationNodeView;
import skeleton.lib.R;

/**
 * The service page of the account navigation: NavigationServiceLogic's level, its section headers
 * and nodes in a list; selecting a node goes to the logic.
 */
public class NavigationServiceFragment extends Fragment implements NavigationLevel {

    public final NavigationServiceLogic serviceLogic = Main.get(NavigationServiceLogic.class);
    public LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        serviceLogic.attach(this);
    }

    @Override
    public void onDestroyView() {
        serviceLogic.detach(this);
        // list is released only after detach; clear and update both need it to be non-null.
        list = null;
        super.onDestroyView();
    }

    @Override
    public void clear() {
        list.removeAllViews();
    }

    @Override
    public void update(List<NavigationEntryViewData> entries) {
        // Earlier rows are removed first, so an empty entry list leaves an empty page.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        for (NavigationEntryViewData entry : entries) {
            if (entry instanceof NavigationSectionHeaderViewData) {
                TextView header = (TextView) inflater.inflate(R.layout.navigation_section, list, false);
                header.setText(((NavigationSectionHeaderViewData) entry).title);
                list.addView(header);
            } else {
                // Any entry that is not a section header is cast to a node; another
                // NavigationEntryViewData subclass would throw ClassCastException here.
                NavigationNodeViewData node = (NavigationNodeViewData) entry;
                NavigationNodeView view = (NavigationNodeView) inflater.inflate(R.layout.navigation_first_level_item, list, false);
                view.bind(node);
                // Every node is reported as a root entry (isRootEntry is true), together with its
                // underlying NavigationEntry.
                view.setOnClickListener(v -> serviceLogic.onEntrySelected(node.node, true));
                list.addView(view);
            }
        }
    }
}
