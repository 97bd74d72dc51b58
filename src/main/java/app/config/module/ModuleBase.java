/*
 * Serves as the base for configured modules. It holds the id, position and containerId that Gson
 * reads, and sends action and property calls to the subclass's options through getOptions.
 * Subclasses provide getOptions and getModuleType. classFor picks the concrete subclass for a
 * ModuleType.
 */
package app.config.module;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public abstract class ModuleBase implements ConfigModule {
    @SerializedName("id") public String id;                      // id of the component
    @SerializedName("position") public Integer position;         // component order in the screen
    @SerializedName("containerId") public String containerId;    // container's id for this component (if any)

    /**
     * Maps by ordinal: 0 to TextModule, 1 to InputModuleImpl, 2 to ButtonModuleImpl, and anything
     * else to UnknownModule, as does null. Reordering or inserting enum constants changes the
     * chosen class without any compile error. For example, the constant at ordinal 2 yields
     * ButtonModuleImpl.
     */
    public static Class<? extends ModuleBase> classFor(ModuleType moduleType) {
        if (moduleType == null) {
            return UnknownModule.class;
        }
        // mapped by the enum's declaration order
        switch (moduleType.ordinal()) {
        case 0:
            return TextModule.class;
        case 1:
            return InputModuleImpl.class;
        case 2:
            return ButtonModuleImpl.class;
        default:
            return UnknownModule.class;
        }
    }

    @Override
    public ConfigAction getAction() {
        // Guards against subclasses whose getOptions returns null. The shown subclasses create
        // options lazily and never return null, so for them this runs the lazy creation.
        if (getOptions() == null) {
            return null;
        }
        return getOptions().getAction();
    }

    @Override
    public ConfigAction getActionDone() {
        if (getOptions() == null) {
            return null;
        }
        return getOptions().getActionDone();
    }

    @Override
    public ConfigAction getActionFailed() {
        if (getOptions() == null) {
            return null;
        }
        return getOptions().getActionFailed();
    }

    @Override
    public String getContainerId() {
        return containerId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Integer getPosition() {
        return position;
    }

    @Override
    public List<Pair<String, Object>> getProperties() {
        // position and containerId come first, then the options' pairs are appended.
        // ModuleOptionsImpl adds none.
        List<Pair<String, Object>> properties = new ArrayList<>();
        properties.add(new Pair<>("position", position));
        properties.add(new Pair<>("containerId", containerId));
        ConfigModuleOptions options = getOptions();
        if (options != null) {
            properties.addAll(options.getProperties());
        }
        return properties;
    }

    @Override
    public void setAction(ConfigAction action) {
        // With no options, the action is dropped without error. The two setters below follow the
        // same rule.
        if (getOptions() == null) {
            return;
        }
        getOptions().setAction(action);
    }

    @Override
    public void setActionDone(ConfigAction actionDone) {
        if (getOptions() == null) {
            return;
        }
        getOptions().setActionDone(actionDone);
    }

    @Override
    public void setActionFailed(ConfigAction actionFailed) {
        if (getOptions() == null) {
            return;
        }
        getOptions().setActionFailed(actionFailed);
    }

    @Override
    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public void setProperty(String property, String value) {

        // There is no return after these branches, so position and containerId are stored here and
        // then also sent on to the options, which see every property name. parseInt is given the
        // class tag and a "setProperty-" label built from the name.
        if ("position".equals(property)) {
            this.position = UtilsKt.parseInt(value, "JSONConfigModule",
                    new StringBuilder("setProperty-").append(property).toString());
        } else if ("containerId".equals(property)) {
            this.containerId = value;
        }

        // Every name reaches the options, known here or not. For subclasses with lazy options,
        // this call creates them.
        ConfigModuleOptions options = getOptions();
        if (options != null) {
            options.setProperty(property, value);
        }
    }

    @Override
    public String toString() {
        // Calls getModuleType and the action getters, so for a subclass with lazy options,
        // printing creates them.
        return "id=" + id + " moduleType=" + getModuleType() + " position=" + position + " containerId=" + containerId
                + " action=" + getAction() + " actionDone=" + getActionDone() + " actionFailed=" + getActionFailed();
    }

}
