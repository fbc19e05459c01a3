// Stand-in for the picture-selector library's picker (the app's name for it; the library's resources do not link
// with this aapt). It opens the system's file picker for the media kind asked for, keeps what passes the size, GIF
// and count filters, hands images to the crop launcher when one is set, and answers the callback with LocalMedia.
// The library's own screen options (camera, preview, compression, original, columns, look) have no effect here.
package unnamed

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class MediaPicker private constructor(private val activity: FragmentActivity) {
    private var type = MediaType2.ofImage()
    private var maxCount = 9
    private var minCount = 0
    private var maxFileSizeKb = 0L
    private var minFileSizeKb = 0L
    private var filterGif = false
    private var launcher: ImagePickerLauncher? = null

    fun mediaType(type: Int) = apply { this.type = type }
    fun maxSelect(count: Int) = apply { maxCount = count }
    fun setMinSelect(count: Int) = apply { minCount = count }
    fun setMaxFileSize(kb: Long) = apply { maxFileSizeKb = kb }
    fun setMinFileSize(kb: Long) = apply { minFileSizeKb = kb }
    fun setFilterGif(filter: Boolean) = apply { filterGif = filter }
    fun setLauncher(launcher: ImagePickerLauncher) = apply { this.launcher = launcher }

    fun isCamera(enable: Boolean) = this
    fun isShowCamera(enable: Boolean) = this
    fun isPreview(enable: Boolean) = this
    fun isCompress(enable: Boolean) = this
    fun isOriginal(enable: Boolean) = this
    fun setSpanCount(count: Int) = this
    fun setConfig(config: MediaConfig) = this

    fun forResult(callback: MediaSelectCallback<LocalMedia>) {
        val fragment = PickerFragment().also {
            it.request = this
            it.callback = callback
        }
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(MediaType2.mimeOf(type))
            .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
        fragment.startActivityForResult(intent, REQUEST_PICK)
    }

    private fun select(context: Context, uris: List<Uri>): List<LocalMedia> = uris.map { read(context, it) }
        .filter { !(filterGif && it.mimeType == "image/gif") }
        .filter { maxFileSizeKb <= 0 || it.size <= maxFileSizeKb * 1024 }
        .filter { minFileSizeKb <= 0 || it.size >= minFileSizeKb * 1024 }
        .take(maxCount.coerceAtLeast(1))

    private fun read(context: Context, uri: Uri): LocalMedia {
        val resolver = context.contentResolver
        val media = LocalMedia(path = uri.toString())
        media.id = runCatching { ContentUris.parseId(uri) }.getOrDefault(-1L).takeIf { it >= 0 }
            ?: (uri.toString().hashCode().toLong() and 0xffffffffL)
        if (uri.scheme == "file") {
            val file = File(uri.path.orEmpty())
            media.realPath = file.absolutePath
            media.fileName = file.name
            media.size = file.length()
        } else runCatching {
            resolver.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    fun column(name: String) = c.getColumnIndex(name).takeIf { it >= 0 }
                    column(OpenableColumns.DISPLAY_NAME)?.let { media.fileName = c.getString(it) }
                    column(OpenableColumns.SIZE)?.let { media.size = c.getLong(it) }
                    column(MediaStore.MediaColumns.DATA)?.let { media.realPath = c.getString(it) }
                }
            }
        }
        val extension = MimeTypeMap.getFileExtensionFromUrl(media.fileName ?: uri.toString())
        media.mimeType = resolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()).orEmpty()
        if (media.mimeType.startsWith("video") || media.mimeType.startsWith("audio")) {
            val retriever = MediaMetadataRetriever()
            runCatching {
                retriever.setDataSource(context, uri)
                media.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
            }
            runCatching { retriever.release() }
        }
        return media
    }

    /** Receives the system picker's answer (and the crop's) for the activity that asked. */
    class PickerFragment : Fragment() {
        internal var request: MediaPicker? = null
        internal var callback: MediaSelectCallback<LocalMedia>? = null
        private var picked: List<LocalMedia> = emptyList()

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val request = request ?: return
            if (requestCode == REQUEST_PICK) {
                if (resultCode != Activity.RESULT_OK || data == null) return deliver(emptyList())
                val clip = data.clipData
                val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
                picked = request.select(requireContext(), uris)
                val first = picked.firstOrNull()
                val launcher = request.launcher
                if (launcher != null && first != null && first.mimeType.startsWith("image")) {
                    val output = Uri.fromFile(File(requireContext().cacheDir, "crop_${System.currentTimeMillis()}.jpg"))
                    launcher.launchCropper(this, Uri.parse(first.path), output, ArrayList(picked.map { it.path }), CropRequest.REQUEST_CROP)
                    return
                }
                deliver(picked)
            } else if (requestCode == CropRequest.REQUEST_CROP) {
                if (resultCode == Activity.RESULT_OK && data != null) picked.first().cutPath = CropRequest.getOutput(data)?.path
                deliver(picked)
            }
        }

        private fun deliver(list: List<LocalMedia>) {
            val callback = callback
            val minCount = request?.minCount ?: 0
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            if (list.isEmpty() || list.size < minCount) callback?.onCancel() else callback?.onResult(ArrayList(list))
        }
    }

    companion object {
        private const val TAG = "unnamed.MediaPicker"
        private const val REQUEST_PICK = 188

        fun create(context: Context) = MediaPicker(context as FragmentActivity)
    }
}
