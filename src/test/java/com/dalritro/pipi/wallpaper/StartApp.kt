package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.android.controller.ActivityController
import server.BackendServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): Robolectric plays Android. It starts the launcher activity (or the activity named by
 * -Dstart=<class>), lets the launch flow run, follows the activities it starts, and prints where it arrives: the
 * activity, its visible texts and view ids. It writes a PNG of that screen to target/start-screen.png. The backend
 * stand-in (stubs/server) answers the app's requests meanwhile, on a free loopback port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val name = System.getProperty("start")?.takeIf { it.isNotBlank() }
            ?: "com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity"
        val backend = BackendServer.start()
        System.setProperty(NetConfigHelper.SERVER_PROPERTY, backend.url())
        println("backend stand-in at ${backend.url()}")
        val cls = runCatching { Class.forName(name) }.getOrElse { Class.forName("com.dalritro.pipi.wallpaper.$name") }
        @Suppress("UNCHECKED_CAST")
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(cls as Class<Activity>).setup()
        println("started ${cls.name}")
        for (step in 0 until 30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // the user's answer to the consent gate: agree, or browse only with -Dconsent=refuse
            ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(
                if (System.getProperty("consent") == "refuse") DialogInterface.BUTTON_NEGATIVE else DialogInterface.BUTTON_POSITIVE
            )?.performClick()
            val next: Intent? = shadowOf(controller.get()).nextStartedActivity
            if (next?.component != null) {
                println("-> ${next.component!!.className}")
                @Suppress("UNCHECKED_CAST")
                val nextCls = Class.forName(next.component!!.className) as Class<Activity>
                controller = Robolectric.buildActivity(nextCls, next).setup()
            }
        }
        val activity = controller.get()
        println("== screen: ${activity.javaClass.name}")
        val root = activity.window.decorView
        describe(root, 0)
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            File("target").mkdirs()
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== picture: target/start-screen.png")
        } catch (e: Throwable) {
            println("== no picture: $e")
        }
        backend.stop()
    }

    private fun describe(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (id != null || text != null) {
            println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1)
    }
}
