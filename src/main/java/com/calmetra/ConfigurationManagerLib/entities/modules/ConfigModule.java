package com.calmetra.ConfigurationManagerLib.entities.modules;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import java.util.List;

/**
 * Configuration module.
 */
public interface ConfigModule {

    public static final String PROPERTY_POSITION = "position";
    public static final String PROPERTY_CONTAINER_ID = "containerId";

    /**
     * The parser maps unmatched text to null, not UNKNOWN. UNKNOWN is only returned for the
     * literal text "unknown" in any case.
     */
    enum ModuleType {
        TEXT("TEXT"),
        FORM_TEXT("FORM_TEXT"),
        FORM_BUTTON("FORM_BUTTON"),

        UNKNOWN("UNKNOWN");

        public String mStringRepresentation;

        ModuleType(String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * Matching ignores case. Null or unmatched text returns null.
         */
        public static ModuleType from(String stringRepresentation) {
            for (ModuleType moduleType : values()) {
                if (moduleType.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return moduleType;
                }
            }
            return null;
        }
    }

    enum ParentType {
        SCREEN("SCREEN"),
        CONTAINER("CONTAINER");

        public String mStringRepresentation;

        ParentType(String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }

        /**
         * Matching ignores case. Null or unmatched text returns null, so callers must check for
         * null before using the parent type.
         */
        public static ParentType from(String stringRepresentation) {
            for (ParentType parentType : values()) {
                if (parentType.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return parentType;
                }
            }
            return null;
        }
    }

    /**
     * <pre>
     * Returns the module property list.
     *
     * @return the module property list.
     * </pre>
     */
    List<Pair<String, Object>> getProperties();

    /**
     * Sets a property directly.
     */
    void setProperty(String key, String value);

    /**
     * Returns the module Id.
     *
     * @return The module Id.
     */
    String getId();

    void setId(String id);

    /**
     * Returns the module type.
     *
     * @return The module type.
     */
    ModuleType getModuleType();

    /**
     * Returns the id of the container that holds this module.
     *
     * @return the id of the container that holds this module.
     */
    String getContainerId();

    void setContainerId(String containerId);

    /**
     * The position that a module occupies in the order of modules in the screen.
     */
    Integer getPosition();

    void setPosition(Integer position);

    /**
     * <pre>
     * The action to trigger when the user interacts with this module.
     * </pre>
     *
     * @return the action to trigger when the user interacts with this module.
     */
    ConfigAction getAction();

    void setAction(ConfigAction action);

    /**
     * The action to be executed after completion of the current module action (that is defined by the 'action' field).
     *
     * @return the action to run after completion, or null.
     */
    ConfigAction getActionDone();

    void setActionDone(ConfigAction actionDone);

    /**
     * The action to be executed in case the execution of module action fails.
     *
     * @return the action to run in case of failure of current module action, or null.
     */
    ConfigAction getActionFailed();

    void setActionFailed(ConfigAction actionFailed);

    /**
     * The module UI options.
     */
    ConfigModuleOptions getOptions();

    void setOptions(ConfigModuleOptions options);
}
