package skeleton.util;

import com.google.gson.Gson;

/**
 * JSON reading and writing with Gson.
 */
public class Json {

    public final Gson gson = new Gson();

    /**
     * Returns null for null or empty JSON; malformed JSON throws com.google.gson.JsonSyntaxException.
     */
    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
