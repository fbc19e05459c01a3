/*
 * Mutable holder for the outcome of a media selection: an original flag and the list of selected
 * LocalMedia. The no-argument constructor leaves the list null.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class MediaSelectionResult {
    public boolean original;
    public ArrayList<LocalMedia> selectedMedia;

    public MediaSelectionResult() {
        // 空构造器
    }

    public MediaSelectionResult(boolean original, ArrayList<LocalMedia> selectedMedia) {
        this.original = original;
        this.selectedMedia = selectedMedia;
    }
}
