/*
 * Lets Gson store a java.lang.Class as a JSON string holding its name, and rebuild it by loading
 * the class with that name.
 */
package com.norvovia.common.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Provides a custom serializer and deserializer for java.lang.Class objects,
 * which are persisted by their class name.
 *
 */
public class SerializableUtil$ClassTypeAdapter implements JsonSerializer<Class>, JsonDeserializer<Class> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Class deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
		try {
			// Class.forName accepts the same binary name that getName writes, so nested classes
			// written as "Outer$Inner" load back; this also initializes the class.
			return Class.forName(json.getAsString());
		} catch (ClassNotFoundException e) {
			// The checked exception is wrapped because deserialize may only throw unchecked ones,
			// and Gson reports it as a parse error.
			throw new JsonParseException(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final JsonElement serialize(final Class src, final Type typeOfSrc, final JsonSerializationContext context) {
		return new JsonPrimitive(src.getName());
	}
}
