package com.calmetra.ConfigurationManagerLib.entities.modules;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;

import java.util.List;
import java.util.Map;

/**
 * Configuration input module.
 */
public interface ConfigInputModule<T extends ConfigItem> extends ConfigModule {

    /**
     * Each string representation equals its constant name, and parsing ignores case.
     */
    enum InputType {
        NUMBER("NUMBER"),
        TEXT("TEXT"),
        PASSWORD("PASSWORD"),
        CHOOSER_TEXT("CHOOSER_TEXT"),
        CHOOSER_NUMBER("CHOOSER_NUMBER"),
        AMOUNT("AMOUNT"),
        PIN_PAD("PIN_PAD"),
        DROPDOWN("DROPDOWN"),
        DYNAMIC_DROPDOWN("DYNAMIC_DROPDOWN"),
        LINKED_DROPDOWN("LINKED_DROPDOWN"),
        PHONE_NUMBER("PHONE_NUMBER"),
        DATE("DATE"),
        CHECKBOX("CHECKBOX"),
        MULTI_LINE_TEXT_BOX("MULTI_LINE_TEXT_BOX"),
        /**
         * This is the fallback from from(String). Any text not listed here, including null,
         * collapses to UNKNOWN, so the original text survives only through getInputTypeRaw.
         */
        UNKNOWN("UNKNOWN");

        public String mStringRepresentation;


        InputType(String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }


        /**
         * Null or unmatched text returns UNKNOWN, never null.
         */
        public static InputType from(String stringRepresentation) {
            for (InputType inputType : values()) {
                if (inputType.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return inputType;
                }
            }
            return UNKNOWN;
        }
    }


    enum ValidationType {
        NOT_EMPTY("NOT_EMPTY"),
        FULL("FULL"),
        BALANCE("BALANCE"),
        FSI_BALANCE("FSI_BALANCE"),
        FSI_LOAN_LIMIT("FSI_LOAN_LIMIT"),
        PHONE_NUMBER("PHONE_NUMBER"),
        CUSTOM("CUSTOM"),
        NONE("NONE");

        public String mStringRepresentation;


        ValidationType(String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }


        /**
         * Unlike InputType, unmatched or null text returns null, and NONE is only returned for the
         * text "none" in any case. Callers must check for null.
         */
        public static ValidationType from(String stringRepresentation) {
            for (ValidationType validationType : values()) {
                if (validationType.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return validationType;
                }
            }
            return null;
        }
    }


    enum CustomValidationType {
        UNKNOWN("UNKNOWN"),
        ORG_OPERATOR_ID_VALIDATION("ORG_OPERATOR_ID_VALIDATION");

        /**
         * This key name is public for other code to use; nothing in this enum reads it.
         */
        public static final String FIELD_NAME = "type";

        public String mStringRepresentation;


        CustomValidationType(String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }


        /**
         * Null or unmatched text returns UNKNOWN, never null.
         */
        public static CustomValidationType from(final String stringRepresentation) {
            for (final CustomValidationType customValidationType : values()) {
                if (customValidationType.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return customValidationType;
                }
            }
            return UNKNOWN;
        }
    }

    enum DynamicDropDownType {
        UNKNOWN("UNKNOWN"),
        ORG_BALANCE("ORG_BALANCE");

        public String mStringRepresentation;


        DynamicDropDownType(String stringRepresentation) {
            mStringRepresentation = stringRepresentation;
        }


        /**
         * Null or unmatched text returns UNKNOWN, never null.
         */
        public static DynamicDropDownType from(String stringRepresentation) {
            for (DynamicDropDownType inputType : values()) {
                if (inputType.mStringRepresentation.equalsIgnoreCase(stringRepresentation)) {
                    return inputType;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Redeclared without changing the ConfigModule contract.
     */
    @Override
    List<Pair<String, Object>> getProperties();

    @Override
    void setProperty(String key, String value);

    /**
     * <pre>
     * Returns the configuration field title.
     * </pre>
     *
     * @return the configuration field title.
     */
    String getTitle();

    void setTitle(String title);

    /**
     * <pre>
     *  Returns the configuration field label.
     *  </pre>
     *
     * @return the configuration field label.
     */
    String getLabel();

    void setLabel(String label);

    /**
     * <pre>
     * Returns the field type.
     *  </pre>
     *
     * @return the field type.
     */
    InputType getInputType();

    /**
     * The parsed type and the raw text have separate setters, so they can disagree; set both when
     * the text changes.
     */
    void setInputType(InputType inputType);

    /**
     * <pre>
     * Returns the field type in its raw form.
     *
     * Useful for fields containing input types that are not defined in {@link InputType}.
     *  </pre>
     *
     * @return the field type in its raw form.
     */
    String getInputTypeRaw();

    void setInputTypeRaw(String inputTypeRaw);

    /**
     * <pre>
     * Returns the value name.
     * </pre>
     *
     * @return the value name.
     */
    String getValueName();

    void setValueName(String valueName);

    /**
     * <pre>
     * Returns a list of predefined items.
     *
     * @return a list of predefined items.
     * </pre>
     */
    List<T> getDropDownValues();

    void setDropDownValues(List<T> dropDownValues);

    /**
     * <pre>
     * Returns a map of predefined item lists.
     *
     * @return a map of predefined item lists.
     * </pre>
     */
    Map<String, List<T>> getLinkedDropDownValues();

    void setLinkedDropDownValues(Map<String, List<T>> linkedDropDownValues);

    DynamicDropDownType getDropDownType();

    /**
     * Takes the raw text, unlike the getter, which returns the parsed DynamicDropDownType.
     */
    void setDropDownType(String dynamicType);

    /**
     * <pre>
     * Returns a list of predefined values.
     *
     * @return a list of predefined items.
     * </pre>
     */
    List<T> getDefaultValues();

    void setDefaultValues(List<T> defaultValues);

    /**
     * <pre>
     * Returns the prefix string to prepend to the value.
     *
     * @return the prefix string to prepend to the value.
     * </pre>
     */
    String getPrefix();

    void setPrefix(String prefix);

    /**
     * <pre>
     * Returns the default text to display.
     *
     * @return the default text to display.
     * </pre>
     */
    String getDefaultValue();

    void setDefaultValue(String defaultValue);

    /**
     * <pre>
     * Returns the validation type.
     * </pre>
     *
     * @return the validation type.
     */
    ValidationType getValidationType();

    /**
     * The parsed type and the raw text have separate setters, so they can disagree; set both when
     * the text changes.
     */
    void setValidationType(ValidationType validationType);

    /**
     * <pre>
     * Returns the validation type in its raw form.
     *
     * Useful for fields containing validation types that are not defined in {@link ValidationType}.
     * </pre>
     *
     * @return the validation type in its raw form.
     */
    String getValidationTypeRaw();

    void setValidationTypeRaw(String validationTypeRaw);

    /**
     * <pre>
     *  Returns a map of parameters that depends on the validation type.
     * </pre>
     *
     * @return a map of parameters.
     */
    Map<String, String> getValidationParams();

    void setValidationParams(Map<String, String> validationParams);

    /**
     * <pre>
     * The error message to display when the user enters an invalid value.
     * </pre>
     *
     * @return The error message to display when the user enters an invalid value.
     */
    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    /**
     * <pre>
     * The transformation parameters.
     * </pre>
     *
     * @return a map of transformation parameters.
     */
    Map<String, String> getTransformationParams();

    void setTransformationParams(Map<String, String> transformationParams);

    /**
     * <pre>
     * The owner of this input.
     * </pre>
     *
     * @return the owner of this input.
     */

    String getOwner();

    void setOwner(String owner);

    /**
     * <pre>
     * The text to display in the confirm button.
     * </pre>
     *
     * @return the text to display in the confirm button.
     */
    String getConfirmBtnLabel();

    void setConfirmBtnLabel(String confirmBtnLabel);

    /**
     * <pre>
     * The URL of the icon image.
     * </pre>
     *
     * @return the URL of the icon image.
     */
    String getUrlIcon();

    void setUrlIcon(String urlIcon);

    /**
     * <pre>
     * The minimum allowed text length.
     * </pre>
     *
     * @return the minimum text length.
     */
    Integer getMinLength();

    /**
     * A boxed Integer, so it can be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    void setMinLength(Integer minLength);

    /**
     * <pre>
     * The maximum allowed text length.
     * </pre>
     *
     * @return the maximum text length.
     */
    Integer getLength();

    /**
     * This is the maximum length, paired with setMinLength, despite the bare name.
     */
    void setLength(Integer length);

    /**
     * Determines if the input supports QR codes.
     *
     * @return true if QR codes are supported, false otherwise.
     */
    Boolean hasQRCodeSupport();

    /**
     * These flags are boxed Booleans, so null is a third state. Unboxing null in a condition
     * throws NullPointerException, so compare with Boolean.TRUE.equals instead.
     */
    void setHasQrCodeSupport(Boolean hasQrCodeSupport);

    /**
     * Defines if the input is read only.
     *
     * @return true if input is read only, false otherwise.
     */
    Boolean isReadOnly();

    void setIsReadOnly(Boolean isReadOnly);

    /**
     * Defines if the input view should be split visually.
     *
     * @return true if input view should be split, false otherwise.
     */
    Boolean isSplit();

    void setIsSplit(Boolean isSplit);

    /**
     * Defines if the input value should be encrypted before sending to server.
     *
     * @return true if the value should be encrypted, null or false otherwise.
     */
    Boolean isServerEncrypted();

    /**
     * Null is documented as meaning no encryption, the same as false.
     */
    void setServerEncrypted(Boolean serverEncrypted);

    /**
     * Color value to be used on the pin pad background.
     *
     * @return a Color value to be used on the pin pad background, or null.
     */
    Integer getPinPadBgColor();

    /**
     * Null is documented as meaning no color, so unboxing it into an int throws
     * NullPointerException.
     */
    void setPinPadBgColor(Integer pinPadBgColor);

    /**
     * <pre>
     * List of input identifiers from the same screen that are used for triggering the action defined by this input.
     * </pre>
     *
     * @return the list of the owner triggers.
     */
    List<String> getOwnerTriggers();

    /**
     * The entries are identifiers of inputs on the same screen, not of inputs on other screens.
     */
    void setOwnerTriggers(List<String> ownerTriggers);

    /**
     * The input screen id.
     *
     * @return the input screen id.
     */
    String getScreenId();

    void setScreenId(String id);
}
