/*
 * A text module whose label and alignment live in a TextModuleOptions object. Every getter and
 * setter goes through getOptions, which builds that object on first use. setOptions can swap in
 * another instance, including the ButtonModuleOptions subclass.
 */
package app.config.module;

import com.google.gson.annotations.SerializedName;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigTextModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import app.module.options.TextModuleOptions;

public class TextModule extends ModuleBase implements ConfigTextModule {

    @SerializedName("options")
    public TextModuleOptions options;

    /**
     * Creates and keeps an empty options object when none is set, so callers never receive null
     * here.
     */
    @Override
    public TextModuleOptions getOptions() {
        if (options == null) {
            options = new TextModuleOptions();
        }
        return options;
    }

    @Override
    public String getAlign() {
        return getOptions().getAlign();
    }

    @Override
    public String getLabel() {
        return getOptions().getLabel();
    }

    @Override
    public ConfigModule.ModuleType getModuleType() {
        return ConfigModule.ModuleType.TEXT;
    }

    @Override
    public void setAlign(String align) {
        getOptions().setAlign(align);
    }

    @Override
    public void setLabel(String label) {
        getOptions().setLabel(label);
    }

    @Override
    public void setOptions(ConfigModuleOptions options) {
        // Any options type that is not a TextModuleOptions throws ClassCastException; null is
        // accepted and replaced on the next getOptions call.
        this.options = (TextModuleOptions) options;
    }
}
