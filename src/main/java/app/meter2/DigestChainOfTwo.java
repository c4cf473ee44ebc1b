/*
 * Handler2 singleton whose handle always throws the error ErrorFactory.createError builds from
 * value, and whose static block runs a nested call chain once at class initialization.
 */
package app.meter2;

import errors.ErrorFactory;
import handlers.Handler2;

public final class DigestChainOfTwo implements Handler2 {
    public static final DigestChainOfTwo INSTANCE = new DigestChainOfTwo();

    @Override
    public final void handle(Object value, Object context) {
        throw ErrorFactory.createError(value);
    }

    static {
        Class<DigestAlgorithm> algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        // Inside out: DigestStep(1) passes through two rounds of l with algorithmType and n with 2
        // and 3, then l with DigestAlgorithm.class, and s last.
        org.bouncycastle.jcajce.provider.digest.a_2.s(org.bouncycastle.jcajce.provider.digest.a_2.l(DigestAlgorithm.class,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                new DigestStep(1)), 2)), 3)));
    }
}
