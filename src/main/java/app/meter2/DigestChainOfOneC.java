/*
 * Handler2 singleton whose handle always throws the error ErrorFactory.createError builds from
 * value; its static block runs a short call chain once at class initialization.
 */
package app.meter2;

import errors.ErrorFactory;
import handlers.Handler2;

public final class DigestChainOfOneC implements Handler2 {
    public static final DigestChainOfOneC INSTANCE = new DigestChainOfOneC();

    @Override
    public final void handle(Object value, Object context) {
        throw ErrorFactory.createError(value);
    }

    static {
        Class<DigestAlgorithm> algorithmType = DigestAlgorithm.class;
        // Inside out: DigestStep(1), then l with algorithmType, n with 2, l with
        // DigestAlgorithm.class, and s last.
        org.bouncycastle.jcajce.provider.digest.a_2.s(org.bouncycastle.jcajce.provider.digest.a_2.l(DigestAlgorithm.class,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                new DigestStep(1)), 2)));
    }
}
