/*
 * Static front over the shared preference store: every method fetches the store with
 * PreferenceStore.getInstance(DevUtils.getContext()) and hands its arguments on unchanged, so the
 * class holds no state of its own and can be called from anywhere once DevUtils has a context.
 * Methods ending in WithDefault pass the caller's fallback through. The plain getters leave the
 * missing-key result to the store. Reads and writes go to the same store, so a value written with
 * putValue is read back through the getter of its type.
 */
package unnamed;

import dev.DevUtils;
import dev.utils.app.share.IPreference;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PreferenceUtils {

  private PreferenceUtils() {}

  /**
   * The generic T is not checked here; the store receives the value as given, and its type picks
   * how it is saved.
   */
  public static <T> void putValue(String key, T value) {
    PreferenceStore.getInstance(DevUtils.getContext()).put(key, value);
  }

  public static void clearAll() {
    PreferenceStore.getInstance(DevUtils.getContext()).clear();
  }

  /**
   * Same job as removeKeyList, taking an array instead of a List.
   */
  public static void removeKeys(String[] keys) {
      PreferenceStore.getInstance(DevUtils.getContext()).removeKeys(keys);
  }

  public static boolean getBooleanValue(String name) {

    return PreferenceStore.getInstance(DevUtils.getContext()).getBoolean(name);
  }

  public static void removeKeyList(List<String> keys) {
    PreferenceStore.getInstance(DevUtils.getContext()).removeKeyList(keys);
  }

  public static void removeKey(String key) {
    PreferenceStore.getInstance(DevUtils.getContext()).remove(key);
  }

  public static List<String> getStringList(String key) {
    return PreferenceStore.getInstance(DevUtils.getContext()).getStringList(key);
  }

  public static double getDoubleValue(String name) {
    return PreferenceStore.getInstance(DevUtils.getContext()).getDouble(name);
  }

  public static int getIntWithDefault(String name, int defaultValue) {
    return PreferenceStore.getInstance(DevUtils.getContext())
        .getInt(name, defaultValue);
  }

  public static Set<String> getStringSet(String key) {
    return PreferenceStore.getInstance(DevUtils.getContext()).getStringSet(key);
  }

  public static float getFloatValue(String name) {

    return PreferenceStore.getInstance(DevUtils.getContext()).getFloat(name);
  }

  /**
   * No fallback is passed; compare getIntWithDefault, where getInt receives the caller's default.
   */
  public static int getIntValue(String name) {
    return PreferenceStore.getInstance(DevUtils.getContext()).getInt(name);
  }

  /**
   * T is inferred from the caller's assignment and is not checked here; dataType tells the store
   * how to read the key, and defaultObject is passed on as the fallback.
   */
  public static <T> T getObject(String name, IPreference.DataType dataType, Object defaultObject) {

    return PreferenceStore.getInstance(DevUtils.getContext())
        .getObject(name, dataType, defaultObject);
  }

  public static String getString(String key) {
    return PreferenceStore.getInstance(DevUtils.getContext()).getString(key);
  }

  public static void putStringList(String key, List<String> list) {
    PreferenceStore.getInstance(DevUtils.getContext()).putStringList(key, list);
  }

  public static double getDoubleWithDefault(String name, double defaultValue) {
    return PreferenceStore.getInstance(DevUtils.getContext())
        .getDoubleWithDefault(name, defaultValue);
  }

  /**
   * The key, the list and the comparator are passed on unchanged; what is sorted and saved is
   * decided by the store.
   */
  public static void sortStringList(String key, List<String> list, Comparator<String> comparator) {
    PreferenceStore.getInstance(DevUtils.getContext()).sortStringList(key, list, comparator);
  }

  public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
    return PreferenceStore.getInstance(DevUtils.getContext()).getBoolean(key, defaultValue);
  }

  public static boolean containsKey(String key) {

    return PreferenceStore.getInstance(DevUtils.getContext()).contains(key);
  }

  public static <T> void putAll(Map<String, T> maps) {
    PreferenceStore.getInstance(DevUtils.getContext()).putAll(maps);
  }

  public static Set<String> getStringSetWithDefault(String name, Set<String> defaultValue) {
    return PreferenceStore.getInstance(DevUtils.getContext())
        .getStringSetWithDefault(name, defaultValue);
  }

  public static long getLongWithDefault(String key, long defaultValue) {
    return PreferenceStore.getInstance(DevUtils.getContext()).getLong(key, defaultValue);
  }

  public static long getLongValue(String key) {
    return PreferenceStore.getInstance(DevUtils.getContext()).getLong(key);
  }

  /**
   * Returns the map the store gives back, with nothing copied or filtered here.
   */
  public static Map<String, ?> getAll() {
    return PreferenceStore.getInstance(DevUtils.getContext()).getAll();
  }

  public static String getStringWithDefault(String name, String defaultValue) {
    return PreferenceStore.getInstance(DevUtils.getContext())
        .getString(name, defaultValue);
  }

  public static float getFloatWithDefault(String key, float defaultValue) {

    return PreferenceStore.getInstance(DevUtils.getContext()).getFloat(key, defaultValue);
  }
}
