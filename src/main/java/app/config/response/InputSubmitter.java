/*
 * Turns the values of a configuration module's input fields into one parameter map and passes it
 * to the ActionExecutor along with the module's action, done action and failed action. submit
 * merges the inputs over the supplied values through mergeValues. It then rewrites the values of
 * inputs that carry a prefix and collects the names of server-encrypted PIN-pad inputs. Finally it
 * calls dispatcher.execute once.
 */
package app.config.response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;

import app.profile.fields.ActionExecutor;
import app.util.UtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InputSubmitter {
    public ActionExecutor dispatcher;

    public InputSubmitter(ActionExecutor dispatcher, String str) {
        this.dispatcher = dispatcher;
    }

    /**
     * Starts from a new HashMap filled with a copy of values, so the caller's map is not changed,
     * then lays each input's value over it under the input's value name. Example: values
     * {$AMOUNT=100} and an input named $AMOUNT holding "" keep 100, while an input holding 50
     * gives 50.
     */
    public Map<String, String> mergeValues(Map<ConfigInputModule, String> inputs, Map<String, String> values) {
        Map<String, String> result = new HashMap<>();
        result.putAll(values);
        for (Map.Entry<ConfigInputModule, String> entry : inputs.entrySet()) {
            String value = UtilsKt.nullToEmpty(entry.getValue());
            ConfigInputModule input = entry.getKey();
            String objectName = input.getValueName();
            // Inputs without a value name add nothing to the result.
            if (objectName != null) {
                // an empty input does not overwrite a value that is already set
                if (!TextUtils.isEmpty(result.get(objectName)) && TextUtils.isEmpty(value)) {
                    continue;
                }
                result.put(objectName, value);
            } else {
                input.getInputTypeRaw();
            }
        }
        return result;
    }

    public void submit(Context context, ConfigModule module, Map<ConfigInputModule, String> inputs,
            Map<String, String> values, boolean z) {
        UtilsKt.mapToLogString(inputs);
        ConfigAction actionFailed = null;
        ConfigAction actionDone;
        ConfigAction action;
        // With no module, all three actions stay null and execute still runs with the merged
        // values.
        if (module != null) {
            action = module.getAction();
            actionDone = module.getActionDone();
            actionFailed = module.getActionFailed();
            // a PIN code property makes the action wait for an asynchronous response
            for (Pair<String, Object> property : module.getProperties()) {
                Object propertyValue = property.second;
                if (propertyValue instanceof String && "$PIN_CODE".equals(propertyValue)) {
                    action.setWaitForAsyncResp(Boolean.TRUE);
                    break;
                }
            }
        } else {
            action = null;
            actionDone = null;
        }
        Map<String, String> merged = mergeValues(inputs, values);
        for (ConfigInputModule input : inputs.keySet()) {
            String valueName = input.getValueName();
            String value = UtilsKt.nullToEmpty(merged.get(valueName));
            String prefix = input.getPrefix();
            ConfigInputModule.InputType inputType = input.getInputType();
            // A prefix is applied unless the input is a CHOOSER_NUMBER whose prefix plus value
            // would exceed its length. Prefix "07" with an 8-character value gives 10 characters
            // and passes a length of 10; a 9-character value gives 11 and is left as is.
            if (prefix != null && (inputType != ConfigInputModule.InputType.CHOOSER_NUMBER
                    || prefix.concat(value).length() <= input.getLength().intValue())) {
                // The rewritten value replaces the merged entry, so execute receives the prefixed
                // form.
                String prefixed = d.c.b.a.a.f(d.g.a.c.e.o.a.d1(input.getPrefix(), merged, context), value);
                merged.put(input.getValueName(), prefixed);
            }
        }
        ArrayList<String> encryptedNames = new ArrayList<>();
        // Only PIN_PAD inputs flagged server-encrypted are listed, and execute receives their
        // value names alongside the merged map.
        for (ConfigInputModule input : inputs.keySet()) {
            Boolean serverEncrypted = input.isServerEncrypted();
            if (Boolean.TRUE.equals(serverEncrypted) && input.getInputType() == ConfigInputModule.InputType.PIN_PAD) {
                encryptedNames.add(input.getValueName());
            }
        }
        UtilsKt.mapToLogString(merged);
        UtilsKt.joinWithComma(encryptedNames);
        dispatcher.execute(new ConfigActionSet(action, actionDone, actionFailed), merged, encryptedNames);
    }
}
