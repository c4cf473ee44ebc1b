package app.meter;

/**
 * Kind of reader device connected (or being connected). The order matters: callers rely on the
 * ordinals 1 = SIRT and 2 = USB.
 */
public enum InterfaceType {
	NONE,
	SIRT,
	USB
}
