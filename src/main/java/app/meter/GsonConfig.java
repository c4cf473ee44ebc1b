/*
 * When the class is first initialized, a GsonBuilder gets a type adapter for Class values and is
 * built once.
 */
package app.meter;

import com.google.gson.GsonBuilder;
import com.norvovia.common.util.SerializableUtil$ClassTypeAdapter;

public abstract class GsonConfig {
	public static final int DEFAULT_VALUE = 0;

	static {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Class.class, new SerializableUtil$ClassTypeAdapter());
		gsonBuilder.create();
	}
}
