/*
 * Hands out a WindowLayoutComponent taken from a shared static holder via getValue, and runs
 * boolean producers so that a ClassNotFoundException or NoSuchMethodException counts as false
 * instead of propagating.
 */
package androidx.window.layout;

import androidx.window.extensions.layout.WindowLayoutComponent;

import functional.Producer;

public abstract class i_2 {
    public static final A7.k a;

    static {
        h_2 initializer = h_2.a;
        a = new A7.k(initializer);
    }

    public static WindowLayoutComponent a() {
        return (WindowLayoutComponent) a.getValue();
    }

    public static boolean b(Producer producer) {
        try {
            // Declares the checked exceptions that the producer may throw.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (false) {
                throw (NoSuchMethodException) null;
            }
            // The result is unboxed, so a null result throws NullPointerException, which is not
            // caught here.
            return (Boolean) producer.invoke();
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            return false;
        }
    }
}
