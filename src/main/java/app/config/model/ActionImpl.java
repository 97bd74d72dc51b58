/*
 * Holds one configured action read from JSON through Gson's SerializedName keys and exposes it
 * through the ConfigAction interface. The type is kept as its raw string: getType converts it on
 * each read with ActionType.from, and setType stores the enum's toString. getProperties and
 * setProperty give a name-keyed view of four scalar fields, where the name "waitAsyncResponse"
 * stands for the field waitForAsyncResp. The copy constructor builds an instance from any
 * ConfigAction.
 */
package app.config.model;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import app.util.collection.CollectionUtils;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionImpl implements ConfigAction {
    @SerializedName("type") public String type;
    @SerializedName("value") public String value;
    @SerializedName("defaultScreen") public String defaultScreen;
    /**
     * Boxed, so a missing JSON key leaves null, and shouldWaitForAsyncResp passes that null on to
     * callers.
     */
    @SerializedName("waitForAsyncResp") public Boolean waitForAsyncResp;
    @SerializedName("businessResponseType") public String businessResponseType;
    /**
     * Both maps stay null when the JSON omits them. The getters return the field itself, so a
     * caller that changes the map changes this action.
     */
    @SerializedName("params") public HashMap<String, String> params;
    @SerializedName("valuesList") public HashMap<String, String> valuesList;

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public List<Pair<String, Object>> getProperties() {
        // Builds a new list on each call, in the order value, defaultScreen, waitAsyncResponse,
        // businessResponseType. Null values are kept as pairs. The type, params and valuesList are
        // not included.
        List<Pair<String, Object>> properties = new ArrayList<>();
        properties.add(new Pair<>("value", value));
        properties.add(new Pair<>("defaultScreen", defaultScreen));
        properties.add(new Pair<>("waitAsyncResponse", waitForAsyncResp));
        properties.add(new Pair<>("businessResponseType", businessResponseType));
        return properties;
    }

    @Override
    public ActionType getType() {
        return ActionType.from(type);
    }

    @Override
    public String getTypeRaw() {
        return type;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public Map<String, String> getValues() {
        return valuesList;
    }

    @Override
    public String getDefaultScreen() {
        return defaultScreen;
    }

    @Override
    public String getBusinessResponseType() {
        return businessResponseType;
    }

    @Override
    public void setParams(Map<String, String> params) {
        // The cast needs a HashMap: any other Map implementation throws ClassCastException, while
        // null is stored as is. setValues follows the same rule.
        this.params = (HashMap<String, String>) params;
    }

    @Override
    public void setTypeRaw(String type) {
        this.type = type;
    }

    @Override
    public void setProperty(String property, String value) {
        // Names must match those written by getProperties, and any other name is ignored without
        // error.
        if ("value".equals(property)) {
            this.value = value;
        } else if ("defaultScreen".equals(property)) {
            this.defaultScreen = value;
        } else if ("waitAsyncResponse".equals(property)) {
            // Boolean.parseBoolean gives true only for "true", in any letter case. Null or any
            // other text gives false, never null.
            this.waitForAsyncResp = Boolean.parseBoolean(value);
        } else if ("businessResponseType".equals(property)) {
            this.businessResponseType = value;
        }
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void setType(ActionType type) {
        // A null type throws NullPointerException here.
        this.type = type.toString();
    }

    @Override
    public void setValues(Map<String, String> values) {
        this.valuesList = (HashMap<String, String>) values;
    }

    @Override
    public void setDefaultScreen(String defaultScreen) {
        this.defaultScreen = defaultScreen;
    }

    @Override
    public void setWaitForAsyncResp(Boolean waitForAsyncResp) {
        this.waitForAsyncResp = waitForAsyncResp;
    }

    @Override
    public Boolean shouldWaitForAsyncResp() {
        return waitForAsyncResp;
    }

    @Override
    public void setBusinessResponseType(String businessResponseType) {
        this.businessResponseType = businessResponseType;
    }

    @Override
    public String toString() {
        // Maps are formatted through mapToLogString. businessResponseType is not printed.
        return String.format("type=%s, value=%s, defaultScreen=%s, waitForAsyncResp=%s, params=%s, values=%s", type,
                value, defaultScreen, waitForAsyncResp, UtilsKt.mapToLogString(params),
                UtilsKt.mapToLogString(valuesList));
    }

    public ActionImpl() {
        // default constructor
    }

    /**
     * Scalars are copied as references. Each map is copied into a new HashMap only when mapSize
     * reports more than zero entries. For example, a source whose params is an empty map leaves
     * params null here rather than empty.
     */
    public ActionImpl(ConfigAction that) {
        this.type = that.getTypeRaw();
        this.value = that.getValue();
        this.defaultScreen = that.getDefaultScreen();
        this.waitForAsyncResp = that.shouldWaitForAsyncResp();
        this.businessResponseType = that.getBusinessResponseType();
        if (CollectionUtils.mapSize(that.getParams()) > 0) {
            this.params = new HashMap<>(that.getParams());
        }
        if (CollectionUtils.mapSize(that.getValues()) > 0) {
            this.valuesList = new HashMap<>(that.getValues());
        }
    }
}
