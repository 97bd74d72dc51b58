/*
 * Models a configured screen read by Gson: an id, a title, its modules under the JSON key
 * "elements", a terms-and-conditions flag and an operation string. getModules returns the stored
 * list itself. getProperties and setProperty expose the flag under the name
 * "requiresTermsConditions", which differs from the JSON key, together with "operation".
 */
package app.config.model;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigScreen;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;

import app.util.collection.CollectionUtils;
import app.config.module.ModuleBase;
import app.util.UtilsKt;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class ScreenImpl implements ConfigScreen {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("elements")
    public List<ModuleBase> elements;
    @SerializedName("requiresTermsAndConditions")
    public Boolean requiresTermsAndConditions;
    @SerializedName("operation")
    public String operation;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<? extends ConfigModule> getModules() {
        return elements;
    }

    @Override
    public String getOperation() {
        return operation;
    }

    @Override
    public List<Pair<String, Object>> getProperties() {
        List<Pair<String, Object>> properties = new ArrayList<>();
        // The flag's pair is added only when it is exactly TRUE, so false and null are left out.
        // The operation pair is always added, even when null. For example, a null flag with
        // operation "x" yields a single pair.
        if (Boolean.TRUE.equals(requiresTermsAndConditions)) {
            properties.add(new Pair<String, Object>("requiresTermsConditions", requiresTermsAndConditions));
        }
        properties.add(new Pair<String, Object>("operation", operation));
        return properties;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Boolean requiresTermsAndConditions() {
        return requiresTermsAndConditions;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setModules(List<? extends ConfigModule> modules) {
        // The synchronized view is backed by the caller's list, so later changes to that list show
        // here. The raw cast stores ConfigModule elements in a List of ModuleBase without any
        // check. A null list throws NullPointerException.
        this.elements = (List) Collections.synchronizedList(modules);
    }

    @Override
    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public void setProperty(String property, String value) {
        if ("requiresTermsConditions".equals(property)) {
            // Reads the same name that getProperties writes. Any other name is ignored.
            this.requiresTermsAndConditions = UtilsKt.parseBoolean(value);
        } else if ("operation".equals(property)) {
            this.operation = value;
        }
    }

    @Override
    public void setRequiresTermsAndConditions(Boolean requiresTermsAndConditions) {
        this.requiresTermsAndConditions = requiresTermsAndConditions;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints only the module count, taken through listSize, and not the modules themselves.
        return "id=" + id + " title=" + title + " moduleCount=" + CollectionUtils.listSize(elements) +
                " requiresTnC=" + requiresTermsAndConditions + " op=" + operation;
    }
}
