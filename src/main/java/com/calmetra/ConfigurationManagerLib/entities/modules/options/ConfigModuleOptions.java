package com.calmetra.ConfigurationManagerLib.entities.modules.options;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import java.util.List;

/**
 * The "options" object of a configuration module: its UI settings and the three actions that
 * ConfigModule delegates to.
 */
public interface ConfigModuleOptions {

    /**
     * The action to trigger when the user interacts with the module, or null.
     */
    ConfigAction getAction();

    void setAction(ConfigAction action);

    /**
     * The action to run after the module action completes, or null.
     */
    ConfigAction getActionDone();

    void setActionDone(ConfigAction actionDone);

    /**
     * The action to run when the module action fails, or null.
     */
    ConfigAction getActionFailed();

    void setActionFailed(ConfigAction actionFailed);

    /**
     * The options as name/value pairs. setProperty reads the same names back from their text
     * form.
     */
    List<Pair<String, Object>> getProperties();

    /**
     * Sets one option from its text form; unknown names are ignored.
     */
    void setProperty(String key, String value);
}
