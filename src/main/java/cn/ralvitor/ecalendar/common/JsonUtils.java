package cn.ralvitor.ecalendar.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to objects and back through one shared Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** type is usually new TypeToken<X>() {}.getType(). */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
