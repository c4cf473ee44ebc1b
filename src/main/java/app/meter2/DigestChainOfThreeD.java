/*
 * Handler2 singleton whose handle always throws the error ErrorFactory.createError builds from
 * value, and whose static block runs a nested call chain once at class initialization.
 */
package app.meter2;

import errors.ErrorFactory;
import handlers.Handler2;

public final class DigestChainOfThreeD implements Handler2 {
    /**
     * Assigned before the static block, since static initializers run in textual order.
     */
    public static final DigestChainOfThreeD INSTANCE = new DigestChainOfThreeD();

    @Override
    public final void handle(Object value, Object context) {
        throw ErrorFactory.createError(value);
    }

    static {
        Class<DigestAlgorithm> algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        // Inside out: DigestStep(1) passes through three rounds of l with algorithmType and n with
        // 2, 3 and 4, then l with DigestAlgorithm.class, and s last.
        org.bouncycastle.jcajce.provider.digest.a_2.s(org.bouncycastle.jcajce.provider.digest.a_2.l(DigestAlgorithm.class,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                new DigestStep(1)), 2)), 3)), 4)));
    }
}
