/*
 * Interface for starting activities, optionally with a caller object, and delivering their results
 * to ResultListener callbacks. onActivityResult takes the platform request code, result code and
 * data.
 */
package skeleton.main;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultLogic {

    interface ResultListener {
        void onResult(Object whatAdded, int resultCode, Intent data);
    }

    void add(ResultListener resultListener);
    void remove(ResultListener resultListener);

    void start(Class<? extends Activity> targetClass, Object whatAdded);
    void start(Class<? extends Activity> targetClass);

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void deliverResult(Intent request, Object result);

}
