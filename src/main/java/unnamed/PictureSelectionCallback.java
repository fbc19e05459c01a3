/*
 * Declares the callbacks that a picture-selection host implements. They cover state restore and
 * release, permission and camera results, selection, preview and page changes on LocalMedia items,
 * and boolean and int queries the caller reads to decide which features apply. The interface has
 * no default methods, so every implementation must supply all of them.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public interface PictureSelectionCallback {

    void onRestoreState(Bundle savedState);

    void onSelectedChange(boolean isAdded, LocalMedia media);

    void onCropStart();

    void onLoadFinished();

    void onPermissionResult(boolean allGranted, String[] permissions);

    void onPermissionDenied(int requestCode, String[] permissions);

    boolean isPreviewEnabled();

    void onMediaSelected(ArrayList<LocalMedia> selectLocalMedia);

    boolean isSelectionAllowed();

    /**
     * Four members are deprecated: isLegacyFlag, isLegacyCrop, onSelectionUpdate and
     * isLegacyCompress. Implementations must still provide them.
     */
    @Deprecated
    boolean isLegacyFlag();

    void onCameraStart();

    void onRequestPermissions(String[] permissions);

    void onBackPressed();

    void onResultList(ArrayList<LocalMedia> result);

    @Deprecated
    boolean isLegacyCrop();

    /**
     * Both limit checks take isCheckOriginal, original, limit and size. The video check adds a
     * total count, while the audio check takes a path instead.
     */
    boolean checkVideoLimit(boolean isCheckOriginal, String original, int totalCount, long limit, long size);

    void onRefreshList();

    void onPreviewItem(LocalMedia previewMedia);

    @Deprecated
    void onSelectionUpdate(ArrayList<LocalMedia> updateSelectList);

    boolean checkAudioLimit(boolean isCheckOriginal, String original, String path, long limit, long size);

    int getMaxSelectCount();

    boolean isOriginalEnabled();

    void onAlbumChanged();

    boolean isCameraEnabled();

    void onPreviewStart(LocalMedia previewMedia);

    void onFinish();

    void onPathsReady(String[] paths);

    void onPageChanged(boolean isPageScroll);

    void onMediaChecked(boolean checked, LocalMedia media);

    void onPreviewResult(ArrayList<LocalMedia> result);

    void onExit();

    int getSelectIndex(LocalMedia media, boolean isSelected);

    boolean isCompressing();

    void onDismiss();

    void onCameraResult();

    void onSelectChanged(int mode);

    void onIntentResult(Intent data);

    void onSelectionFull();

    void onMediaClick(LocalMedia media);

    void onClear();

    void onDataChanged(ArrayList<LocalMedia> list);

    @Deprecated
    boolean isLegacyCompress();

    void onRefreshView();

    void onResetState();

    void onRelease();

    void onNotifyChange();
}
