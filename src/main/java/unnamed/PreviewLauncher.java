/*
 * Opens a preview from a Fragment for one LocalMedia item and a list, tagged with a request code.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public interface PreviewLauncher {
    void openPreview(Fragment fragment, LocalMedia original, ArrayList<LocalMedia> after, int requestCode);
}
