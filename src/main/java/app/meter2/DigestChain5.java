/*
 * Singleton Handler2 whose handle never returns normally: it throws the exception ErrorFactory
 * creates from the first argument and ignores the second.
 */
package app.meter2;

import app.error.ErrorFactory;
import app.handler.Handler2;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class DigestChain5 implements Handler2 {
    public static final DigestChain5 INSTANCE = new DigestChain5();

    static {
        // Runs once at class initialization, after INSTANCE is assigned; DigestStep(1) is nested
        // through levels 2, 3, 4 and 5.
        a_2.s(a_2.l(DigestAlgorithm.class, a_2.n(a_2.l(DigestAlgorithm.class, a_2.n(a_2.l(DigestAlgorithm.class, a_2.n(a_2.l(DigestAlgorithm.class, a_2.n(a_2.l(DigestAlgorithm.class, new DigestStep(1)), 2)), 3)), 4)), 5)));
    }

    @Override // Handler2
    public final void handle(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
