package com.lanvavik.watchfaces.facemaker.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Stores the concrete class name of a component with its JSON so the right subclass is created on deserialization.
 */
public class ComponentTypeAdapter implements JsonSerializer<Component>, JsonDeserializer<Component> {

    /**
     * Property name added to each component's JSON object; it must not clash with a field name of
     * a component.
     */
    private final static String CLASS_META_KEY = "CLASS_META_KEY";

    @Override
    public JsonElement serialize(final Component object, final Type type, final JsonSerializationContext jsonSerializationContext) {

        // Serializing by the runtime class avoids recursing into this adapter and includes
        // subclass fields.
        final JsonElement jsonEle = jsonSerializationContext.serialize(object, object.getClass());
        jsonEle.getAsJsonObject().addProperty(CLASS_META_KEY, object.getClass().getName());
        return jsonEle;
    }

    @Override
    public Component deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        // JSON lacking this key fails here with a NullPointerException rather than a
        // JsonParseException.
        final String className = jsonElement.getAsJsonObject().get(CLASS_META_KEY).getAsString();
        try {

            // The binary name is stored, so nested component classes load too.
            final Class<?> clz = Class.forName(className);
            return (Component) jsonDeserializationContext.deserialize(jsonElement, clz);
        } catch (ClassNotFoundException e) {

            throw new JsonParseException(e);
        }
    }
}
