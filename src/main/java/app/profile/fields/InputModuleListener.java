/*
 * Callbacks for an input module being attached or detached; ActivityClickHandler fires the detach.
 */
package app.profile.fields;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

public interface InputModuleListener
{
    void onInputAttached(ConfigInputModule inputModule);

    void onInputDetached(ConfigInputModule inputModule);
}
