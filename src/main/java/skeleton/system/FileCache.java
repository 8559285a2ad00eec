package skeleton.system;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.io.OutputStream;

import skeleton.log.Log;
import skeleton.util.Json;

/**
 * One object per class, kept as a JSON file in the app's cache dir and named by the class.
 */
public class FileCache {

    public final Context context;
    public final Json json = new Json();

    public FileCache(Context context) {
        this.context = context;
    }

    private File fileFor(Class<?> modelClass) {
        return new File(context.getCacheDir(), modelClass.getName() + ".json");
    }

    /**
     * A failed write is logged.
     */
    public <T> void put(Class<T> modelClass, T model) {
        try {
            OutputStream out = new FileOutputStream(fileFor(modelClass));
            try {
                out.write(json.toJson(model).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.error(e, "failed writing cache file for %s", modelClass.getName());
        }
    }

    /**
     * Null when nothing is cached for the class or the file cannot be read (which is logged).
     */
    public <T> T get(Class<T> modelClass) {
        File file = fileFor(modelClass);
        if (!file.exists())
            return null;
        try {
            InputStream in = new FileInputStream(file);
            try {
                return json.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), modelClass);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.error(e, "failed reading cache file for %s", modelClass.getName());
            return null;
        }
    }
}
