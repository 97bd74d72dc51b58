package com.calmetra.ConfigurationManagerLib.entities.modules.options;

import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.util.List;
import java.util.Map;

/**
 * Options of an input module. ConfigInputModule reads and writes most of its fields through
 * these; the colors and font sizes of the confirm button and the pin pad are only here.
 *
 * @param <T> the item type of the drop-down and default value lists.
 */
public interface ConfigInputModuleOptions<T extends ConfigItem> extends ConfigModuleOptions {

    String getTitle();

    void setTitle(String title);

    String getLabel();

    void setLabel(String label);

    /**
     * The input type parsed from the raw text; unknown text gives InputType.UNKNOWN.
     */
    ConfigInputModule.InputType getInputType();

    void setInputType(ConfigInputModule.InputType inputType);

    String getInputTypeRaw();

    void setInputTypeRaw(String inputType);

    String getValueName();

    void setValueName(String valueName);

    /**
     * Maximum text length.
     */
    Integer getLength();

    void setLength(Integer length);

    Integer getMinLength();

    void setMinLength(Integer minLength);

    Boolean isSplit();

    void setIsSplit(Boolean isSplit);

    ConfigInputModule.ValidationType getValidationType();

    void setValidationType(ConfigInputModule.ValidationType validationType);

    String getValidationTypeRaw();

    void setValidationTypeRaw(String validationType);

    Map<String, String> getValidationParams();

    void setValidationParams(Map<String, String> params);

    Map<String, String> getTransformationParams();

    void setTransformationParams(Map<String, String> params);

    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    Boolean isServerEncrypted();

    void setServerEncrypted(Boolean serverEncrypted);

    String getConfirmBtnLabel();

    void setConfirmBtnLabel(String confirmBtnLabel);

    /**
     * The confirm button background as a packed ARGB color, or null when not configured.
     */
    Integer getConfirmBtnBgColor();

    void setConfirmBtnBgColor(Integer color);

    Integer getConfirmBtnFontSize();

    void setConfirmBtnFontSize(Integer confirmBtnFontSize);

    /**
     * The pin pad background as a packed ARGB color, or null when not configured.
     */
    Integer getPinPadBgColor();

    void setPinPadBgColor(Integer pinPadBgColor);

    Integer getPinPadBtnBgColor();

    void setPinPadBtnBgColor(Integer pinPadBtnBgColor);

    Integer getPinPadBtnFontSize();

    void setPinPadBtnFontSize(Integer pinPadBtnFontSize);

    String getDefaultValue();

    void setDefaultValue(String defaultValue);

    List<T> getDefaultValues();

    void setDefaultValues(List<T> defaultValues);

    /**
     * The dynamic drop-down type as raw text.
     */
    String getDropDownType();

    void setDropDownType(String dropDownType);

    List<T> getDropDownValues();

    void setDropDownValues(List<T> dropDownValues);

    Map<String, List<T>> getLinkedDropDownValues();

    void setLinkedDropDownValues(Map<String, List<T>> linkedDropDownValues);

    Boolean hasQRCodeSupport();

    void setHasQrCodeSupport(Boolean hasQrCodeSupport);

    String getUrlIcon();

    void setUrlIcon(String urlIcon);

    String getScreenId();

    void setScreenId(String screenId);

    Boolean isReadOnly();

    void setIsReadOnly(Boolean isReadOnly);

    String getPrefix();

    void setPrefix(String prefix);

    String getOwner();

    void setOwner(String owner);

    /**
     * Ids of inputs on the same screen that trigger this input's action.
     */
    List<String> getOwnerTriggers();

    void setOwnerTriggers(List<String> triggers);
}
