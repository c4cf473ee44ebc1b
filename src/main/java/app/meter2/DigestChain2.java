/*
 * Singleton Handler2 whose handle ignores its second argument and always throws the exception that
 * ErrorFactory creates from the first.
 */
package app.meter2;

import app.error.ErrorFactory;
import app.handler.Handler2;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class DigestChain2 implements Handler2 {
    public static final DigestChain2 INSTANCE = new DigestChain2();

    static {
        // Runs once at class initialization, after INSTANCE is assigned, because static
        // initializers run in textual order.
        a_2.s(a_2.l(DigestAlgorithm.class, a_2.n(a_2.l(DigestAlgorithm.class, new DigestStep(1)), 2)));
    }

    @Override // Handler2
    public final void handle(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
