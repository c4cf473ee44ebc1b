/*
 * Singleton Handler2 whose accept throws what ErrorFactory.create returns for its first argument,
 * ignoring the second; class setup passes a_2.s a ChainRoot of 1 nested in seven a_2.l calls, with
 * a_2.n calls taking 2 to 7 between them.
 */
package app.meter2;

import handler.Handler2;
import error.ErrorFactory;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class SevenLevelErrorHandler implements Handler2 {
    public static final SevenLevelErrorHandler INSTANCE = new SevenLevelErrorHandler();

    static {
        a_2.s(a_2.l(ChainLink.class,
                a_2.n(a_2.l(ChainLink.class,
                a_2.n(a_2.l(ChainLink.class,
                a_2.n(a_2.l(ChainLink.class,
                a_2.n(a_2.l(ChainLink.class,
                a_2.n(a_2.l(ChainLink.class,
                a_2.n(a_2.l(ChainLink.class,
                new ChainRoot(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override // handler.Handler2
    public final void accept(Object obj, Object obj2) {
        throw ErrorFactory.create(obj);
    }
}
