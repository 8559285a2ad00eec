package skeleton.system;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread, now or later, or on one background thread in the order posted.
 */
public class Scheduling {

    public final Handler handler = new Handler(Looper.getMainLooper());

    // A daemon thread, so pending background work does not keep the process alive.
    public final ExecutorService background = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "scheduling");
        thread.setDaemon(true);
        return thread;
    });

    public Scheduling() {
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(long delayMillis, Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void postWithDelayLegacy(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes the runnable's pending posts from the main thread's queue.
     */
    public void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public void postBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
