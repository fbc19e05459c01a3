package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps string tags to weakly held views, so the cache never keeps a view alive by itself. getView
 * returns null both for an unknown tag and for a view already collected. After clear on a
 * non-empty cache the map is null, and putView and getView then do nothing and return null.
 */
public class WeakViewCache {

    private Map<String, WeakReference<? extends View>> viewMap = new HashMap<>();

    public WeakViewCache() {
    }

    public <T extends View> void putView(String tag, T view) {
        if (viewMap == null) {
            return;
        }
        WeakReference<? extends View> reference = viewMap.get(tag);
        // Keeps the existing reference when it still points at this same view, and replaces it
        // when it is missing, collected or different.
        if (reference == null || reference.get() == null || reference.get() != view) {
            WeakReference<? extends View> newReference = new WeakReference<>(view);
            viewMap.put(tag, newReference);
        }
    }

    public View getView(String tag) {
        if (viewMap == null) {
            return null;
        }
        WeakReference<? extends View> reference = viewMap.get(tag);
        View view = null;
        if (reference != null) {
            view = reference.get();
        }
        return view;
    }

    public void clear() {
        // An empty map is left in place, so clearing an empty cache leaves it usable.
        if (viewMap != null && !viewMap.isEmpty()) {
            for (Map.Entry<String, WeakReference<? extends View>> entry : viewMap.entrySet()) {
                WeakReference<? extends View> reference = entry.getValue();
                if (reference != null) {
                    reference.clear();
                }
            }
            viewMap.clear();
            viewMap = null;
        }
    }

}
