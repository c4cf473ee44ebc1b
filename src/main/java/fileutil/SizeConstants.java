/*
 * Declares INDEX_NONE as 0; its static initializer only runs BigInteger multiplications starting
 * from 1024.
 */
package fileutil;

import java.math.BigInteger;

public abstract class SizeConstants {
    public static final int INDEX_NONE = 0;

    static {
        BigInteger integer = BigInteger.valueOf(1024L);
        integer.multiply(integer.multiply(integer.multiply(integer.multiply(integer.multiply(integer)))));
        BigInteger multiply = BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L));
        integer.multiply(multiply);
    }
}
