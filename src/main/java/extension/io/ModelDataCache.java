/*
 * Reads and writes models in a file cache, keyed by model class, through tasks submitted to an
 * Asynchronicity. put queues a write without waiting for it. get queues a read, passes the
 * possibly null result to the callback inside that task, and returns a Disposable backed by the
 * task's Future.
 */
package extension.io;

import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import skeleton.io.Disposable;
import skeleton.system.Asynchronicity;
import skeleton.system.FileCache;

public class ModelDataCache {
    public final Asynchronicity asynchronicity;
    public final FileCache fileCache;
    
    public ModelDataCache(@NotNull Asynchronicity asynchronicity, @NotNull FileCache fileCache) {
        super();
        this.asynchronicity = asynchronicity;
        this.fileCache = fileCache;
    }
    
    public final <T> void put(@NotNull Class<T> modelClass, T model) {
        asynchronicity.submit(() -> fileCache.put(modelClass, model));
    }
    
    /**
     * Reads the cached model in the background; disposing the result cancels the read.
     */
    @NotNull
    public final <T> Disposable get(@NotNull Class<T> modelClass, @NotNull Function1<? super T, Unit> callback) {
        Future<?> task = asynchronicity.submit(() -> callback.invoke(fileCache.get(modelClass)));
        return new Disposable() {
            @Override
            public boolean isDisposed() {
                // True once the read has finished, failed or been cancelled, so a completed read
                // also counts as disposed.
                return task.isDone();
            }

            @Override
            public void dispose() {
                // Interrupts a read that is still running; once the callback has run, cancelling
                // changes nothing.
                task.cancel(true);
            }
        };
    }
}
