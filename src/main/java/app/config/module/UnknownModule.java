/*
 * A module of type UNKNOWN that carries no options: getOptions yields null and setOptions discards
 * whatever it is given.
 */
package app.config.module;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigModuleOptions;

public class UnknownModule extends ModuleBase {

    @Override
    public ConfigModule.ModuleType getModuleType() {
        return ConfigModule.ModuleType.UNKNOWN;
    }

    @Override
    public ConfigModuleOptions getOptions() {
        return null;
    }

    @Override
    public void setOptions(ConfigModuleOptions options) {
    }
}
