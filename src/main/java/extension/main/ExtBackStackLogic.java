/*
 * Keeps fragment history on the FragmentManager that FragmentLogic holds. push replaces the
 * container's fragment and records a back-stack entry named after the fragment's class, and the
 * pop methods unwind those entries. Each method reads fragmentLogic.manager first and does
 * nothing, or reports an empty stack or false, while it is null. After a change, listeners hear
 * the new top fragment and the stack depth.
 */
package extension.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import skeleton.lib.R;
import skeleton.main.BackStackLogic;
import skeleton.main.FragmentLogic;

/**
 * The back stack of the fragments in R.id.main_fragment_container, over FragmentLogic's manager.
 * Changes made with Mode.AND_NOTIFY, and every push, are told to the listeners.
 */
public class ExtBackStackLogic implements BackStackLogic {

    public final FragmentLogic fragmentLogic;

    public final List<BackStackListener> listeners = new ArrayList<>();

    public ExtBackStackLogic(FragmentLogic fragmentLogic) {
        this.fragmentLogic = fragmentLogic;
    }

    @Override
    public void add(BackStackListener backStackListener) {
        listeners.add(backStackListener);
    }

    @Override
    public void remove(BackStackListener backStackListener) {
        listeners.remove(backStackListener);
    }

    @Override
    public boolean isStackEmpty() {
        FragmentManager manager = fragmentLogic.manager;
        return manager == null || manager.getBackStackEntryCount() == 0;
    }

    @Override
    public boolean canGoBack() {
        return !isStackEmpty();
    }

    @Override
    public void push(Fragment fragment) {
        FragmentManager manager = fragmentLogic.manager;
        if (manager == null)
            return;
        // The class name serves as both the tag and the back-stack entry name, which is what popTo
        // and contains match on. Two pushes of one class give two entries with the same name.
        String name = fragment.getClass().getName();
        manager.beginTransaction()
                .replace(R.id.main_fragment_container, fragment, name)
                .addToBackStack(name)
                .commit();
        // commit() is asynchronous, so running pending transactions here makes peek and the
        // reported depth reflect the new fragment before listeners hear.
        commit();
        notifyListeners();
    }

    @Override
    public Fragment peek() {
        return fragmentLogic.current();
    }

    @Override
    public void clearAll() {
        popAll(Mode.FOR_REPLACEMENT);
    }

    @Override
    public void popTo(Class<? extends Fragment> successorClass, Mode mode) {
        FragmentManager manager = fragmentLogic.manager;
        if (manager == null)
            return;
        // Flag 0 pops down to the most recent entry with that name and keeps it. If no entry
        // matches, nothing is popped, yet in AND_NOTIFY mode listeners are still told.
        manager.popBackStackImmediate(successorClass.getName(), 0);
        changed(mode);
    }

    @Override
    public void pop(Mode mode) {
        FragmentManager manager = fragmentLogic.manager;
        if (manager == null || isStackEmpty())
            return;
        manager.popBackStackImmediate();
        changed(mode);
    }

    @Override
    public boolean contains(Class<? extends Fragment> successorClass) {
        FragmentManager manager = fragmentLogic.manager;
        if (manager == null)
            return false;
        for (int i = 0; i < manager.getBackStackEntryCount(); i++)
            if (successorClass.getName().equals(manager.getBackStackEntryAt(i).getName()))
                return true;
        return false;
    }

    @Override
    public void popAll(Mode mode) {
        FragmentManager manager = fragmentLogic.manager;
        if (manager == null || isStackEmpty())
            return;
        // A null name with POP_BACK_STACK_INCLUSIVE removes every entry, leaving the container as
        // it was before the first push.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        changed(mode);
    }

    @Override
    public void commit() {
        FragmentManager manager = fragmentLogic.manager;
        if (manager != null)
            manager.executePendingTransactions();
    }

    private void changed(Mode mode) {
        if (mode == Mode.AND_NOTIFY)
            notifyListeners();
    }

    private void notifyListeners() {
        Fragment fragment = peek();
        // There is no null check on manager; this is safe only because every caller returns early
        // when manager is null.
        int depth = fragmentLogic.manager.getBackStackEntryCount();
        for (BackStackListener listener : new ArrayList<>(listeners)) {
            listener.onBackStackChanged();
            listener.onFragmentChanged(depth, fragment);
        }
    }
}
