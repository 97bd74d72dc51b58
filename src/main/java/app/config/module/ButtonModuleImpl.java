/*
 * Models a button module, a ModuleBase whose button options are read by Gson under "options".
 * Every accessor other than getModuleType and setOptions goes through getOptions, which creates
 * default options on first use. As a result, reads and writes never see null options, and
 * ModuleBase's null checks pass for this class.
 */
package app.config.module;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigButtonModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

import app.module.options.ButtonModuleOptions;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ButtonModuleImpl extends ModuleBase implements ConfigButtonModule {
    @SerializedName("options") public ButtonModuleOptions options;

    @Override
    public ButtonModuleOptions getOptions() {
        // The first call with no options allocates a default object and keeps it, so even a plain
        // read changes the instance. Later calls return that same object.
        if (options == null) {
            options = new ButtonModuleOptions();
        }
        return options;
    }

    @Override
    public String getAlign() {
        return getOptions().getAlign();
    }

    @Override
    public Map<String, String> getCustomProperties() {
        return getOptions().getCustomProperties();
    }

    @Override
    public String getLabel() {
        return getOptions().getLabel();
    }

    @Override
    public ModuleType getModuleType() {
        // The type is fixed whatever the JSON contains.
        return ModuleType.FORM_BUTTON;
    }

    @Override
    public Boolean isValidationButton() {
        return getOptions().isValidationButton();
    }

    @Override
    public void setAlign(String align) {
        getOptions().setAlign(align);
    }

    @Override
    public void setCustomProperties(Map<String, String> customProperties) {
        getOptions().setCustomProperties(customProperties);
    }

    @Override
    public void setIsValidationButton(Boolean isValidationButton) {
        getOptions().setIsValidationButton(isValidationButton);
    }

    @Override
    public void setLabel(String label) {
        getOptions().setLabel(label);
    }

    @Override
    public void setOptions(ConfigModuleOptions options) {
        // The cast needs a ButtonModuleOptions, or it throws ClassCastException. Null is accepted
        // and is replaced by new defaults on the next getOptions call.
        this.options = (ButtonModuleOptions) options;
    }
}
