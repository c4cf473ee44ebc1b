/*
 * Base for continuations bound to the context j.a. The constructor rejects a continuation that has
 * any other context, and getContext always returns j.a.
 */
package coroutine;

import E7.d_2;
import E7.i_2;
import E7.j;

import G7.a_2;

public abstract class RestrictedCoroutine extends a_2 {
    public RestrictedCoroutine(d_2 continuation) {
        super(continuation);
        if (continuation != null && continuation.getContext() != j.a) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final i_2 getContext() {
        return j.a;
    }
}
