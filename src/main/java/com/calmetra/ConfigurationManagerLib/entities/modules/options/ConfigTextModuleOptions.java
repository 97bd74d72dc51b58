package com.calmetra.ConfigurationManagerLib.entities.modules.options;

/**
 * Options of a text module: the text to show and its alignment.
 */
public interface ConfigTextModuleOptions extends ConfigModuleOptions {

    String getLabel();

    void setLabel(String label);

    /**
     * The alignment text exactly as configured.
     */
    String getAlign();

    void setAlign(String align);
}
