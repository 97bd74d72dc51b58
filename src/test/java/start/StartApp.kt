package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.config2.NetworkManager
import backend.BackendServer
import firebase.PlayServicesMessaging
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The README's start command (not a test of its own): starts the app under Robolectric from the
 * manifest's launcher activity, with the backend replacement (stubs/backend) on this machine,
 * lets the start-up flow run (the main looper and the background
 * work it waits for), following each activity the app starts, then prints the screen reached
 * (activity, fragments, visible texts, dialogs) and writes a PNG of it.
 *
 *     mvn -B -o test -pl app -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Output: the console, and app/target/start-screen.txt and app/target/start-screen.png
 * (-Dstart.out=PATH_WITHOUT_EXTENSION to change). -Dstart.seconds=N bounds the run (default 60);
 * the run ends earlier once the screen has stayed the same for -Dstart.settle=N seconds (default 8).
 * Permission requests are answered as the user tapping "Allow" (-Dstart.denyPermissions=true: "Deny").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The backend replacement on this machine, unless -Dmpesa.backend.url names one.
        val backend = if (System.getProperty(NetworkManager.BACKEND_URL_PROPERTY) != null) null
            else BackendServer.start(File(System.getProperty("basedir", "."), "../stubs/backend/seed.json"))
        backend?.let { System.setProperty(NetworkManager.BACKEND_URL_PROPERTY, it.baseUrl()) }
        val app = RuntimeEnvironment.getApplication()
        // Its results reach the app's messaging service as FCM data messages, through Play services' stand-in.
        val messaging = PlayServicesMessaging(app, "sender-1")
        backend?.setPushSink { messaging.deliver(it) }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no MAIN/LAUNCHER activity")
        val maxMillis = (System.getProperty("start.seconds") ?: "60").toLong() * 1000
        val out = System.getProperty("start.out") ?: "target/start-screen"
        settleMillis = (System.getProperty("start.settle") ?: "8").toLong() * 1000

        val started = mutableListOf<Activity>()
        started += launchActivity(launch)
        val begin = System.currentTimeMillis()
        var lastScreen = ""
        var lastChange = System.currentTimeMillis()
        while (System.currentTimeMillis() - begin < maxMillis) {
            // Runs what the main thread has due (and 100 ms of its delayed work), then gives the
            // background threads (coroutines, EventBus, requests) time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            // Follows every activity the app has started since the last round.
            var next = nextStartedActivity(started)
            while (next != null) {
                // Intents for the system (the permission dialog, the store, the browser) are only
                // shown; permission requests are answered below.
                if (next.component == null) println("Intent to the system: $next")
                else started += launchActivity(next)
                shadowOf(Looper.getMainLooper()).idle()
                next = nextStartedActivity(started)
            }
            answerPermissionRequests(started)
            val screen = describe(topActivity(started))
            if (screen != lastScreen) {
                lastScreen = screen
                lastChange = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - lastChange > settleMillis) {
                break
            }
        }

        println("Start-up flow ran ${(System.currentTimeMillis() - begin) / 1000.0} s")
        val top = topActivity(started)
        val report = "Activities started: " + started.joinToString(" -> ") { it.javaClass.simpleName } +
            "\n" + describe(top)
        println("===== Screen reached =====\n$report==========================")
        File("$out.txt").apply { parentFile?.mkdirs() }.writeText(report)
        screenshot(top, File("$out.png"))
        println("Screenshot: ${File("$out.png").absolutePath}")
        backend?.close()
    }

    /** How long the screen must stay the same before the run ends. */
    private var settleMillis = 8000L

    private val answeredRequests: MutableSet<Any> = java.util.Collections.newSetFromMap(java.util.IdentityHashMap())

    /**
     * Answers each runtime-permission request as a user who taps "Allow" (or "Deny" with
     * -Dstart.denyPermissions=true): the permissions are granted to the app and the activity gets
     * the result, as it would from the system dialog.
     */
    private fun answerPermissionRequests(started: List<Activity>) {
        val deny = System.getProperty("start.denyPermissions") == "true"
        for (activity in started) {
            val request = shadowOf(activity).lastRequestedPermission ?: continue
            if (!answeredRequests.add(request)) continue
            val permissions = request.requestedPermissions
            println("Permission request ${request.requestCode}: ${permissions.joinToString()} -> ${if (deny) "denied" else "granted"}")
            if (!deny) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
            val result = if (deny) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
            activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun launchActivity(intent: Intent): Activity {
        val className = intent.component?.className ?: error("no explicit activity in $intent")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(className) as Class<Activity>
        println("Starting $className ${intent.extras?.keySet()?.associateWith { intent.extras?.get(it) } ?: ""}")
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun nextStartedActivity(started: List<Activity>): Intent? {
        for (activity in started) {
            shadowOf(activity).nextStartedActivity?.let { return it }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /** The last started activity that is still running, else the last one started. */
    private fun topActivity(started: List<Activity>): Activity =
        started.lastOrNull { !it.isFinishing && !it.isDestroyed } ?: started.last()

    private fun showingDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun describe(activity: Activity): String = buildString {
        append("Activity: ${activity.javaClass.name}")
        if (activity.isFinishing) append(" (finishing)")
        append("\n")
        if (activity is FragmentActivity) {
            fun fragments(list: List<Fragment>, indent: String) {
                for (fragment in list) {
                    append("${indent}Fragment: ${fragment.javaClass.name}${if (fragment.isVisible) "" else " (not visible)"}\n")
                    fragments(fragment.childFragmentManager.fragments, "$indent  ")
                }
            }
            fragments(activity.supportFragmentManager.fragments, "  ")
        }
        append("  Texts:\n")
        texts(activity.window.decorView).forEach { append("    \"$it\"\n") }
        for (dialog in showingDialogs()) {
            append("  Dialog: ${dialog.javaClass.name}\n")
            dialog.window?.decorView?.let { texts(it) }?.forEach { append("    \"$it\"\n") }
        }
    }

    private fun texts(view: View): List<String> {
        val result = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && !v.text.isNullOrBlank()) result += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return result
    }

    /** Draws the activity's window, then each showing dialog centred over a dimmed screen. */
    private fun screenshot(activity: Activity, file: File) {
        val decor = activity.window.decorView
        layOut(decor, 0, 0)
        val width = decor.width.coerceAtLeast(1)
        val height = decor.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        for (dialog in showingDialogs()) {
            val dialogView = dialog.window?.decorView ?: continue
            layOut(dialogView, width, height)
            canvas.drawColor(Color.argb(0x99, 0, 0, 0))
            canvas.save()
            canvas.translate(((width - dialogView.width) / 2).toFloat(), ((height - dialogView.height) / 2).toFloat())
            dialogView.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Gives a view that has no size yet one (at most the screen's, or the given bounds). */
    private fun layOut(view: View, maxWidth: Int, maxHeight: Int) {
        if (view.width > 0 && view.height > 0) return
        val metrics = view.resources.displayMetrics
        val w = if (maxWidth > 0) (maxWidth * 0.9).toInt() else metrics.widthPixels
        val h = if (maxHeight > 0) maxHeight else metrics.heightPixels
        val mode = if (maxWidth > 0) View.MeasureSpec.AT_MOST else View.MeasureSpec.EXACTLY
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, mode))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
