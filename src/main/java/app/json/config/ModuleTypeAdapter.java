/*
 * Gson adapter that picks the concrete module class from the module type, in both directions. On
 * read it looks at the "type" member of the JSON object and asks ModuleBase.classFor for the
 * matching class. On write it asks the same for the module's own type, so the fields of that class
 * are read and written.
 */
package app.json.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;

import app.config.module.ModuleBase;
import app.config.module.UnknownModule;

import java.lang.reflect.Type;

public class ModuleTypeAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public ModuleBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        ModuleBase module = null;
        // getAsJsonObject needs the element to be a JSON object; Gson throws for any other kind of
        // element.
        JsonElement typeElem = json.getAsJsonObject().get("type");
        // without a "type" member the generic module class is used
        if (typeElem == null || typeElem instanceof JsonNull) {
            module = context.deserialize(json, UnknownModule.class);
        } else {
            Class<?> clazz = ModuleBase.classFor(ConfigModule.ModuleType.from(typeElem.getAsString()));
            module = context.deserialize(json, clazz);
        }
        return module;
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        final ModuleBase module = (ModuleBase) src;
        Class<?> clazz = ModuleBase.classFor(module.getModuleType());
        // serialize with the concrete module class
        return context.serialize(module, clazz);
    }
}
