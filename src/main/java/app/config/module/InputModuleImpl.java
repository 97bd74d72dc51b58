/*
 * Models a text input module whose InputModuleOptions are read by Gson under "options". Almost
 * every property getter and setter forwards to those options through getOptions, which creates
 * them on first access. Dropdown and default values are ItemImpl lists, and linked dropdowns map a
 * key to such a list. Enum-typed settings have raw string forms: getDropDownType converts the
 * stored string on every call, while the input and validation types leave both forms to the
 * options object. Two map getters read options fields directly instead of going through a getter.
 */
package app.config.module;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import app.config.model.ItemImpl;
import app.module.options.InputModuleOptions;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class InputModuleImpl extends ModuleBase implements ConfigInputModule<ItemImpl> {
    /**
     * Null after deserialization when "options" is missing, and filled in by getOptions.
     */
    @SerializedName("options") public InputModuleOptions options;

    @Override
    public InputModuleOptions getOptions() {
        // The first access allocates empty options and keeps them, so any getter below can change
        // the instance. Later calls return that same object.
        if (options == null) {
            options = new InputModuleOptions();
        }
        return options;
    }

    @Override
    public String getConfirmBtnLabel() {
        return getOptions().getConfirmBtnLabel();
    }

    @Override
    public String getDefaultValue() {
        return getOptions().getDefaultValue();
    }

    @Override
    public List<ItemImpl> getDefaultValues() {
        // Lists are returned as the options hold them. Nothing is copied here.
        return getOptions().getDefaultValues();
    }

    @Override
    public DynamicDropDownType getDropDownType() {
        // The conversion runs on every call. setDropDownType stores only a raw string, so this
        // result follows whatever string was set last.
        return DynamicDropDownType.from(getOptions().getDropDownType());
    }

    @Override
    public List<ItemImpl> getDropDownValues() {
        return getOptions().getDropDownValues();
    }

    @Override
    public String getErrorMessage() {
        return getOptions().getErrorMessage();
    }

    @Override
    public InputType getInputType() {
        return getOptions().getInputType();
    }

    @Override
    public String getInputTypeRaw() {
        return getOptions().getInputTypeRaw();
    }

    @Override
    public String getLabel() {
        return getOptions().getLabel();
    }

    @Override
    public Integer getLength() {
        return getOptions().getLength();
    }

    @Override
    public Map<String, List<ItemImpl>> getLinkedDropDownValues() {
        // Each key maps to its own ItemImpl list. The map is returned as held.
        return getOptions().getLinkedDropDownValues();
    }

    @Override
    public Integer getMinLength() {
        return getOptions().getMinLength();
    }

    @Override
    public ModuleType getModuleType() {
        // Fixed as FORM_TEXT whatever the input or validation type.
        return ModuleType.FORM_TEXT;
    }

    @Override
    public String getOwner() {
        return getOptions().getOwner();
    }

    @Override
    public List<String> getOwnerTriggers() {
        return getOptions().getOwnerTriggers();
    }

    @Override
    public Integer getPinPadBgColor() {
        return getOptions().getPinPadBgColor();
    }

    @Override
    public String getPrefix() {
        return getOptions().getPrefix();
    }

    @Override
    public String getScreenId() {
        return getOptions().getScreenId();
    }

    @Override
    public String getTitle() {
        return getOptions().getTitle();
    }

    @Override
    public Map getTransformationParams() {
        // Reads the options field directly instead of calling a getter, and returns it as a raw
        // Map, so no generic check applies. setTransformationParams writes the same data with
        // String keys and values.
        return getOptions().transformationParams;
    }

    @Override
    public String getUrlIcon() {
        return getOptions().getUrlIcon();
    }

    @Override
    public Map getValidationParams() {
        // Same direct raw read as the transformation params, paired with setValidationParams.
        return getOptions().validationParams;
    }

    @Override
    public ValidationType getValidationType() {
        // Both the typed and raw validation forms come from options, so this class never converts
        // between them.
        return getOptions().getValidationType();
    }

    @Override
    public String getValidationTypeRaw() {
        return getOptions().getValidationTypeRaw();
    }

    @Override
    public String getValueName() {
        return getOptions().getValueName();
    }

    @Override
    public Boolean hasQRCodeSupport() {
        return getOptions().hasQRCodeSupport();
    }

    @Override
    public Boolean isReadOnly() {
        return getOptions().isReadOnly();
    }

    @Override
    public Boolean isServerEncrypted() {
        return getOptions().isServerEncrypted();
    }

    @Override
    public Boolean isSplit() {
        return getOptions().isSplit();
    }

    @Override
    public void setConfirmBtnLabel(String confirmBtnLabel) {
        getOptions().setConfirmBtnLabel(confirmBtnLabel);
    }

    @Override
    public void setDefaultValue(String defaultValue) {
        getOptions().setDefaultValue(defaultValue);
    }

    @Override
    public void setDefaultValues(List<ItemImpl> defaultValues) {
        getOptions().setDefaultValues(defaultValues);
    }

    /**
     * Takes a raw string while the getter returns DynamicDropDownType. The conversion happens only
     * when read.
     */
    @Override
    public void setDropDownType(String type) {
        getOptions().setDropDownType(type);
    }

    @Override
    public void setDropDownValues(List<ItemImpl> dropDownValues) {
        getOptions().setDropDownValues(dropDownValues);
    }

    @Override
    public void setErrorMessage(String errorMsg) {
        getOptions().setErrorMessage(errorMsg);
    }

    @Override
    public void setHasQrCodeSupport(Boolean hasQrCodeSupport) {
        getOptions().setHasQrCodeSupport(hasQrCodeSupport);
    }

    @Override
    public void setInputType(InputType type) {
        // The typed and raw setters write the same options object, and how the two forms relate is
        // decided there.
        getOptions().setInputType(type);
    }

    @Override
    public void setInputTypeRaw(String inputType) {
        getOptions().setInputTypeRaw(inputType);
    }

    @Override
    public void setIsReadOnly(Boolean isReadOnly) {
        getOptions().setIsReadOnly(isReadOnly);
    }

    @Override
    public void setIsSplit(Boolean isSplit) {
        getOptions().setIsSplit(isSplit);
    }

    @Override
    public void setLabel(String label) {
        getOptions().setLabel(label);
    }

    @Override
    public void setLength(Integer length) {
        getOptions().setLength(length);
    }

    @Override
    public void setLinkedDropDownValues(Map<String, List<ItemImpl>> linkedDropDownValues) {
        getOptions().setLinkedDropDownValues(linkedDropDownValues);
    }

    @Override
    public void setMinLength(Integer length) {
        getOptions().setMinLength(length);
    }

    @Override
    public void setOptions(ConfigModuleOptions options) {
        // The cast needs an InputModuleOptions, or it throws ClassCastException. Null is accepted,
        // and the next accessor replaces it with new empty options.
        this.options = (InputModuleOptions) options;
    }

    @Override
    public void setOwner(String owner) {
        getOptions().setOwner(owner);
    }

    @Override
    public void setOwnerTriggers(List<String> ownerTriggers) {
        getOptions().setOwnerTriggers(ownerTriggers);
    }

    @Override
    public void setPinPadBgColor(Integer pinPadBgColor) {
        // Stores the boxed Integer as given, so null is passed on unchanged.
        getOptions().setPinPadBgColor(pinPadBgColor);
    }

    @Override
    public void setPrefix(String prefix) {
        getOptions().setPrefix(prefix);
    }

    @Override
    public void setScreenId(String screenId) {
        getOptions().setScreenId(screenId);
    }

    @Override
    public void setServerEncrypted(Boolean isServerEncrypted) {
        getOptions().setServerEncrypted(isServerEncrypted);
    }

    @Override
    public void setTitle(String title) {
        getOptions().setTitle(title);
    }

    @Override
    public void setTransformationParams(Map<String, String> transformationParams) {
        getOptions().setTransformationParams(transformationParams);
    }

    @Override
    public void setUrlIcon(String urlIcon) {
        getOptions().setUrlIcon(urlIcon);
    }

    @Override
    public void setValidationParams(Map<String, String> validationParams) {
        getOptions().setValidationParams(validationParams);
    }

    @Override
    public void setValidationType(ValidationType validationType) {
        getOptions().setValidationType(validationType);
    }

    @Override
    public void setValidationTypeRaw(String validationType) {
        getOptions().setValidationTypeRaw(validationType);
    }

    @Override
    public void setValueName(String valueName) {
        getOptions().setValueName(valueName);
    }

    @Override
    public String toString() {
        // Prints only the options, or "null" when unset. It reads the field directly and never
        // calls getOptions, so printing never creates options. Unlike ModuleBase.toString, it
        // prints no id, position or container.
        return String.valueOf(options);
    }
}
