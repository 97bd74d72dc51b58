package com.calmetra.ConfigurationManagerLib.entities;

/**
 * Interface representation of the ConfigItem base entity
 */
public interface ConfigItem {

    String CONFIG_ITEM_ID_FIELD = "id";
    String CONFIG_ITEM_GROUP_FIELD = "group";
    String CONFIG_ITEM_KEY_FIELD = "key";
    String CONFIG_ITEM_URL_ICON_FIELD = "urlIcon";
    String CONFIG_ITEM_ICON_TINT_FIELD = "iconTint";
    String CONFIG_ITEM_LABEL_FIELD = "label";
    String CONFIG_ITEM_ACTION_FIELD = "action";
    String CONFIG_ITEM_ACTION_DONE_FIELD = "actionDone";
    String CONFIG_ITEM_ACTION_FAILED_FIELD = "actionFailed";

    /**
     * Identifier of the item. Other items may reference it as their parent id.
     */
    String getId();

    /**
     * Identifier of the group the item belongs to.
     */
    String getGroup();

    /**
     * Key identifying the entry.
     */
    String getKey();

    /**
     * Url containing the icon
     */
    String getUrlIcon();

    String getLabel();

    /**
     * Action to be executed when interacting with the item
     */
    ConfigAction getAction();

    /**
     * Action to be executed when receiving a successful response for the corresponding action.
     */
    ConfigAction getActionDone();

    /**
     * Action for a failed response to the corresponding action. It may be null.
     */
    ConfigAction getActionFailed();

    /**
     * Method to get value of specific keys.
     *
     * @param field Key of the field to be retrieved
     * @return Value of the field
     */
    Object get(String field);

    Boolean isDisabled();

    Boolean isIconTinted();

    /**
     * Refers to the getId() value of another item.
     */
    String getParentId();

    void setId(String id);

    void setGroup(String group);

    void setKey(String key);

    void setUrlIcon(String urlIcon);

    void setIsIconTinted(Boolean isIconTinted);

    void setLabel(String label);

    void setAction(ConfigAction action);

    void setActionDone(ConfigAction actionDone);

    void setActionFailed(ConfigAction actionFailed);

    void setParentId(String parentId);

    /**
     * Takes a primitive, while isDisabled() returns a boxed Boolean.
     */
    void setDisabled(boolean disabled);

    String getDisabledMessage();

    void setDisabledMessage(String disabledMessage);

    enum SortCriteria implements Comparable<SortCriteria> {

        /**
         * Config text must be "alphabetical" in lower case to select this criterion.
         */
        ALPHABETICAL("alphabetical"),
        UNKNOWN("unknown");

        public final String mStringRepresentation;

        SortCriteria(String aStringRepresentation) {
            mStringRepresentation = aStringRepresentation;
        }

        /**
         * Exact, case-sensitive match. Unknown or null input gives UNKNOWN, never null, unlike the
         * ConfigAction lookups, so "Alphabetical" falls back to UNKNOWN.
         */
        public static SortCriteria from(String aString) {
            for (SortCriteria v : values()) {
                if (v.mStringRepresentation.equals(aString))
                    return v;
            }
            return UNKNOWN;
        }
    }
}
