/*
 * Contract for running a configured action set with its form values and the list of fields to
 * encrypt.
 */
package app.profile.fields;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.List;
import java.util.Map;

public interface ActionExecutor
{
	void execute(ConfigActionSet actionSet, Map<String, String> formValues, List<String> fieldsToEncrypt);
}
