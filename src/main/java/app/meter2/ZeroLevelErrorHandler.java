/*
 * Singleton Handler2 whose accept throws what ErrorFactory.create returns for its first argument;
 * class setup passes a_2.s one a_2.l call on a ChainRoot of 1.
 */
package app.meter2;

import handler.Handler2;
import error.ErrorFactory;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class ZeroLevelErrorHandler implements Handler2 {
    public static final ZeroLevelErrorHandler INSTANCE = new ZeroLevelErrorHandler();

    static {
        a_2.s(a_2.l(ChainLink.class,
                new ChainRoot(1)));
    }

    @Override // handler.Handler2
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
