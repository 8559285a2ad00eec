/*
 * Contract for a fragment back stack: push and peek fragments, pop one, pop up to a fragment class
 * or pop all, then commit. Pops take a Mode. Listeners hear of stack changes and of fragment
 * changes together with a request code.
 */
package skeleton.main;

import androidx.fragment.app.Fragment;

public interface BackStackLogic {

    interface BackStackListener {
        void onBackStackChanged();
        void onFragmentChanged(int requestCode, Fragment fragment);
    }

    void add(BackStackListener backStackListener);
    void remove(BackStackListener backStackListener);

    /**
     * Mode passed to pops, either to notify or for a pop made ahead of a replacement.
     */
    enum Mode {AND_NOTIFY, FOR_REPLACEMENT}

    boolean isStackEmpty();
    boolean canGoBack();
    void push(Fragment fragment);
    Fragment peek();
    void clearAll();
    void popTo(Class<? extends Fragment> successorClass, Mode mode);
    void pop(Mode mode);
    boolean contains(Class<? extends Fragment> successorClass);
    void popAll(Mode mode);
    void commit();
}
