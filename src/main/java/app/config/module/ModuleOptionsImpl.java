/*
 * Holds generic module options that carry three actions, normal, done and failed, each
 * deserialized by Gson as ActionImpl. The options contribute no properties and ignore setProperty,
 * so for modules using this class only the three actions pass through it.
 */
package app.config.module;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import app.config.model.ActionImpl;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ModuleOptionsImpl implements ConfigModuleOptions {
    @SerializedName("action") public ActionImpl action;
    @SerializedName("actionDone") public ActionImpl actionDone;
    @SerializedName("actionFailed") public ActionImpl actionFailed;

    @Override
    public ConfigAction getAction() {
        return action;
    }

    @Override
    public ConfigAction getActionDone() {
        return actionDone;
    }

    @Override
    public ConfigAction getActionFailed() {
        return actionFailed;
    }

    @Override
    public List<Pair<String, Object>> getProperties() {
        // Returns a new empty list on each call, so ModuleBase.getProperties appends nothing from
        // here.
        return new ArrayList<>();
    }

    @Override
    public void setAction(ConfigAction action) {
        // The cast needs an ActionImpl, or it throws ClassCastException. Null clears the action.
        // The two setters below follow the same rule.
        this.action = (ActionImpl) action;
    }

    @Override
    public void setActionDone(ConfigAction actionDone) {
        this.actionDone = (ActionImpl) actionDone;
    }

    @Override
    public void setActionFailed(ConfigAction actionFailed) {
        this.actionFailed = (ActionImpl) actionFailed;
    }

    /**
     * Has an empty body, so every name forwarded by ModuleBase.setProperty is dropped, including
     * position and containerId.
     */
    @Override
    public void setProperty(String property, String value) {

    }
}
