package extension.io;

import java.util.concurrent.Future;

import skeleton.io.Disposable;

public class ModelDataCache {
    public final skeleton.system.Asynchronicity asynchronicity;
    public final skeleton.system.FileCache fileCache;
    
    public ModelDataCache(@org.jetbrains.annotations.NotNull()
    skeleton.system.Asynchronicity asynchronicity, @org.jetbrains.annotations.NotNull()
    skeleton.system.FileCache fileCache) {
        super();
        this.asynchronicity = asynchronicity;
        this.fileCache = fileCache;
    }
    
    public final <T extends java.lang.Object>void put(@org.jetbrains.annotations.NotNull()
    java.lang.Class<T> modelClass, T model) {
        // The write runs in the background and is not awaited.
        asynchronicity.submit(() -> fileCache.put(modelClass, model));
    }
    
    /**
     * Reads the cached model in the background; disposing the result cancels the read.
     */
    @org.jetbrains.annotations.NotNull()
    public final <T extends java.lang.Object>skeleton.io.Disposable get(@org.jetbrains.annotations.NotNull()
    java.lang.Class<T> modelClass, @org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function1<? super T, kotlin.Unit> callback) {
        // The callback runs on the background task and receives whatever fileCache returns,
        // possibly null.
        Future<?> task = asynchronicity.submit(() -> callback.invoke(fileCache.get(modelClass)));
        return new Disposable() {
            @java.lang.Override()
            public boolean isDisposed() {
                // True once the read has finished or been cancelled, not only after dispose.
                return task.isDone();
            }

            @java.lang.Override()
            public void dispose() {
                // Interrupts a running read. A callback already reached may still run.
                task.cancel(true);
            }
        };
    }
}
