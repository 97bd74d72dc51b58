/*
 * Describes one configured action as a typed kind plus a raw type string, a value, a business
 * response type, a default screen, an async-wait flag, two string maps and an ordered list of
 * key/object pairs. The two nested enums turn wire strings back into constants through from(),
 * which gives null when nothing matches. The property-name constants give the string keys
 * "businessResponseType", "defaultScreen", "waitAsyncResponse" and "value" a single definition.
 */
package com.calmetra.ConfigurationManagerLib.entities;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public interface ConfigAction {

    enum ModuleActionType {
        DEFAULT_ACTION("DEFAULT_ACTION"),
        ACTION_DONE("ACTION_DONE"),
        ACTION_FAILED("ACTION_FAILED"),
        LEFT_ACTION("LEFT_ACTION"),
        RIGHT_ACTION("RIGHT_ACTION");

        /**
         * The string that from() matches against; for every constant here it is spelled the same
         * as the constant's name.
         */
        public String mStringRepresentation;

        ModuleActionType(String aStringRepresentation) {
            mStringRepresentation = aStringRepresentation;
        }

        /**
         * Scans values() in declaration order and compares with equals, so the match is exact and
         * case-sensitive: "ACTION_DONE" gives ACTION_DONE, but "action_done" gives null. A null
         * argument also gives null, because equals(null) is false for every constant.
         */
        public static ModuleActionType from(String aString) {
            for (ModuleActionType v : values()) {
                if (v.mStringRepresentation.equals(aString))
                    return v;
            }
            return null;
        }
    }

    enum ActionType {
        GO_TO_SCREEN("GO_TO_SCREEN"),
        OPEN_SCREEN("OPEN_SCREEN"),
        SHOW_SOLO_SCREEN("SHOW_SOLO_SCREEN"),
        GO_TO_DEFAULT_SCREEN("GO_TO_DEFAULT_SCREEN"),
        INVOKE_SDK_METHOD("INVOKE_SDK_METHOD"),
        INVOKE_GET_DS_METHOD("INVOKE_GET_DS_METHOD"),
        PROCESS_SDK_RESPONSE("PROCESS_SDK_RESPONSE"),
        PROCESS_WS_RESPONSE("PROCESS_WS_RESPONSE"),
        PROCESS_SMS_RESPONSE("PROCESS_SMS_RESPONSE"),
        PROCESS_FCM_RESPONSE("PROCESS_FCM_RESPONSE"),
        CALL_WEB_SERVICE("CALL_WEB_SERVICE"),
        OPEN_MENU("OPEN_MENU"),
        BACK("BACK"),
        BUSINESS_CATEGORY_PICKED("BUSINESS_CATEGORY_PICKED"),
        BUSINESS_OF_CATEGORY_PICKED("BUSINESS_OF_CATEGORY_PICKED"),
        BUSINESS_PICKED("BUSINESS_PICKED"),
        BANK_PICKED("BANK_PICKED"),
        COUNTRY_PICKED("COUNTRY_PICKED"),
        LANGUAGE_CHANGED_IN_SERVER("LANGUAGE_CHANGED_IN_SERVER"),
        OPEN_PIN_PAD("OPEN_PIN_PAD"),
        CUSTOM("CUSTOM"),
        NONE("NONE"),
        MINI_APP_PICKED("MINI_APP_PICKED");

        public String mStringRepresentation;

        ActionType(String aStringRepresentation) {
            mStringRepresentation = aStringRepresentation;
        }

        /**
         * Works like ModuleActionType.from: a linear, case-sensitive scan that gives null for an
         * unknown string or for null. For example, "BACK" gives BACK and "Back" gives null, so
         * callers must handle null.
         */
        public static ActionType from(String aString) {
            for (ActionType v : values()) {
                if (v.mStringRepresentation.equals(aString))
                    return v;
            }
            return null;
        }
    }

    String PROPERTY_BUSINESS_RESPONSE_TYPE = "businessResponseType";
    String PROPERTY_DEFAULT_SCREEN = "defaultScreen";
    String PROPERTY_WAIT_ASYNC_RESPONSE = "waitAsyncResponse";
    String PROPERTY_VALUE = "value";

    ActionType getType();

    /**
     * The plain-string counterpart of getType; ActionType.from maps such a string to a constant,
     * or to null when no constant has that representation.
     */
    String getTypeRaw();

    String getValue();

    String getBusinessResponseType();

    String getDefaultScreen();

    /**
     * @return true if the module should wait for async responses.
     */
    Boolean shouldWaitForAsyncResp();

    Map<String, String> getParams();

    Map<String, String> getValues();

    List<Pair<String, Object>> getProperties();

    void setBusinessResponseType(String aResponseType);

    void setType(ConfigAction.ActionType aActionType);

    void setTypeRaw(String aActionTypeRaw);

    void setDefaultScreen(String aDefaultScreen);

    void setWaitForAsyncResp(Boolean aWait);

    void setProperty(String aKey, String aValue);

    void setParams(Map<String, String> params);

    void setValues(Map<String, String> aValues);

    void setValue(String aValue);
}
