package app.security.root

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Tells whether the device is rooted: a build signed with test keys, an `su` binary in one of the
 * usual places, or an installed root manager app.
 */
object RootChecker {

    private val suPaths = listOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    )

    private val rootPackages = listOf(
        "com.noshufou.android.su", "eu.chainfire.supersu", "com.koushikdutta.superuser",
        "com.topjohnwu.magisk", "com.thirdparty.superuser"
    )

    @JvmStatic
    fun isDeviceRooted(context: Context): Boolean =
        Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() } ||
            rootPackages.any { isInstalled(context, it) }

    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}
