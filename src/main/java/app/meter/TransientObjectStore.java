/*
 * Passes objects between callers under a random UUID key: put stores an object and returns its
 * key, and take returns it once and removes it.
 */
package app.meter;


import java.util.Map;
import java.util.UUID;
import java.util.Collections;
import java.util.HashMap;

public abstract class TransientObjectStore {
	public static final Map cache = Collections.synchronizedMap(new HashMap<>());

	// Returns the object stored under the given id and removes it from the store.
	@SuppressWarnings("unchecked")
	public static <T> T take(UUID uuid) {
		Map cache = TransientObjectStore.cache;
		Object object;
		// Holding the map's lock across the get and the remove makes take atomic, so of two
		// concurrent takes of one id only one gets the object; an unknown id returns null.
		synchronized (cache) {
			synchronized (cache) {
				object = cache.get(uuid);
			}
			synchronized (cache) {
				cache.remove(uuid);
			}
		}
		return (T) object;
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
