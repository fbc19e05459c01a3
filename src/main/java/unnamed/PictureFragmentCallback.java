/*
 * Receives one result parameter object from a picture selector fragment.
 */
package unnamed;

import com.luck.picture.lib.basic.PictureCommonFragment;

public interface PictureFragmentCallback {
    void onFragmentResult(PictureCommonFragment.u8f6cu7545u73a9u8f6cu8f6cu8f6cu8f6c params);
}
