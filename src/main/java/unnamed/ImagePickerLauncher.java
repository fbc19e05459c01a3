/*
 * Single-method contract for starting an image crop from a fragment.
 */
package unnamed;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface ImagePickerLauncher {

    void launchCropper(Fragment fragment, Uri mInCropUri, Uri mOutCropUri, ArrayList<String> userChosenTempFiles, int type);
}
