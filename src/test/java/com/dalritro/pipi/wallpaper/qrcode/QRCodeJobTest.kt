/*
 * Drives the QR-code wallpaper flow in order, each step taking its input from the one before. A
 * click on the list's second row starts the detail activity with a QRCodeWpBean among its extras.
 * That bean feeds a QRCodeWpDetailVM, which renders a measured view to a file. The file's path
 * then goes to the set dialog, whose lock button puts a bitmap into the shadow WallpaperManager.
 * BackendRule supplies the list's rows.
 */
package com.dalritro.pipi.wallpaper.qrcode

import android.app.WallpaperManager
import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeSetupWallpaperDialog
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.waitFor
import java.io.File

/** QR-code wallpapers: the list opens the editor; the edited picture is saved and set as the lock-screen wallpaper. */
@RunWith(RobolectricTestRunner::class)
class QRCodeJobTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theListOpensTheEditorAndTheSavedPictureBecomesTheLockWallpaper() {
        val list = Robolectric.buildActivity(QRCodeWpListActivity::class.java).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.rcvList)
        // Rows bind only after the list's data arrives, so the click waits until position 1 has a
        // view holder.
        waitFor { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals(QRCodeWpDetailActivity::class.java.name, started.component!!.className)
        // The bean is found by type among all extras, not by key; single() fails unless exactly
        // one QRCodeWpBean is present.
        val bean = started.extras!!.keySet().mapNotNull { started.extras!!.get(it) as? QRCodeWpBean }.single()
        assertEquals("Blue card", bean.wallpaperName)

        // The editor's own page finds its binding by a hidden name: its model and set dialog run as the page runs them.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // captureAndSave gets a laid-out 90 by 160 view; without measure and layout the view would
        // have zero width and height to draw.
        val area = View(host).apply {
            setBackgroundColor(Color.BLUE)
            measure(View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY))
            layout(0, 0, 90, 160)
        }
        val model = QRCodeWpDetailVM().apply { setBean(bean) }
        // runBlocking is needed because captureAndSave suspends; its result carries the success
        // flag and the file path used below.
        val saved = runBlocking { model.captureAndSave(area) }
        assertTrue(saved.result)
        assertTrue(File(saved.filePath).length() > 0)

        QRCodeSetupWallpaperDialog.show(host, bean, saved.filePath)
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.lock) != null }
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.lock).performClick()
        val manager = shadowOf(WallpaperManager.getInstance(host))
        // The wallpaper may be set after the click returns, so the test polls the shadow until a
        // lock-screen bitmap is there.
        waitFor { manager.getBitmap(WallpaperManager.FLAG_LOCK) != null }
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))
    }
}
