package app.sdk.wit.request;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * A named background task of the request layer that holds its context weakly (as ConfigActionTask
 * does). The two flags say whether the task shows a progress dialog and whether the user can cancel
 * it; PostLoginTask, its one subclass, runs without a dialog and cannot be cancelled.
 */
public abstract class DialogTask extends AsyncTask<Void, Void, Void> {

    public final boolean showsDialog;
    public final boolean cancelable;
    /** The task's name, for logs. */
    public final String name;
    public final WeakReference<Context> contextRef;

    public DialogTask(boolean showsDialog, boolean cancelable, String name, Context context) {
        this.showsDialog = showsDialog;
        this.cancelable = cancelable;
        this.name = name;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public abstract Void doInBackground(Void... params);
}
