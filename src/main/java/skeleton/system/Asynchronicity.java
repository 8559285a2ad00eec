package skeleton.system;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs work off the main thread.
 */
public class Asynchronicity {

    /**
     * compute, then onSuccess or onFailure, run on a background thread; after a success onResult
     * gets the result on the main thread.
     */
    public interface Task<T> {
        T compute() throws Exception;

        void onSuccess(T result);

        void onFailure(Throwable t);

        void onResult(T result);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());

    // Daemon threads, so pending work does not keep the process alive.
    public final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "asynchronicity");
        thread.setDaemon(true);
        return thread;
    });

    public Asynchronicity() {
    }

    public <T> Future<?> submit(Task<T> task) {
        return executor.submit(() -> {
            T result;
            try {
                result = task.compute();
            } catch (Throwable t) {
                task.onFailure(t);
                return;
            }
            task.onSuccess(result);
            handler.post(() -> task.onResult(result));
        });
    }

    /**
     * Cancelling the returned future interrupts the work if it is running.
     */
    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }
}
