/*
 * Keeps the last tab content and pushes it to at most one attached presentation. showTabs and
 * clearTabs change the content, then updatePresentation passes it on: showTabs with the content,
 * or clearTabs when it is null. With no presentation attached nothing is sent and the content
 * waits for the next attach.
 */
package skeleton.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab bar below the toolbar: shows the tabs of a view pager, or none. A presentation attached
 * later gets the current state.
 */
public class TabBarLogic {

    public Presentation presentation;
    public TabBarContent content;

    public void attachPresentation(Presentation presentation) {
        // Attaching the presentation that is already attached returns early, so it is not sent the
        // same state a second time.
        if (this.presentation == presentation) {
            return;
        }
        this.presentation = presentation;
        updatePresentation();
    }

    public void detachPresentation(Presentation presentation) {
        // Only the current presentation can detach itself, so a late detach from a replaced
        // presentation leaves the newer one in place.
        if (this.presentation == presentation) {
            this.presentation = null;
        }
    }

    public void showTabs(TabBarContent content) {
        this.content = content;
        updatePresentation();
    }

    public void clearTabs() {
        content = null;
        updatePresentation();
    }

    public final void updatePresentation() {
        if (presentation == null) {
            return;
        }
        // A null content, both at the start and after clearTabs, reaches the presentation as
        // clearTabs.
        if (content != null) {
            presentation.showTabs(content);
        } else {
            presentation.clearTabs();
        }
    }

    public interface Presentation {
        void showTabs(TabBarContent tabBarContent);

        void clearTabs();
    }

    public static class TabBarContent {
        public final ViewPager viewPager;

        public TabBarContent(ViewPager viewPager) {
            this.viewPager = viewPager;
        }
    }
}
