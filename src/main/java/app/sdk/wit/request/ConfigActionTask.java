package app.sdk.wit.request;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import app.config2.AppCore;
import app.config3.ActivityHost;
import app.service.base.ResponseResult;

import java.lang.ref.WeakReference;

/**
 * Runs one configuration action (an SDK request, a web service call) off the main thread. Callers
 * start it with executeOnExecutor and ContentValues parameters, which reach execute(); the result's
 * status then picks onSuccess or onFailure on the main thread, and the host that started the action
 * is told which action follows.
 *
 * The parameters are typed Object, not ContentValues: AsyncTask's final execute(Params...) would
 * otherwise clash with the subclasses' execute(ContentValues...).
 */
public abstract class ConfigActionTask
        extends AsyncTask<Object, Void, Pair<? extends ResponseResult, String>> {

    /** The task's name, for logs. */
    public final String name;
    /** As the creator passed it: whether the action's outcome is awaited asynchronously. */
    public final boolean async;
    /** The action to run with its done and failed actions; set by the creator before starting. */
    public ConfigActionSet actionSet = ConfigActionSet.EMPTY;
    /** The host that started the action, held weakly; null when there is none. */
    public WeakReference<ActivityHost> witListener;
    public final WeakReference<AppCore> coreRef;
    public final WeakReference<Context> contextRef;

    public ConfigActionTask(String name, boolean async, Context context) {
        this.name = name;
        this.async = async;
        this.coreRef = new WeakReference<>(AppCore.getInstance());
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Runs the action on the background thread. A pair with a null status means the outcome is
     * not known yet (an SDK request is answered later through its listener).
     */
    public abstract Pair<? extends ResponseResult, String> execute(ContentValues... values);

    public abstract void onSuccess(Pair<? extends ResponseResult, String> result);

    public abstract void onFailure(Pair<? extends ResponseResult, String> result);

    @Override
    protected Pair<? extends ResponseResult, String> doInBackground(Object... params) {
        // Each parameter must be a ContentValues (or null); anything else is a caller error.
        ContentValues[] values = new ContentValues[params == null ? 0 : params.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = (ContentValues) params[i];
        }
        return execute(values);
    }

    @Override
    protected void onPostExecute(Pair<? extends ResponseResult, String> result) {
        if (result == null || result.first == null) {
            return;
        }
        boolean success = result.first.isSuccessful();
        if (success) {
            onSuccess(result);
        } else {
            onFailure(result);
        }
        ActivityHost host = witListener != null ? witListener.get() : null;
        if (host != null) {
            ConfigAction next = success ? actionSet.getActionDone() : actionSet.getActionFailed();
            host.onConfigChanged(actionSet.getAction(), next);
        }
    }
}
