package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalritro.pipi.wallpaper.charge.ChargeAnimServices
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.lock.TextLockService
import com.dalritro.pipi.wallpaper.pet.PetService
import com.liulishuo.filedownloader.services.FileDownloadService
import com.pipi.wallpaper.networkv2.NetConfigHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.android.controller.ActivityController
import server.BackendServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): Robolectric plays Android. It starts the launcher activity, lets the launch flow run,
 * follows the activities it starts (then opens the activity named by -Dstart=<class>, if given, and follows it
 * likewise), prints each stop of the flow (an exception thrown on the main looper), and prints where it arrives: the
 * activity, its visible texts and view ids. It writes a PNG of that screen to target/start-screen.png. The backend
 * stand-in (stubs/server) answers the app's requests meanwhile, on a free loopback port, and the services the app
 * binds hand their binders to it as Android's would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val target = System.getProperty("start")?.takeIf { it.isNotBlank() }
        val backend = BackendServer.start()
        System.setProperty(NetConfigHelper.SERVER_PROPERTY, backend.url())
        println("backend stand-in at ${backend.url()}")
        bindServices()
        // the app's start from its icon; a target given with -Dstart opens after it, as a user goes on from there
        var controller = follow(Robolectric.buildActivity(MyLauncherActivity::class.java).setup())
        if (target != null) {
            val cls = runCatching { Class.forName(target) }.getOrElse { Class.forName("com.dalritro.pipi.wallpaper.$target") }
            @Suppress("UNCHECKED_CAST")
            controller = follow(Robolectric.buildActivity(cls as Class<Activity>).setup())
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

    /**
     * The host's part for the services the app binds (its managers' and FileDownloader's): on Android a bound service
     * is created and its binder handed to the connection; Robolectric does that only for a service it is told about.
     */
    private fun bindServices() {
        val app = RuntimeEnvironment.getApplication()
        listOf(ChargeAnimServices::class.java, DecorateService::class.java, TextLockService::class.java,
            PetService::class.java, DesktopIslandServices::class.java,
            FileDownloadService.SharedMainProcessService::class.java, FileDownloadService.SeparateProcessService::class.java
        ).forEach { cls: Class<out Service> ->
            val intent = Intent(app, cls)
            runCatching { Robolectric.buildService(cls, intent).create().get().onBind(intent) }
                .onSuccess { shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, cls), it) }
                .onFailure { println("== service ${cls.name} not made: $it") }
        }
    }

    /** Runs the main looper for 15 s of Android time, answering the consent gate and following each activity started. */
    private fun follow(start: ActivityController<out Activity>): ActivityController<out Activity> {
        var controller = start
        println("started ${controller.get().javaClass.name}")
        for (step in 0 until 30) {
            try {
                Thread.sleep(200) // real time, for the backend's answers on the HTTP client's threads to land
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            } catch (e: Throwable) {
                val at = e.stackTrace.firstOrNull { it.className.startsWith("com.dalritro") || it.className.startsWith("unnamed") }
                println("== stopped: $e at $at")
                continue
            }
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
        return controller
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
