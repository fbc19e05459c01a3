/*
 * Replaces MMKV under Robolectric with maps held in memory. mmkvWithID hands out one MMKV object
 * per id, and encode and decode on that object write and read the map of its own shadow. Only long
 * and String values are kept. A decode finds the default when the key is missing or holds the
 * other type. The Resetter clears every store and the root between tests, so no values carry over.
 */
package com.tencent.mmkv;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Tests only: MMKV's stores in memory. The library's native part is built for Android's ABIs and cannot load on the
 * test JVM; each store keeps its values by key for the test's run, as MMKV keeps them in its files.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    /**
     * Keyed by id, so asking for the same id again returns the same object and the same values.
     */
    private static final Map<String, MMKV> stores = new HashMap<>();
    private static String root;
    private final Map<String, Object> values = new HashMap<>();

    @Implementation
    protected static String initialize(Context context) {
        // Only the path is computed here; nothing is created on disk.
        root = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return root;
    }

    @Implementation
    protected static String getRootDir() {
        return root;
    }

    @Implementation
    protected static MMKV mmkvWithID(String id) {
        // Built through MMKV's long-argument constructor with 0L. All data lives in this shadow's
        // values map.
        return stores.computeIfAbsent(id, name -> ReflectionHelpers.callConstructor(MMKV.class,
                ReflectionHelpers.ClassParameter.from(long.class, 0L)));
    }

    @Implementation
    protected boolean encode(String key, long value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, String value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    @Implementation
    protected long decodeLong(String key, long defaultValue) {
        Object value = values.get(key);
        // A type mismatch gives the default. For example, encode(k, "5") followed by decodeLong(k,
        // 7) returns 7.
        return value instanceof Long ? (Long) value : defaultValue;
    }

    @Implementation
    protected String decodeString(String key) {
        return decodeString(key, null);
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @Implementation
    protected void clearAll() {
        // Empties only this store; the object stays registered under its id.
        values.clear();
    }

    @Resetter
    public static void reset() {
        stores.clear();
        root = null;
    }
}
