package extension.main;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import main.MainActivity;
import skeleton.main.ActivityResultLogic;
import skeleton.main.MainLifeCycle;

/**
 * Starts activities for a result from MainActivity, each under a request code that stands for
 * what the caller added, and hands each result to the listeners with that object.
 */
public class ExtActivityResultLogic implements ActivityResultLogic {

    public final MainLifeCycle mainLifeCycle;

    public final List<ResultListener> listeners = new ArrayList<>();

    public final SparseArray<Object> requests = new SparseArray<>();

    public int nextRequestCode = 1;

    public ExtActivityResultLogic(MainLifeCycle mainLifeCycle) {
        this.mainLifeCycle = mainLifeCycle;
    }

    @Override
    public void add(ResultListener resultListener) {
        listeners.add(resultListener);
    }

    @Override
    public void remove(ResultListener resultListener) {
        listeners.remove(resultListener);
    }

    @Override
    public void start(Class<? extends Activity> targetClass, Object whatAdded) {
        MainActivity activity = mainLifeCycle.activity;
        if (activity != null)
            deliverResult(new Intent(activity, targetClass), whatAdded);
    }

    @Override
    public void start(Class<? extends Activity> targetClass) {
        start(targetClass, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requests.indexOfKey(requestCode);
        if (index < 0)
            return;
        Object whatAdded = requests.valueAt(index);
        requests.removeAt(index);
        for (ResultListener listener : new ArrayList<>(listeners))
            listener.onResult(whatAdded, resultCode, data);
    }

    /**
     * Starts the request for a result; the result comes back to the listeners with whatAdded.
     */
    @Override
    public void deliverResult(Intent request, Object whatAdded) {
        MainActivity activity = mainLifeCycle.activity;
        if (activity == null)
            return;
        int requestCode = nextRequestCode++;
        requests.put(requestCode, whatAdded);
        activity.startActivityForResult(request, requestCode);
    }
}
