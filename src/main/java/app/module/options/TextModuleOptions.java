/*
 * Options for a text module: a label and an alignment string, available both as fields and as a
 * list of key/value pairs. setProperty accepts the same keys that getProperties emits, so the
 * pairs can be written back.
 */
package app.module.options;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.calmetra.ConfigurationManagerLib.entities.modules.options.ConfigTextModuleOptions;

import app.config.module.ModuleOptionsImpl;

import java.util.ArrayList;
import java.util.List;

public class TextModuleOptions extends ModuleOptionsImpl implements ConfigTextModuleOptions {

    @SerializedName("label")
    public String label;
    @SerializedName("align")
    public String align;

    @Override
    public String getAlign() {
        return align;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Returns a fresh mutable ArrayList on each call; subclasses such as ButtonModuleOptions
     * append their own pairs to it.
     */
    @Override
    public List<Pair<String, Object>> getProperties() {
        List<Pair<String, Object>> properties = new ArrayList<>();
        properties.add(new Pair<>("label", this.label));
        properties.add(new Pair<>("align", this.align));
        return properties;
    }

    @Override
    public void setAlign(String align) {
        this.align = align;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setProperty(String key, String value) {
        // Keys other than label and align are ignored.
        if ("label".equals(key))
            this.label = value;
        else if ("align".equals(key))
            this.align = value;
    }
}
