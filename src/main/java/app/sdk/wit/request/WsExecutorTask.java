package app.sdk.wit.request;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import org.greenrobot.eventbus.EventBus;

import app.config2.AppCore;
import app.network.config.event.WsResponseEvent;
import app.service.base.AbstractConfigHandler;
import app.service.base.ResponseResult;

import java.util.Map;

/**
 * Runs a CALL_WEB_SERVICE action: a plain JSON call to the URL that the action's value holds,
 * through the request manager's saveRecord (GatewayRequestManager.callWebService). The action's
 * params may name the HTTP "method" and a default JSON "body"; without a method, a call with
 * values is a POST and one without is a GET. The answer is posted as a WsResponseEvent.
 */
public class WsExecutorTask extends ConfigActionTask {

    public WsExecutorTask(boolean async, Context context) {
        super("WsExecutorTask", async, context);
    }

    @Override
    public Pair<? extends ResponseResult, String> execute(ContentValues... values) {
        AppCore core = coreRef.get();
        AbstractConfigHandler requestManager = core == null ? null : core.eventLog;
        ConfigAction action = actionSet.getAction();
        if (requestManager == null || action == null || TextUtils.isEmpty(action.getValue())) {
            return new Pair<>(null, null);
        }
        ContentValues jsonParams = values != null && values.length > 0 ? values[0] : null;
        Map<String, String> params = action.getParams();
        String method = params == null ? null : params.get("method");
        if (TextUtils.isEmpty(method)) {
            method = jsonParams != null && jsonParams.size() > 0 ? "POST" : "GET";
        }
        String defaultJson = params == null ? null : params.get("body");
        Pair<? extends ResponseResult, String> result =
                requestManager.saveRecord(method, action.getValue(), jsonParams, defaultJson);
        EventBus.getDefault().post(new WsResponseEvent(result.second));
        return result;
    }

    @Override
    public void onSuccess(Pair<? extends ResponseResult, String> result) {
    }

    @Override
    public void onFailure(Pair<? extends ResponseResult, String> result) {
    }
}
