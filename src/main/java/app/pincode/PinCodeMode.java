package app.pincode;

/**
 * Indicates what the pincode component will do.
 */
public enum PinCodeMode {

    /**
     * ordinal() values follow this declaration order.
     */
    CHECK,

    CHECK_BEFORE_SETUP,

    SETUP,

    VERIFY
    ;

}
