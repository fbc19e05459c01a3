/*
 * Drives DownloadHelper.download against local file URIs and checks both outcomes through a
 * recording listener. The listener keeps each setRange call as a progress pair, each append as the
 * finished path and each build as a failure. The download helper then idles the main looper until
 * one of those end states appears, so callbacks queued there get to run.
 */
package com.dalritro.pipi.wallpaper.detail

import android.os.Looper
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ElementBuilder

@RunWith(RobolectricTestRunner::class)
class DownloadHelperTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private class Listener : ElementBuilder<String> {
        val progress = ArrayList<Pair<Int, Int>>()
        var done: String? = null
        var failed = false
        override fun setRange(startIndex: Int, endIndex: Int) { progress.add(startIndex to endIndex) }
        override fun append(element: String) { done = element }
        override fun build() { failed = true }
    }

    /**
     * Polls for up to ten seconds, sleeping 5 ms between rounds. If neither end state arrives in
     * time, the listener comes back unfinished and the test's assertions fail.
     */
    private fun download(url: String, target: File): Listener {
        val listener = Listener()
        DownloadHelper.download(url, target.path, listener)
        val end = System.currentTimeMillis() + 10_000
        while (listener.done == null && !listener.failed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return listener
    }

    @Test
    fun savesTheFileWithProgressAndReportsAFailedDownload() {
        // Each byte is its own index cut to a byte, so a shifted, repeated or dropped chunk makes
        // the copy differ.
        val source = tmp.newFile("source.mp4").apply { writeBytes(ByteArray(100_000) { it.toByte() }) }
        val target = File(tmp.root, "wallpaper/7.mp4")
        val ok = download(source.toURI().toString(), target)
        assertEquals(target.path, ok.done)
        assertArrayEquals(source.readBytes(), target.readBytes())
        assertEquals(100_000 to 100_000, ok.progress.last())
        // At least two progress pairs mean progress was reported during the copy, not only once it
        // was complete.
        assertTrue(ok.progress.size > 1)

        val missing = File(tmp.root, "wallpaper/8.mp4")
        val failed = download(File(tmp.root, "gone.mp4").toURI().toString(), missing)
        assertTrue(failed.failed)
        assertNull(failed.done)
        // After a failed download, neither the target nor a ".part" file next to it is left on
        // disk.
        assertFalse(missing.exists() || File(missing.path + ".part").exists())
    }
}
