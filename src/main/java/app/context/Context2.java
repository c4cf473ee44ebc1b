/*
 * Contract for keyed contexts supporting lookup, key removal, combining and folding.
 */
package app.context;

import O7.c_2;

public interface Context2 {
	Context get(final ContextKey key);
	Context2 minusKey(final ContextKey other);
	Context2 plus(final Context2 overlap);
	Object fold(Object initial, c_2 combiner);
}
