package app.bluetooth;

/**
 * The SIRT's name and Bluetooth address handed to a connect: the app's own branch (kind 3, two
 * strings) of app.kotlin.LocalizedMessages, whose other kinds are library code merged in by R8.
 * getValue() gives the address.
 */
public final class LocalizedMessages {

    /** The SIRT's name. */
    public Object source;

    private final Object valueHolder;

    public LocalizedMessages(String source, String value) {
        this.valueHolder = value;
        this.source = source;
    }

    public Object getValue() {
        return valueHolder;
    }
}
