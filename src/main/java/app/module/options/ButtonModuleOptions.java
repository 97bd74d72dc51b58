/*
 * Button options: the label and alignment inherited from TextModuleOptions, plus a
 * validation-button flag and a string map of custom properties. getProperties and setProperty
 * flatten these to key/value pairs and read them back, carrying the map as a JSON string. Both
 * methods let the parent handle label and align first.
 */
package app.module.options;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigButtonModuleOptions;

import app.util.UtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ButtonModuleOptions extends TextModuleOptions implements ConfigButtonModuleOptions {

    @SerializedName("isValidationButton")
    public Boolean validationButton;
    @SerializedName("customProperties")
    public HashMap<String, String> customProperties;

    @Override
    public Map<String, String> getCustomProperties() {
        return customProperties;
    }

    @Override
    public List<Pair<String, Object>> getProperties() {
        // The parent returns a fresh ArrayList already holding label and align, so the two button
        // keys are appended after them.
        List<Pair<String, Object>> property = super.getProperties();

        property.add(new Pair<>("isValidationButton", validationButton));
        property.add(new Pair<>("customProperties", UtilsKt.toJsonString(customProperties)));

        return property;
    }

    /**
     * Null when the flag was never set; there is no default value.
     */
    @Override
    public Boolean isValidationButton() {
        return validationButton;
    }

    @Override
    public void setCustomProperties(Map<String, String> customProperties) {
        // A HashMap or null is kept as passed; any other Map type is copied into a HashMap.
        this.customProperties = (customProperties == null || customProperties instanceof HashMap)
                ? (HashMap<String, String>) customProperties
                : new HashMap<>(customProperties);
    }

    @Override
    public void setIsValidationButton(Boolean validationButton) {
        this.validationButton = validationButton;
    }

    @Override
    public void setProperty(String key, String value) {
        // Forwarded first so the parent stores label and align; the button keys checked below do
        // not overlap with those.
        super.setProperty(key, value);
        if ("isValidationButton".equals(key))
            validationButton = UtilsKt.parseBoolean(value);
        else if ("customProperties".equals(key)) {
            Type customPropertiesType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            // The value is decoded as a JSON object into a HashMap<String, String>; the anonymous
            // TypeToken subclass keeps the generic type for the decode.
            customProperties = (HashMap<String, String>) UtilsKt.fromJsonType(value, customPropertiesType, "JSONConfigButtonModuleOptions", "setProperty-" + key);
        }
    }
}
