package app.meter;

import com.norvovia.common.util.SerializableUtil;

public abstract class GsonConfig {
	public static final int DEFAULT_VALUE = 0;

	static {
		com.google.gson.k gsonBuilder = new com.google.gson.k();
		gsonBuilder.b(new SerializableUtil.ClassTypeAdapter(), Class.class);
		gsonBuilder.a();
	}
}
