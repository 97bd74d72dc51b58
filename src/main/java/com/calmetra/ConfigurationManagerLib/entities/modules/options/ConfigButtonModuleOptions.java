package com.calmetra.ConfigurationManagerLib.entities.modules.options;

import java.util.Map;

/**
 * Options of a button module: the text options plus the validation flag and free-form custom
 * properties.
 */
public interface ConfigButtonModuleOptions extends ConfigTextModuleOptions {

    /**
     * True when pressing the button validates the screen's inputs first. Boxed, so null means
     * not configured.
     */
    Boolean isValidationButton();

    void setIsValidationButton(Boolean isValidationButton);

    Map<String, String> getCustomProperties();

    void setCustomProperties(Map<String, String> customProperties);
}
