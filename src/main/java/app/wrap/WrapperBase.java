package app.wrap;

/**
 * Abstract base class for wrappers.
 */
public abstract class WrapperBase extends Wrapper {
    /**
     * The proxy is handed to Wrapper unchanged.
     */
    public WrapperBase(final Object proxy) {
        super(proxy);
    }
}
