/*
 * Singleton Handler2 that always throws from handle, using the exception ErrorFactory creates from
 * its first argument and ignoring the second.
 */
package app.meter2;

import app.error.ErrorFactory;
import app.handler.Handler2;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class DigestChain4b implements Handler2 {
    public static final DigestChain4b INSTANCE = new DigestChain4b();

    static {
        // Executed once at class initialization, after INSTANCE is assigned; DigestStep(1) is
        // nested through levels 2, 3 and 4.
        a_2.s(a_2.l(DigestAlgorithm.class, a_2.n(a_2.l(DigestAlgorithm.class, a_2.n(a_2.l(DigestAlgorithm.class, a_2.n(a_2.l(DigestAlgorithm.class, new DigestStep(1)), 2)), 3)), 4)));
    }

    @Override // Handler2
    public final void handle(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
