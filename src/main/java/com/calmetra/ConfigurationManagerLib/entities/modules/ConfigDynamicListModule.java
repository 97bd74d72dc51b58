/*
 * Declares the dynamic-list kind of configuration module and ties each list item type to the
 * action type that is fired when an item of that type is picked. ListItemType resolves in two
 * directions, from a case-insensitive string or from an action type. Both lookups return null when
 * nothing matches, so callers must check for null.
 */
package com.calmetra.ConfigurationManagerLib.entities.modules;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import java.util.List;

/**
 * Dynamic list module.
 */
public interface ConfigDynamicListModule extends ConfigModule {

    @Override
    List<Pair<String, Object>> getProperties();

    @Override
    void setProperty(String key, String value);

    enum ListItemType {
        BUSINESS_CATEGORY("BUSINESS_CATEGORY", ConfigAction.ActionType.BUSINESS_CATEGORY_PICKED),
        BUSINESSES_OF_CATEGORY("BUSINESSES_OF_CATEGORY", ConfigAction.ActionType.BUSINESS_OF_CATEGORY_PICKED),
        BUSINESS("BUSINESS", ConfigAction.ActionType.BUSINESS_PICKED),
        BANK("BANK", ConfigAction.ActionType.BANK_PICKED),
        COUNTRY("COUNTRY", ConfigAction.ActionType.COUNTRY_PICKED),
        MINI_APP("MINI_APP", ConfigAction.ActionType.MINI_APP_PICKED);

        public String mStringRepresentation;
        public ConfigAction.ActionType mAssociatedActionType;

        ListItemType(String stringRepresentation, ConfigAction.ActionType associatedActionType) {
            mStringRepresentation = stringRepresentation;
            mAssociatedActionType = associatedActionType;
        }

        /**
         * Matching ignores case, so "bank" resolves to BANK; a null argument never matches because
         * equalsIgnoreCase returns false for null, so the method returns null.
         */
        public static ListItemType from(String stringRepresentation) {
            for (ListItemType value : values()) {
                if (value.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return value;
                }
            }
            return null;
        }

        public ConfigAction.ActionType getAssociatedActionType() {
            return mAssociatedActionType;
        }

        public String getStringRepresentation() {
            return mStringRepresentation;
        }

        /**
         * Returns the first constant whose associated action type equals the argument; a null
         * actionType returns null rather than throwing, because equals is called on the constant's
         * field.
         */
        public static ListItemType from(ConfigAction.ActionType actionType) {
            for (ListItemType value : values()) {
                if (value.mAssociatedActionType.equals(actionType)) {
                    return value;
                }
            }
            return null;
        }
    }
}
