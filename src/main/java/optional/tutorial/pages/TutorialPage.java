/*
 * A tutorial page supplies a layout resource id and binds a given root view to a listener.
 */
package optional.tutorial.pages;

import android.view.View;

public interface TutorialPage {
    int getLayoutRes();
    void bind(View root, Listener listener);

    interface Listener {}
}
