/*
 * Owns the OkHttp disk cache kept in an "http" folder under the app cache directory. start creates
 * it only if none exists, flushCache writes pending entries and logs and ignores any error, and
 * stop deletes the stored files and drops the reference so a later start builds a fresh one.
 * OkHttpRetrieval reads the cache field whenever it builds a client, so a client built while it is
 * null runs with no cache.
 */
package extension.network;

import android.content.Context;

import javax.inject.Inject;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;

import skeleton.di.ComponentPriority;
import skeleton.di.Dependencies;
import skeleton.di.Lifecycle;
import skeleton.log.Log;

@ComponentPriority(ComponentPriority.Value.FIRST)
public class OkHttpCaching implements Lifecycle {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final long HTTP_CACHE_SIZE = 10L * 1024 * 1024;  // 10 MiB.

    @Inject
    public Context mContext;

    public Cache cache;

    public void flushCache() {
        try {
            if (cache != null) cache.flush();
        } catch (Throwable x) {
            Log.error(x, "failed flushing cache - ignored");
        }
    }

    @Override public void stop(Dependencies dependencies)
    {
        try
        {
            if (cache != null) cache.delete();
            // Reached only when delete succeeds; on an IOException the old reference is kept.
            cache = null;
        } catch (IOException x)
        {
            Log.error(x, "failed deleting HttpResponseCache");
        }
    }

    @Override public void start(Dependencies dependencies) {
        final File directory = new File(mContext.getCacheDir(), "http");

        if (cache == null)
            cache = new Cache(directory, HTTP_CACHE_SIZE);
    }
}
