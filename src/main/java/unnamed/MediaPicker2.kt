/*
 * Opens a media picker from an Activity in three setups: video, single image, and video with a
 * fragment crop launcher. The two tracking entry points first record an event tagged with the
 * caller's eventName. They then configure the picker and pass a non-empty result to a Callback3,
 * wrapped as a MediaSelection with the media type and the caller's elementClass. selectMedia
 * records no event and hands the caller's MediaSelectCallback straight to the picker, including
 * onCancel. Its launcher sends crop requests to launchFragmentPicker, which requests a square crop
 * capped at 156dp per side.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.entity.LocalMedia

object MediaPicker2 {

    /**
     * type holds the media-type value the picker was opened with, and elementClass is the caller's
     * class passed through unchanged.
     */
    data class MediaSelection(
        val type: Int,
        var elementClass: Class<*>,
        var mediaList: ArrayList<LocalMedia>
    )

    fun pickMediaWithCallback(
        eventName: String,
        activity: Activity,
        elementClass: Class<*>,
        callback: Callback3<MediaSelection>
    ) {

        /**
         * The event is recorded before the picker opens, so it is logged even when the user then
         * cancels.
         */
        EventTracker3.track(
            "".decode(),
            EventTracker3.createEvent(
                "".decode(),
                "".decode(),
                "".decode(),
                "".decode(),
                eventName = eventName
            )
        )


        /**
         * Captured once so the MediaSelection reports the same media type this picker is
         * configured with.
         */
        val type = MediaType2.ofVideo()

        /**
        type 设置选择的媒体文件类型
         */
        MediaPicker.create(activity)
            .mediaType(MediaType2.ofVideo())
            /**
            isCamera 内置相机功能开关
             */
            .setMinSelect(1)
            .isCamera(false)
            /*是否压缩*/
            .setConfig(MediaConfig.defaultConfig())
            .isCompress(false)
            /*设置是否原图功能*/
            .isOriginal(true)
            .setSpanCount(1)
            .forResult(object : MediaSelectCallback<LocalMedia> {
                override fun onResult(mediaList: ArrayList<LocalMedia>?) {
                    // A null or empty list never reaches the callback, so callers only ever see
                    // selections with at least one item.
                    if (mediaList != null && mediaList.isNotEmpty()) {
                        callback.call(
                            MediaSelection(
                                type,
                                elementClass,
                                mediaList
                            )
                        )
                    }
                }

                // A cancel makes no callback call, so the caller gets no notice of it.
                override fun onCancel() {

                }
            })
    }


    fun pickMedia(
        eventName: String,
        activity: Activity,
        elementClass: Class<*>,
        callback: Callback3<MediaSelection>
    ) {

        EventTracker3.track(
            "".decode(),
            EventTracker3.createEvent(
                "".decode(),
                "".decode(),
                "".decode(),
                "".decode(),
                eventName = eventName
            )
        )


        // Unlike pickMediaWithCallback, this path selects images, limits the selection to one item
        // with maxSelect(1) and turns on preview.
        val type = MediaType2.ofImage()

        /**
        type 设置选择的媒体文件类型
         */
        MediaPicker.create(activity)
            .mediaType(MediaType2.ofImage())
            .maxSelect(1)
            /**
            isCamera 内置相机功能开关
             */
            .isCamera(false)
            .isPreview(true)
            /*是否压缩*/
            .setConfig(MediaConfig.defaultConfig())
            .isCompress(false)
            /*设置是否原图功能*/
            .isOriginal(true)
            .setSpanCount(1)
            .forResult(object : MediaSelectCallback<LocalMedia> {
                override fun onResult(mediaList: ArrayList<LocalMedia>?) {
                    if (mediaList != null && mediaList.isNotEmpty()) {
                        callback.call(
                            MediaSelection(
                                type,
                                elementClass,
                                mediaList
                            )
                        )
                    }
                }

                override fun onCancel() {

                }
            })
    }


    /**
     * The caller's callback receives the picker's result and cancel directly, with no null or
     * empty filtering and no MediaSelection wrapping.
     */
    fun selectMedia(
        activity: Activity,
        callback: MediaSelectCallback<LocalMedia>
    ) {
        // Compared with pickMediaWithCallback, this chain adds isShowCamera(false) and a launcher
        // from createLauncher, whose lambda forwards all five arguments to launchFragmentPicker.
        MediaPicker.create(activity)
            .mediaType(MediaType2.ofVideo())
            .setMinSelect(1)
            .isCamera(false)
            .setConfig(MediaConfig.defaultConfig())
            .isCompress(false)
            .isOriginal(true)
            .isShowCamera(false)
            .setSpanCount(1)
            .setLauncher(createLauncher())
            .forResult(callback)
    }


    // 创建针对Fragment的启动器
    private fun createLauncher(): ImagePickerLauncher =
        ImagePickerLauncher { fragment, srcUri, outUri, dataSource, requestCode ->
            launchFragmentPicker(fragment, srcUri, outUri, dataSource, requestCode)
        }


    // 针对Fragment的
    private fun launchFragmentPicker(
        fragment: Fragment, srcUri: Uri?, outUri: Uri?, dataSource: java.util.ArrayList<String>, requestCode: Int
    ) {
        // srcUri and outUri are forced non-null here, so a null in either throws
        // NullPointerException before any crop request is built.
        val cropRequest = CropRequest.create(srcUri!!, outUri!!, dataSource)
        // A 1:1 ratio requests a square crop.
        cropRequest.withAspectRatio(1.0f, 1.0f)
        // dp2px converts 156dp using the device's screen density, so the pixel cap differs per
        // device: at density 2.0 both sides are capped at 312px.
        cropRequest.withMaxSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
        cropRequest.setImageLoader(object : CropImageLoader {
            override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                // Loads with the fragment's context instead of the context argument;
                // requireContext throws if the fragment is detached, and a null imageView throws
                // on the forced non-null.
                ImageLoader2.with(fragment.requireContext()).load(url).into(imageView!!)
            }

            override fun loadBitmap(
                context: Context?,
                uri: Uri?,
                maxWidth: Int,
                maxHeight: Int,
                callback: CropImageLoader.BitmapCallback<Bitmap>?
            ) {
            }
        })
        // Passes the fragment's activity, the fragment itself and the caller's requestCode;
        // requireActivity throws if the fragment is no longer attached.
        cropRequest.start(fragment.requireActivity(), fragment, requestCode)
    }

}
