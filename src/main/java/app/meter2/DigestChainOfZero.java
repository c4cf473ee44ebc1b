/*
 * Handler2 singleton whose handle always throws what ErrorFactory.createError builds from value.
 */
package app.meter2;

import errors.ErrorFactory;
import handlers.Handler2;

public final class DigestChainOfZero implements Handler2 {
    public static final DigestChainOfZero INSTANCE = new DigestChainOfZero();

    @Override
    public final void handle(Object value, Object context) {
        throw ErrorFactory.createError(value);
    }

    static {
        // A single l call with DigestAlgorithm.class and DigestStep(1) feeds s, with no n call.
        org.bouncycastle.jcajce.provider.digest.a_2.s(org.bouncycastle.jcajce.provider.digest.a_2.l(DigestAlgorithm.class,
                new DigestStep(1)));
    }
}
