package com.calmetra.ConfigurationManagerLib.entities.modules;

import java.util.Map;

/**
 * Button module. Its label, alignment, validation flag and custom properties live in its options.
 */
public interface ConfigButtonModule extends ConfigTextModule {

    /**
     * True when pressing the button validates the screen's inputs first.
     */
    Boolean isValidationButton();

    void setIsValidationButton(Boolean isValidationButton);

    Map<String, String> getCustomProperties();

    void setCustomProperties(Map<String, String> customProperties);
}
