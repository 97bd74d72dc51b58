package com.calmetra.ConfigurationManagerLib.entities.modules;

/**
 * Module that shows a text. Label and alignment are read from and written to its options.
 */
public interface ConfigTextModule extends ConfigModule {

    String getLabel();

    void setLabel(String label);

    String getAlign();

    void setAlign(String align);
}
