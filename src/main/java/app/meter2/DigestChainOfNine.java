/*
 * Handler2 singleton whose handle method always throws, and whose static initializer runs a nested
 * chain of library calls around a DigestStep once, when the class is first initialized.
 */
package app.meter2;

import errors.ErrorFactory;
import handlers.Handler2;

public final class DigestChainOfNine implements Handler2 {
    /**
     * This is assigned before the static block runs, because static initializers execute in
     * textual order, so INSTANCE already exists while the chain is built.
     */
    public static final DigestChainOfNine INSTANCE = new DigestChainOfNine();

    @Override
    public final void handle(Object value, Object context) {
        // Never returns normally: value goes to ErrorFactory.createError and the result is thrown.
        throw ErrorFactory.createError(value);
    }

    static {
        Class<DigestAlgorithm> algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        algorithmType = DigestAlgorithm.class;
        // Evaluated from the inside out: DigestStep(1) is built first, then passes through nine
        // rounds of l with algorithmType and n with 2 up to 10, then l with DigestAlgorithm.class,
        // and finally s. An exception here fails class initialization.
        org.bouncycastle.jcajce.provider.digest.a_2.s(org.bouncycastle.jcajce.provider.digest.a_2.l(DigestAlgorithm.class,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                org.bouncycastle.jcajce.provider.digest.a_2.n(org.bouncycastle.jcajce.provider.digest.a_2.l(algorithmType,
                new DigestStep(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)));
    }
}
