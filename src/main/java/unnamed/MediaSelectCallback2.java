/*
 * Receives selected LocalMedia items, together with a context and a Callback3 for passing a list
 * onward.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

@Deprecated
public interface MediaSelectCallback2 {
    void onMediaSelected(Context context, ArrayList<LocalMedia> result, Callback3<ArrayList<LocalMedia>> callback);
}
