package app.config3;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

/**
 * A screen or task that started a configuration action and wants to hear how it ended. Action
 * tasks hold it weakly (ConfigActionTask.witListener), so a host that is gone is simply skipped.
 */
public interface ActivityHost {

    /**
     * The action the host started has finished: oldConfig is that action, newConfig the action
     * that follows it (the set's done action after a success, its failed action otherwise; either
     * may be null).
     */
    void onConfigChanged(ConfigAction oldConfig, ConfigAction newConfig);

    /**
     * The host stops listening; hosts that registered for events unregister here. A host that
     * holds no registration has nothing to release.
     */
    default void onStop() {
    }
}
