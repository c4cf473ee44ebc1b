package app.filter;

/**
 * Provides a way to match a particular object within
 * an array list.
 *
 */
public interface FilterMatcher {
	/**
	 * findItem calls this from a parallel stream, so it may run on several threads at once.
	 */
	boolean matches(Object obj);
}
