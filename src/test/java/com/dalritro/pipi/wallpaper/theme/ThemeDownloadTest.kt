package com.dalritro.pipi.wallpaper.theme

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.landing.mainApplicationOverTestApp
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.liulishuo.filedownloader.services.FileDownloadService
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.waitFor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.junit.rules.TemporaryFolder
import unnamed.DownloadItem

/** Saving a theme: the save screen opened from its detail, and its pictures, fetched or in the app's cache, written to the gallery. */
@RunWith(RobolectricTestRunner::class)
class ThemeDownloadTest {
    @get:Rule
    val backend = BackendRule() // the detail loads its theme from it
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theDetailsSaveButtonOpensTheSaveScreenWhosePageListsThePicturesAndAsksForStorage() {
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java,
            Intent(app, ThemeDetailAct::class.java).putExtra(ThemeDetailAct.getThemeIdKey(), "1")).setup().get()
        waitFor { detail.themeBean != null }
        detail.findViewById<TextView>(R.id.tvDownload).performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(ThemeDownloadAct::class.java.name, next.component!!.className)
        val theme = next.getSerializableExtra(ThemeDetailAct.getBeanExtraKey()) as ThemeBean
        // the screen's tabs stop on a hidden colour (Color.parseColor("")): its two pages are hosted as the screen hosts them
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val icons = ThemeDownloadIconItemFragment().apply { themeBean = theme }
        val page = ThemeDownloadWidgetItemFragment().apply { setThemeBean(theme) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, icons).add(android.R.id.content, page).commitNow()
        assertEquals(listOf("Camera"), icons.adapter.getAppList().map { it.label })
        val list = page.requireView().findViewById<RecyclerView>(R.id.widgetDownloadRecyclerView)
        assertEquals(listOf("asset://wallpaper/1.png", "asset://wallpaper/3.mp4", "asset://theme/w1.png"),
            (list.adapter as ThemeDownloadWidgetAdapter).data.map { it.getImageUrl() })
        // saving asks for the storage permission first (its hidden name is none the manifest declares: the ask stops there)
        page.requireView().findViewById<TextView>(R.id.tvSave).performClick()
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
    }

    @Test
    fun thePicturesInTheCacheAreSavedAndOneThatCannotBeFetchedDoesNotHoldTheSaveUp() {
        mainApplicationOverTestApp() // the helper writes through the running app
        val theme = ThemeBean(id = 9, wps = arrayListOf(ThemeWallpaperBean(91, 1, "http://localhost/91.jpg"),
            ThemeWallpaperBean(92, 0, "asset://wallpaper/3.mp4")),
            widgets = arrayListOf(WidgetBean().apply { name = "clock"; coverUrl = "http://localhost/clock.png" }))
        val (cover, picture, video) = ThemeDownloadHelper.buildThemeDownloadTasks(app, theme)
        listOf(cover, picture).forEach { File(it.path).apply { parentFile!!.mkdirs(); writeText("file ${it.name}") } }
        // the video is not in the cache, and asset:// is no address to download from; FileDownloader's service is
        // bound as Android binds it (Robolectric binds none by itself)
        val service = FileDownloadService.SeparateProcessService::class.java
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service),
            Robolectric.buildService(service).create().get().onBind(Intent()))

        val resolver = shadowOf(app.contentResolver)
        var result = 0
        ThemeDownloadHelper(arrayListOf(cover, picture, video)) { result = it }.startDownload()
        // FileDownloader hands its news to the main thread at an interval: Robolectric's clock moves only when told
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); result != 0 }

        assertEquals(200, result)
        assertEquals(2, resolver.insertStatements.count { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
    }

    @Test
    fun aRowShowsItsOwnPictureWhenTheLoadOfTheItemItShowedBeforeLandsLate() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (late, shown) = listOf(10, 20).map { size ->
            tmp.newFile().apply { outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
        }
        fun fetch(path: String): () -> Boolean {
            var landed = false
            Glide.with(host).asBitmap().load(path).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) { landed = true }
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
            return { landed }
        }
        val inMemory = fetch(shown)
        waitFor { inMemory() }
        val adapter = ThemeDownloadWidgetAdapter().apply { findMissingDownloads(listOf(DownloadItem(late), DownloadItem(shown))) }
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); this.adapter = adapter }
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0) // its picture is read from disk
        adapter.bindViewHolder(holder, 1) // scrolled on before it lands: this one comes from memory at once
        val lateLanded = fetch(late)
        waitFor { lateLanded() }
        shadowOf(Looper.getMainLooper()).idle()
        val image = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
        assertEquals(20, (image.drawable as BitmapDrawable).bitmap.width)
    }
}
