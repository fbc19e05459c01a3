package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * 图片加载完成监听
 */
public interface ImageLoadListener {

    /**
     * 加载成功
     * @param coverUri 封面图
     * @param coverWidth 封面图宽
     * @param coverHeight 封面图高
     * @param oldWidth 原宽
     * @param oldHeight 原高
     */
    void onLoadSuccess(
            @NonNull Uri coverUri, int coverWidth, int coverHeight, int oldWidth, int oldHeight);

    /**
     * 加载失败
     * @param exception 错误
     */
    void onLoadFailed(@NonNull Throwable exception);
}
