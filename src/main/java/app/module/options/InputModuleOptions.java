/*
 * Holds the options of an input field: type, label, lengths, validation, pin-pad and
 * confirm-button styling, defaults, dropdown choices and parameter maps. Gson fills the fields
 * through their serialized names, and typed getters and setters read and write them. getProperties
 * flattens every field to a key/value pair, encoding lists and maps as JSON strings. setProperty
 * parses those same keys back, so the two methods form a round trip. Colors and enum-typed values
 * are kept as raw strings and converted only when a typed getter reads them.
 */
package app.module.options;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigInputModuleOptions;

import app.util.collection.CollectionUtils;
import app.config.model.ItemImpl;
import app.config.module.ModuleOptionsImpl;
import app.util.UtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputModuleOptions extends ModuleOptionsImpl implements ConfigInputModuleOptions<ItemImpl> {

    /**
     * Stored as the raw string; getInputType converts it with InputType.from on every call, while
     * getInputTypeRaw returns it untouched.
     */
    @SerializedName("inputType")
    public String inputType;
    @SerializedName("label")
    public String label;
    /**
     * Serialized as "length" but exchanged as "inputLength" through getProperties and setProperty;
     * minLength likewise uses "inputMinLength".
     */
    @SerializedName("length")
    public Integer length;
    @SerializedName("minLength")
    public Integer minLength;
    /**
     * Exchanged under the pair key "inputIsSplit".
     */
    @SerializedName("split")
    public Boolean split;
    /**
     * Raw string, converted on read with ValidationType.from in the same way as inputType.
     */
    @SerializedName("validationType")
    public String validationType;
    @SerializedName("valueName")
    public String valueName;
    @SerializedName("serverEncrypted")
    public Boolean serverEncrypted;
    @SerializedName("title")
    public String title;
    @SerializedName("errorMessage")
    public String errorMessage;
    @SerializedName("confirmBtnLabel")
    public String confirmBtnLabel;
    /**
     * Colors are held as strings such as "#ff112233". The typed getters parse them and the typed
     * setters format them, while the pair view copies the text unchanged.
     */
    @SerializedName("confirmBtnBgColor")
    public String confirmBtnBgColor;
    @SerializedName("confirmBtnFontSize")
    public Integer confirmBtnFontSize;
    @SerializedName("pinPadBtnBgColor")
    public String pinPadBtnBgColor;
    @SerializedName("pinPadBtnFontSize")
    public Integer pinPadBtnFontSize;
    @SerializedName("pinPadBgColor")
    public String pinPadBgColor;
    @SerializedName("defaultValue")
    public String defaultValue;
    /**
     * In the pair view this becomes a JSON list whose entries are each a separately JSON-encoded
     * item.
     */
    @SerializedName("defaultValues")
    public List<ItemImpl> defaultValues;
    @SerializedName("hasQRCodeSupport")
    public Boolean hasQRCodeSupport;
    @SerializedName("urlIcon")
    public String urlIcon;
    @SerializedName("screenId")
    public String screenId;
    /**
     * Exchanged under the pair key "isReadOnly".
     */
    @SerializedName("readOnly")
    public Boolean readOnly;
    @SerializedName("prefix")
    public String prefix;
    /**
     * The field is spelled dropDownType, but it is serialized and exchanged as "dropdownType";
     * dropDownValues and linkedDropdownValues follow the same lowercase key spelling.
     */
    @SerializedName("dropdownType")
    public String dropDownType;
    @SerializedName("dropdownValues")
    public List<ItemImpl> dropDownValues;
    /**
     * Maps a key to its own item list; it is exchanged as one JSON string and decoded in a single
     * step, unlike dropdownValues.
     */
    @SerializedName("linkedDropdownValues")
    public HashMap<String, List<ItemImpl>> linkedDropdownValues;
    @SerializedName("ownerTriggers")
    public List<String> ownerTriggers;
    @SerializedName("owner")
    public String owner;
    @SerializedName("validationParams")
    public HashMap<String, String> validationParams;
    @SerializedName("transformationParams")
    public HashMap<String, String> transformationParams;

    /**
     * TextUtils.isEmpty is true for both null and "", so an unset or blank color yields null and
     * never reaches parseColor.
     */
    @Override
    public Integer getConfirmBtnBgColor() {
        if (TextUtils.isEmpty(confirmBtnBgColor)) {
            return null;
        } else {
            return CollectionUtils.parseColor(confirmBtnBgColor, "JSONConfigInputModuleOptions");
        }
    }

    @Override
    public Integer getConfirmBtnFontSize() {
        return confirmBtnFontSize;
    }

    @Override
    public String getConfirmBtnLabel() {
        return confirmBtnLabel;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public List<ItemImpl> getDefaultValues() {
        return defaultValues;
    }

    @Override
    public String getDropDownType() {
        return dropDownType;
    }

    @Override
    public List<ItemImpl> getDropDownValues() {
        return dropDownValues;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public ConfigInputModule.InputType getInputType() {
        return ConfigInputModule.InputType.from(inputType);
    }

    @Override
    public String getInputTypeRaw() {
        return inputType;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Integer getLength() {
        return length;
    }

    /**
     * Returns the stored HashMap itself, so changes made through the returned map affect this
     * object.
     */
    @Override
    public Map<String, List<ItemImpl>> getLinkedDropDownValues() {
        return linkedDropdownValues;
    }

    @Override
    public Integer getMinLength() {
        return minLength;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public List<String> getOwnerTriggers() {
        return ownerTriggers;
    }

    /**
     * Same empty-to-null rule as getConfirmBtnBgColor.
     */
    @Override
    public Integer getPinPadBgColor() {
        if (TextUtils.isEmpty(pinPadBgColor)) {
            return null;
        } else {
            return CollectionUtils.parseColor(pinPadBgColor, "JSONConfigInputModuleOptions");
        }
    }

    @Override
    public Integer getPinPadBtnBgColor() {
        if (TextUtils.isEmpty(pinPadBtnBgColor)) {
            return null;
        } else {
            return CollectionUtils.parseColor(pinPadBtnBgColor, "JSONConfigInputModuleOptions");
        }
    }

    @Override
    public Integer getPinPadBtnFontSize() {
        return pinPadBtnFontSize;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    /**
     * Produces a fresh list on each call. Its keys are exactly the ones setProperty recognises,
     * and several differ from the serialized names, such as inputLength, inputMinLength,
     * inputIsSplit and isReadOnly.
     */
    @Override
    public List<Pair<String, Object>> getProperties() {
        List<Pair<String, Object>> properties = new ArrayList<>();
        properties.add(new Pair<>("inputType", this.inputType));
        properties.add(new Pair<>("label", this.label));
        properties.add(new Pair<>("inputLength", this.length));
        properties.add(new Pair<>("inputMinLength", this.minLength));
        properties.add(new Pair<>("inputIsSplit", this.split));
        properties.add(new Pair<>("validationType", this.validationType));
        properties.add(new Pair<>("valueName", this.valueName));
        properties.add(new Pair<>("serverEncrypted", this.serverEncrypted));
        properties.add(new Pair<>("title", this.title));
        properties.add(new Pair<>("errorMessage", this.errorMessage));
        // Colors go out as the stored strings, not as parsed ints, so setProperty can store them
        // back verbatim.
        properties.add(new Pair<>("pinPadBgColor", this.pinPadBgColor));
        properties.add(new Pair<>("pinPadBtnBgColor", this.pinPadBtnBgColor));
        properties.add(new Pair<>("pinPadBtnFontSize", this.pinPadBtnFontSize));
        properties.add(new Pair<>("confirmBtnLabel", this.confirmBtnLabel));
        properties.add(new Pair<>("confirmBtnBgColor", this.confirmBtnBgColor));
        properties.add(new Pair<>("confirmBtnFontSize", this.confirmBtnFontSize));
        properties.add(new Pair<>("defaultValue", this.defaultValue));
        properties.add(new Pair<>("hasQRCodeSupport", this.hasQRCodeSupport));
        properties.add(new Pair<>("urlIcon", this.urlIcon));
        properties.add(new Pair<>("screenId", this.screenId));
        properties.add(new Pair<>("isReadOnly", this.readOnly));
        properties.add(new Pair<>("prefix", this.prefix));
        // The maps and the trigger list are handed to UtilsKt for JSON encoding; setProperty
        // decodes the same keys with fromJsonType.
        properties.add(new Pair<>("validationParams", UtilsKt.toJsonString(validationParams)));
        properties.add(new Pair<>("transformationParams", UtilsKt.toJsonString(transformationParams)));
        properties.add(new Pair<>("owner", this.owner));
        properties.add(new Pair<>("ownerTriggers", UtilsKt.toJsonWithList(ownerTriggers)));
        properties.add(new Pair<>("linkedDropdownValues", UtilsKt.toJsonString(linkedDropdownValues)));
        // Each item is encoded on its own, and the resulting strings are then encoded as a list;
        // setProperty reverses both steps. The pair is left out entirely unless sizeOf reports
        // entries.
        if (CollectionUtils.sizeOf(defaultValues) > 0) {
            List<String> jsonConfigItems = new ArrayList<>(defaultValues.size());
            for (ItemImpl configItem : defaultValues) {
                jsonConfigItems.add(UtilsKt.toJsonString(configItem));
            }
            properties.add(new Pair<>("defaultValues", UtilsKt.toJsonWithList(jsonConfigItems)));
        }
        // Dropdown choices use the same two-level encoding and the same rule that the pair is
        // omitted without entries.
        if (CollectionUtils.sizeOf(dropDownValues) > 0) {
            List<String> jsonConfigItems = new ArrayList<>(dropDownValues.size());
            for (ConfigItem configItem : dropDownValues) {
                jsonConfigItems.add(UtilsKt.toJsonString(configItem));
            }
            properties.add(new Pair<>("dropdownValues", UtilsKt.toJsonWithList(jsonConfigItems)));
        }
        // Always emitted, even when null, unlike the two item lists above.
        properties.add(new Pair<>("dropdownType", this.dropDownType));
        return properties;
    }

    @Override
    public String getScreenId() {
        return screenId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Map getTransformationParams() {
        return transformationParams;
    }

    @Override
    public String getUrlIcon() {
        return urlIcon;
    }

    @Override
    public Map getValidationParams() {
        return validationParams;
    }

    @Override
    public ConfigInputModule.ValidationType getValidationType() {
        return ConfigInputModule.ValidationType.from(validationType);
    }

    @Override
    public String getValidationTypeRaw() {
        return validationType;
    }

    @Override
    public String getValueName() {
        return valueName;
    }

    @Override
    public Boolean hasQRCodeSupport() {
        return hasQRCodeSupport;
    }

    @Override
    public Boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Null until Gson or a setter assigns it; setProperty always stores true or false here.
     */
    @Override
    public Boolean isServerEncrypted() {
        return serverEncrypted;
    }

    @Override
    public Boolean isSplit() {
        return split;
    }

    /**
     * The Integer is unboxed, so it must be non-null. %08x prints the 32-bit value as eight
     * zero-padded lowercase hex digits: 0xFF112233 gives "#ff112233", 0x00FF00 gives "#0000ff00",
     * and -1 gives "#ffffffff".
     */
    @Override
    public void setConfirmBtnBgColor(Integer color) {
        confirmBtnBgColor = String.format("#%08x", (int) color);
    }

    @Override
    public void setConfirmBtnFontSize(Integer confirmBtnFontSize) {
        this.confirmBtnFontSize = confirmBtnFontSize;
    }

    @Override
    public void setConfirmBtnLabel(String confirmBtnLabel) {
        this.confirmBtnLabel = confirmBtnLabel;
    }

    @Override
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void setDefaultValues(List<ItemImpl> defaultValues) {
        this.defaultValues = defaultValues;
    }

    @Override
    public void setDropDownType(String dropDownType) {
        this.dropDownType = dropDownType;
    }

    @Override
    public void setDropDownValues(List<ItemImpl> dropDownValues) {
        this.dropDownValues = dropDownValues;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void setHasQrCodeSupport(Boolean hasQrCodeSupport) {
        this.hasQRCodeSupport = hasQrCodeSupport;
    }

    @Override
    public void setInputType(ConfigInputModule.InputType inputType) {
        // Null maps to null; otherwise the enum's toString text is stored, and getInputType later
        // passes that text back to InputType.from.
        this.inputType = inputType == null ? null : inputType.toString();
    }

    @Override
    public void setInputTypeRaw(String inputType) {
        this.inputType = inputType;
    }

    @Override
    public void setIsReadOnly(Boolean isReadOnly) {
        this.readOnly = isReadOnly;
    }

    @Override
    public void setIsSplit(Boolean isSplit) {
        this.split = isSplit;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setLength(Integer length) {
        this.length = length;
    }

    @Override
    public void setLinkedDropDownValues(Map<String, List<ItemImpl>> dropDownValues) {
        // The argument must be a HashMap or null; any other Map implementation fails this cast
        // with ClassCastException.
        this.linkedDropdownValues = (HashMap<String, List<ItemImpl>>) dropDownValues;
    }

    @Override
    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    @Override
    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public void setOwnerTriggers(List<String> triggers) {
        this.ownerTriggers = triggers;
    }

    /**
     * Same formatting as setConfirmBtnBgColor, and a null argument likewise fails on unboxing.
     */
    @Override
    public void setPinPadBgColor(Integer pinPadBgColor) {
        this.pinPadBgColor = String.format("#%08x", (int) pinPadBgColor);
    }

    @Override
    public void setPinPadBtnBgColor(Integer pinPadBtnBgColor) {
        this.pinPadBtnBgColor = String.format("#%08x", (int) pinPadBtnBgColor);
    }

    @Override
    public void setPinPadBtnFontSize(Integer pinPadBtnFontSize) {
        this.pinPadBtnFontSize = pinPadBtnFontSize;
    }

    @Override
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Dispatches on the keys emitted by getProperties. A key matching none of them is ignored and
     * leaves every field unchanged. Unlike ButtonModuleOptions, no parent call is made.
     */
    @Override
    public void setProperty(String key, String text) {
        if ("inputType".equals(key)) {
            this.inputType = text;
        } else if ("label".equals(key)) {
            this.label = text;
        } else if ("inputLength".equals(key)) {
            // Integer text goes through UtilsKt.parseInt, tagged with the class and a method label
            // that includes the key.
            this.length = UtilsKt.parseInt(text, "JSONConfigInputModuleOptions", "setProperty-" + key);
        } else if ("inputMinLength".equals(key)) {
            this.minLength = UtilsKt.parseInt(text, "JSONConfigInputModuleOptions", "setProperty-" + key);
        } else if ("inputIsSplit".equals(key)) {
            // The parsed value is stored as returned. By contrast, serverEncrypted,
            // hasQRCodeSupport and isReadOnly below collapse anything other than TRUE to false.
            this.split = UtilsKt.parseBoolean(text);
        } else if ("validationType".equals(key)) {
            this.validationType = text;
        } else if ("valueName".equals(key)) {
            this.valueName = text;
        } else if ("serverEncrypted".equals(key)) {
            // Boolean.TRUE.equals turns a null or FALSE parse result into false, so setProperty
            // never leaves this flag null.
            this.serverEncrypted = Boolean.TRUE.equals(UtilsKt.parseBoolean(text));
        } else if ("title".equals(key)) {
            this.title = text;
        } else if ("errorMessage".equals(key)) {
            this.errorMessage = text;
        } else if ("pinPadBgColor".equals(key)) {
            // Color text is stored verbatim; it is parsed only later, by the typed getter.
            this.pinPadBgColor = text;
        } else if ("pinPadBtnBgColor".equals(key)) {
            this.pinPadBtnBgColor = text;
        } else if ("pinPadBtnFontSize".equals(key)) {
            this.pinPadBtnFontSize = UtilsKt.parseInt(text, "JSONConfigInputModuleOptions", "setProperty-" + key);
        } else if ("confirmBtnLabel".equals(key)) {
            this.confirmBtnLabel = text;
        } else if ("confirmBtnBgColor".equals(key)) {
            this.confirmBtnBgColor = text;
        } else if ("confirmBtnFontSize".equals(key)) {
            this.confirmBtnFontSize = UtilsKt.parseInt(text, "JSONConfigInputModuleOptions", "setProperty-" + key);
        } else if ("defaultValue".equals(key)) {
            this.defaultValue = text;
        } else if ("hasQRCodeSupport".equals(key)) {
            this.hasQRCodeSupport = Boolean.TRUE.equals(UtilsKt.parseBoolean(text));
        } else if ("urlIcon".equals(key)) {
            this.urlIcon = text;
        } else if ("screenId".equals(key)) {
            this.screenId = text;
        } else if ("isReadOnly".equals(key)) {
            this.readOnly = Boolean.TRUE.equals(UtilsKt.parseBoolean(text));
        } else if ("prefix".equals(key)) {
            this.prefix = text;
        } else if ("validationParams".equals(key)) {
            // The anonymous TypeToken captures HashMap<String, String>, so the JSON object is
            // decoded with its generic type.
            Type validationParamsType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            this.validationParams = (HashMap<String, String>) UtilsKt.fromJsonType(text, validationParamsType, "JSONConfigInputModuleOptions", "setProperty-" + key);
        } else if ("transformationParams".equals(key)) {
            Type transformationParamsType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            this.transformationParams = (HashMap<String, String>) UtilsKt.fromJsonType(text, transformationParamsType, "JSONConfigInputModuleOptions", "setProperty-" + key);
        } else if ("owner".equals(key)) {
            this.owner = text;
        } else if ("ownerTriggers".equals(key)) {
            Type stringListType = new TypeToken<List<String>>() {
            }.getType();
            // Expects a JSON array of strings.
            this.ownerTriggers = (List<String>) UtilsKt.fromJsonType(text, stringListType, "JSONConfigInputModuleOptions", "setProperty-" + key);
        } else if ("linkedDropdownValues".equals(key)) {
            Type dropDownValuesType = new TypeToken<HashMap<String, List<ItemImpl>>>() {
            }.getType();
            // A single decode handles the whole map, including the nested item lists.
            this.linkedDropdownValues = (HashMap<String, List<ItemImpl>>) UtilsKt.fromJsonType(text, dropDownValuesType, "JSONConfigInputModuleOptions", "setProperty-" + key);
        } else if ("defaultValues".equals(key)) {
            // The existing list is cleared in place rather than replaced. A list handed in through
            // setDefaultValues, or returned earlier by getDefaultValues, is therefore emptied and
            // refilled as well.
            if (defaultValues != null) {
                defaultValues.clear();
            } else {
                defaultValues = new ArrayList<>();
            }
            // the value is a JSON list whose entries are themselves JSON-encoded items
            Type jsonClassesType = new TypeToken<List<String>>() {
            }.getType();
            List<String> jsonClasses = UtilsKt.fromJsonType(text, jsonClassesType, "JSONConfigInputModuleOptions", "setProperty-" + key);
            // When sizeOf reports no entries, the list stays empty after the clear above rather
            // than becoming null.
            if (CollectionUtils.sizeOf(jsonClasses) > 0) {
                ItemImpl defaultValue;
                Type defaultValuesType;
                // Each string is decoded as one ItemImpl and appended in order: an outer list of
                // two encoded items a and b yields defaultValues [a, b].
                for (String jsonClass : jsonClasses) {
                    defaultValuesType = new TypeToken<ItemImpl>() {
                    }.getType();
                    defaultValue = UtilsKt.fromJsonType(jsonClass, defaultValuesType, "JSONConfigInputModuleOptions", "setProperty");
                    defaultValues.add(defaultValue);
                }
            }
        } else if ("dropdownValues".equals(key)) {
            // Same in-place clear as for defaultValues, so outside references to the dropdown list
            // see it emptied and refilled.
            if (dropDownValues != null) {
                dropDownValues.clear();
            } else {
                dropDownValues = new ArrayList<>();
            }
            // The dropdownValues text uses the same two-level format, an outer list of strings
            // that are each one encoded item.
            Type jsonClassesType = new TypeToken<List<String>>() {
            }.getType();
            List<String> jsonClasses = UtilsKt.fromJsonType(text, jsonClassesType, "JSONConfigInputModuleOptions", "setProperty-" + key);
            if (CollectionUtils.sizeOf(jsonClasses) > 0) {
                ItemImpl dropDownValue;
                Type dropDownValuesType;
                for (String jsonClass : jsonClasses) {
                    dropDownValuesType = new TypeToken<ItemImpl>() {
                    }.getType();
                    dropDownValue = UtilsKt.fromJsonType(jsonClass, dropDownValuesType, "JSONConfigInputModuleOptions", "setProperty-" + key);
                    dropDownValues.add(dropDownValue);
                }
            }
        } else if ("dropdownType".equals(key)) {
            this.dropDownType = text;
        }
    }

    @Override
    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    @Override
    public void setServerEncrypted(Boolean serverEncrypted) {
        this.serverEncrypted = serverEncrypted;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * As in setLinkedDropDownValues, only a HashMap or null gets through the cast.
     */
    @Override
    public void setTransformationParams(Map<String, String> params) {
        this.transformationParams = (HashMap<String, String>) params;
    }

    @Override
    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    @Override
    public void setValidationParams(Map<String, String> params) {
        this.validationParams = (HashMap<String, String>) params;
    }

    /**
     * The argument must be non-null, because toString is called on it directly.
     */
    @Override
    public void setValidationType(ConfigInputModule.ValidationType validationType) {
        this.validationType = validationType.toString();
    }

    @Override
    public void setValidationTypeRaw(String validationType) {
        this.validationType = validationType;
    }

    @Override
    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    @Override
    public String toString() {
        // Builds a space-separated key=value line. inputType is always written first, so a null
        // type shows as "inputType=null"; the other entries appear only when set.
        StringBuilder b = new StringBuilder();
        b.append("inputType=");
        b.append(inputType);
        // Strings are skipped when null or empty. Further down, prefix, owner and dropdownType use
        // a plain null check, so an empty string for them still prints.
        if (!TextUtils.isEmpty(label)) {
            b.append(" label=");
            b.append(label);
        }
        if (length != null) {
            b.append(" length=");
            b.append(length);
        }
        if (minLength != null) {
            b.append(" minLength=");
            b.append(minLength);
        }
        if (split != null) {
            b.append(" isSplit=");
            b.append(split);
        }
        if (!TextUtils.isEmpty(validationType)) {
            b.append(" validationType=");
            b.append(validationType);
        }
        if (!TextUtils.isEmpty(valueName)) {
            b.append(" valueName=");
            b.append(valueName);
        }
        if (!TextUtils.isEmpty(title)) {
            b.append(" title=");
            b.append(title);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            b.append(" errorMessage=");
            b.append(errorMessage);
        }
        if (!TextUtils.isEmpty(confirmBtnBgColor)) {
            b.append(" confirmBtnBgColor=");
            b.append(confirmBtnBgColor);
        }
        if (confirmBtnFontSize != null) {
            b.append(" confirmBtnFontSize=");
            b.append(confirmBtnFontSize);
        }
        if (!TextUtils.isEmpty(pinPadBtnBgColor)) {
            b.append(" pinPadBtnBgColor=");
            b.append(pinPadBtnBgColor);
        }
        if (pinPadBtnFontSize != null) {
            b.append(" pinPadBtnFontSize=");
            b.append(pinPadBtnFontSize);
        }
        if (!TextUtils.isEmpty(pinPadBgColor)) {
            b.append(" pinPadBgColor=");
            b.append(pinPadBgColor);
        }
        if (!TextUtils.isEmpty(defaultValue)) {
            b.append(" defaultValue=");
            b.append(defaultValue);
        }
        // Lists and maps are written only when sizeOf or sizeOfMap reports entries, rendered
        // through joinWithComma or mapToLogString.
        if (CollectionUtils.sizeOf(defaultValues) > 0) {
            b.append(" defaultValues=");
            b.append(UtilsKt.joinWithComma(defaultValues));
        }
        if (hasQRCodeSupport != null) {
            b.append(" hasQRCodeSupport=");
            b.append(hasQRCodeSupport);
        }
        if (!TextUtils.isEmpty(urlIcon)) {
            b.append(" urlIcon=");
            b.append(urlIcon);
        }
        if (!TextUtils.isEmpty(screenId)) {
            b.append(" screenId=");
            b.append(screenId);
        }
        if (readOnly != null) {
            b.append(" isReadOnly=");
            b.append(readOnly);
        }
        if (prefix != null) {
            b.append(" prefix=");
            b.append(prefix);
        }
        if (owner != null) {
            b.append(" owner=");
            b.append(owner);
        }
        if (CollectionUtils.sizeOf(ownerTriggers) > 0) {
            b.append(" ownerTriggers=");
            b.append(UtilsKt.joinWithComma(ownerTriggers));
        }
        if (CollectionUtils.sizeOfMap(linkedDropdownValues) > 0) {
            b.append(" linkedDropdownValues=");
            b.append(UtilsKt.mapToLogString(linkedDropdownValues));
        }
        if (CollectionUtils.sizeOf(dropDownValues) > 0) {
            b.append(" dropDownValues=");
            b.append(UtilsKt.joinWithComma(dropDownValues));
        }
        if (dropDownType != null) {
            b.append(" dropdownType=");
            b.append(dropDownType);
        }
        if (CollectionUtils.sizeOfMap(validationParams) > 0) {
            b.append(" validationParams=");
            b.append(UtilsKt.mapToLogString(validationParams));
        }
        if (CollectionUtils.sizeOfMap(transformationParams) > 0) {
            b.append(" transformationParams=");
            b.append(UtilsKt.mapToLogString(transformationParams));
        }
        return b.toString();
    }
}
