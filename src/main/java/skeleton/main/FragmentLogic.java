/*
 * Keeps the FragmentManager of the attached host and uses it to show, remove and inspect the
 * fragment in the main fragment container. attach and detach manage that reference. current()
 * finds the fragment in the container, and the query and removal methods work on it; show replaces
 * whatever is there.
 */
package skeleton.main;

import java.lang.reflect.Method;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import skeleton.lib.R;
import skeleton.log.Log;

public class FragmentLogic {

    /**
     * Null while no host is attached; current() then reports no fragment.
     */
    public FragmentManager manager;

    public void attach(FragmentManager manager) {
        if (this.manager == manager)
            return;
        this.manager = manager;
    }

    public void detach(FragmentManager manager) {
        // Only the manager currently held is cleared, so a late detach from a replaced host keeps
        // the newer manager.
        if (this.manager != manager)
            return;
        this.manager = null;
    }

    public boolean hasOptionsMenu() {
        try {
            Fragment fragment = current();
            if (fragment == null)
                return false;
            // The flag is read by reflection on the declared method. Any failure, such as the
            // method not being found, is logged and counted as no menu.
            Method method = Fragment.class.getDeclaredMethod("hasOptionsMenu");
            return (Boolean) method.invoke(fragment);
        } catch (Throwable err) {
            Log.warn(err, "failed accessing Fragment.hasOptionsMenu - ignored");
        }
        return false;
    }

    /**
     * Needs an attached manager, since unlike current() it does not check for null. The fragment
     * is tagged with its class name.
     */
    public void show(Fragment fragment) {
        Log.debug("show %s", fragment);
        // commit schedules the transaction rather than running it at once, so current() may still
        // return the previous fragment until it runs.
        manager.beginTransaction()
                .replace(R.id.main_fragment_container, fragment, fragment.getClass().getName())
                .commit();
    }

    public void removeCurrent() {
        Log.debug("removeCurrentFragment");
        Fragment fragment = current();
        // Does nothing when no fragment is showing, including while detached.
        if (fragment == null)
            return;
        manager.beginTransaction()
                .remove(fragment)
                .commit();
    }

    public Fragment current() {
        if (manager == null)
            return null;
        return manager.findFragmentById(R.id.main_fragment_container);
    }

    /**
     * Returns the saved state of the showing fragment only if it is of the target type. Otherwise
     * it logs a warning and returns null.
     */
    public Fragment.SavedState findShowing(Class<? extends Fragment> target) {
        Fragment fragment = current();
        if (fragment == null) {
            Log.warn(null, "no showing fragment");
            return null;
        }
        if (!target.isInstance(fragment)) {
            Log.warn(null, "showing fragment %s not of type %s", fragment, target);
            return null;
        }
        return manager.saveFragmentInstanceState(fragment);
    }

    public boolean isShowing(Class<? extends Fragment> target) {
        Fragment fragment = current();
        // isInstance(null) is false, so this reports false while nothing is showing or no host is
        // attached.
        return target.isInstance(fragment);
    }
}
