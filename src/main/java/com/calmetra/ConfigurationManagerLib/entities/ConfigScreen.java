package com.calmetra.ConfigurationManagerLib.entities;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;

import java.util.List;

/**
 * A configured screen: its id, title, the modules it shows and the operation it performs.
 */
public interface ConfigScreen {

    String getId();

    void setId(String id);

    String getTitle();

    void setTitle(String title);

    /**
     * The modules of the screen, in configuration order.
     */
    List<? extends ConfigModule> getModules();

    void setModules(List<? extends ConfigModule> modules);

    /**
     * The operation the screen performs, or null.
     */
    String getOperation();

    void setOperation(String operation);

    /**
     * True when the terms and conditions must be accepted before the screen is used. Boxed, so
     * null means not configured.
     */
    Boolean requiresTermsAndConditions();

    void setRequiresTermsAndConditions(Boolean requiresTermsAndConditions);

    /**
     * The screen attributes as name/value pairs, read back by setProperty.
     */
    List<Pair<String, Object>> getProperties();

    void setProperty(String property, String value);
}
