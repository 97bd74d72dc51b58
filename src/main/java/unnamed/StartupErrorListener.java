/*
 * Button handler for the splash screen's startup error dialogs, with one action per error. Action
 * 0 tries to open the Play Services page in the Play Store, falls back to the web page, then exits
 * and finishes the activity. Action 1 wipes the app's data directory while keeping the latest log,
 * then restarts. Action 2 logs a certificate pinning failure, opens the store and ends the
 * process. Action 3 exits and finishes the activity's affinity. Every throwable is rethrown
 * unchecked through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.ixvoza.mpesa.v2.MPesaApplication;
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity;

import app.util.UtilsKt;
import app.logging.LogFiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;

import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;

public final class StartupErrorListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object owner;

    public StartupErrorListener(int i, Object obj) {
        this.action = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            int action = this.action;
            // opened stays false unless the store intent starts, and only the action 0 path reads
            // it.
            boolean opened = false;
            if (action != 0) {
                if (action != 1) {
                    if (action != 2) {
                        if (action == 3) {
                            MPesaApplication.getInstance().getAppManager().onAppExit();
                            androidx.core.app.ActivityCompat.finishAffinity((SplashscreenActivity) this.owner);
                            return;
                        }
                        // Any action other than 0–3 throws a NullPointerException, which the outer
                        // catch rethrows unchanged.
                        throw null;
                    }
                    ((SplashscreenActivity) this.owner).getLogger().error("onStartupError, certificate pinning failed");
                    UtilsKt.openPlayStore((SplashscreenActivity) this.owner);
                    ((SplashscreenActivity) this.owner).finishAffinity();
                    System.exit(0);
                    // System.exit should not return. This throw only runs if it does, and it makes
                    // the branch end either way.
                    throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
                }
                ((SplashscreenActivity) this.owner).getLogger().error("onStartupError, dbTampered-onViewClicked app tampered clearing data and restarting");
                Context context = (SplashscreenActivity) this.owner;
                File dataDir;
                // Below API 24, the parent of the cache directory is used as the data directory.
                if (Build.VERSION.SDK_INT >= 24) {
                    dataDir = context.getDataDir();
                } else {
                    String parent = context.getCacheDir().getParent();
                    // With no parent directory, the app restarts without wiping or saving
                    // anything.
                    if (parent == null) {
                        // restartApp never returns
                        SplashscreenActivity.restartApp((SplashscreenActivity) this.owner);
                        throw null;
                    }
                    dataDir = new File(parent);
                }
                // The log file's contents are kept across the data wipe
                File logFile = LogFiles.INSTANCE.getLogFile(LogFiles.LogFileOrder.LATEST);
                // readBytes stays null when there is no latest log file. The wipe still runs, but
                // nothing is written back.
                byte[] readBytes;
                if (logFile != null) {
                    InputStream input = new FileInputStream(logFile);
                    // The buffer starts at 8192 bytes, or at the stream's available count if that
                    // is larger; 20000 available gives 20000.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, input.available()));
                    byte[] chunk = new byte[8192];
                    // read returns -1 at end of stream, which ends the loop. Each pass appends up
                    // to 8192 bytes.
                    for (int read = input.read(chunk); read >= 0; read = input.read(chunk)) {
                        buffer.write(chunk, 0, read);
                    }
                    readBytes = buffer.toByteArray();
                } else {
                    readBytes = null;
                }
                // Deletes the data directory bottom-up, children before their parents
                boolean deleted = true;
                Iterator<File> files = FilesKt.walk(dataDir, FileWalkDirection.BOTTOM_UP).iterator();
                while (files.hasNext()) {
                    File file = files.next();
                    // delete is called before the && with deleted, so every file is tried even
                    // after one fails. A file counts as removed if deletion succeeds or it no
                    // longer exists.
                    deleted = (file.delete() || !file.exists()) && deleted;
                }
                if (readBytes == null) {
                    SplashscreenActivity.restartApp((SplashscreenActivity) this.owner);
                    throw null;
                }
                // Append mode places the saved bytes after anything written to the log since the
                // wipe.
                // The wipe removed the log's folder too; it is made again for the saved bytes.
                logFile.getParentFile().mkdirs();
                // The true argument opens the file in append mode.
                FileOutputStream output = new FileOutputStream(logFile, true);
                try {
                    output.write(readBytes);
                } catch (Throwable error) {
                    // The same closeFinally call runs on both paths: with the pending error when
                    // writing fails, and with null on success.
                    UtilsKt.closeFinally(output, error);
                    throw error;
                }
                UtilsKt.closeFinally(output, null);
                // The restart comes only after the saved log has been written back.
                SplashscreenActivity.restartApp((SplashscreenActivity) this.owner);
                throw null;
            }
            ((SplashscreenActivity) this.owner).getLogger().error("onStartupError, processGooglePlayServicesMissing trying to open Play Store in Google Play Services page");
            // The market URI targets the Play Store app. The http URL is the web page tried if the
            // first intent fails to start.
            Pair<Uri, Uri> pair = new Pair<>(Uri.parse("market://details?id=com.google.android.gms"),
                    Uri.parse("http://play.google.com/store/apps/details?id=" + "com.google.android.gms"));
            Intent intent = new Intent("android.intent.action.VIEW", pair.first).setFlags(268435456);
            SplashscreenActivity activity = (SplashscreenActivity) this.owner;
            String tag = activity.getLogger().getClassName();
            try {
                activity.startActivity(intent);
                TextUtils.isEmpty(null);
                opened = true;
            } catch (Exception ignored) {
            }
            // Falls back to the browser when the Play Store could not be opened
            if (!opened) {
                // This is the browser fallback for the same Play Services page. A failure here is
                // swallowed as well.
                Intent browserIntent = new Intent("android.intent.action.VIEW", pair.second).setFlags(268435456);
                String browserTag = activity.getLogger().getClassName();
                try {
                    activity.startActivity(browserIntent);
                    TextUtils.isEmpty(null);
                } catch (Exception ignored) {
                }
            }
            // The app exits here whether or not either intent started.
            MPesaApplication.getInstance().getAppManager().onAppExit();
            ((SplashscreenActivity) this.owner).finish();
        } catch (Throwable thrown) {
            // Rethrows every throwable unchanged, including the checked exceptions from the file
            // streams.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the file operations without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at run time, so the original throwable leaves as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
