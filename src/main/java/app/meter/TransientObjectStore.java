package app.meter;

import util.ErrorFactory;

import java.util.Map;
import java.util.UUID;

public abstract class TransientObjectStore {
	public static final Map cache = ErrorFactory.newMap();

	// Returns the object stored under the given id and removes it from the store.
	public static Object take(UUID uuid) {
		Map cache = TransientObjectStore.cache;
		Object object;
		// Holding the outer lock makes get and remove one step, so a stored object goes to just
		// one take call.
		synchronized (cache) {
			synchronized (cache) {
				object = cache.get(uuid);
			}
			synchronized (cache) {
				cache.remove(uuid);
			}
		}
		return object;
	}

	public static UUID put(Object obj) {
		Map cache = TransientObjectStore.cache;
		synchronized (cache) {
			UUID randomUUID = UUID.randomUUID();
			cache.put(randomUUID, obj);
			return randomUUID;
		}
	}
}
