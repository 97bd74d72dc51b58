/*
 * Models one configured list item read from JSON by Gson: identity, label, group, icon and three
 * ActionImpl actions for the normal, done and failed outcomes. Setters take ConfigAction but store
 * ActionImpl, so only that implementation can be assigned. get(String) gives name-based read
 * access to the fields that carry a SerializedName key.
 */
package app.config.model;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ItemImpl implements ConfigItem {
    @SerializedName("id") public String id;
    @SerializedName("key") public String key;
    @SerializedName("label") public String label;
    @SerializedName("group") public String group;
    @SerializedName("action") public ActionImpl action;
    @SerializedName("actionDone") public ActionImpl actionDone;
    @SerializedName("actionFailed") public ActionImpl actionFailed;
    @SerializedName("urlIcon") public String urlIcon;   // url of the icon for the item
    @SerializedName("iconTint") public Boolean iconTint;    // flag the icon is tinted

    public String parentId;

    /**
     * Boxed, so isDisabled returns null until a value is set. setDisabled takes a primitive and
     * autoboxes it, so through the setter it can only become true or false.
     */
    public Boolean disabled;
    public String disabledMessage;

    @Override
    public Object get(String property) {
        // A switch on a null String throws NullPointerException. Any name not listed gives null,
        // and that includes parentId, disabled and disabledMessage. A null result therefore cannot
        // tell an unknown name from an unset field. For example, get("label") returns label, while
        // get("parentId") returns null even when parentId is set.
        switch (property) {
        case "id":
            return id;
        case "key":
            return key;
        case "label":
            return label;
        case "group":
            return group;
        case "action":
            return action;
        case "actionDone":
            return actionDone;
        case "actionFailed":
            return actionFailed;
        case "urlIcon":
            return urlIcon;
        case "iconTint":
            return iconTint;
        }
        return null;
    }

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
    public String getDisabledMessage() {
        return disabledMessage;
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    @Override
    public String getUrlIcon() {
        return urlIcon;
    }

    @Override
    public Boolean isDisabled() {
        return disabled;
    }

    @Override
    public Boolean isIconTinted() {
        return iconTint;
    }

    @Override
    public void setAction(ConfigAction action) {
        // The cast needs an ActionImpl: any other ConfigAction implementation throws
        // ClassCastException, and null clears the action. setActionDone and setActionFailed below
        // follow the same rule.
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

    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public void setDisabledMessage(String disabledMessage) {
        this.disabledMessage = disabledMessage;
    }

    @Override
    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setIsIconTinted(Boolean isIconTinted) {
        // Writes the iconTint field that Gson fills from the "iconTint" key.
        this.iconTint = isIconTinted;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    @Override
    public String toString() {
        // The actions print through ActionImpl.toString. id, key, parentId and the disabled fields
        // are left out.
        return String.format("label=%s group=%s action=%s actionDone=%s actionFailed=%s urlIcon=%s isIconTinted=%s",
                label, group, action, actionDone, actionFailed, urlIcon, iconTint);
    }
}
