package app.meter2;

import functional.Producer;
import nodes.NodeGroup;
import reflection.SoftLazyValue;

public abstract class ConnectionStates {

    /**
     * Values 1 to 15 have names. Any other value returns the text "null", not a null reference.
     */
    public static String connectionStateName(int connectionState) {
        switch (connectionState) {
            case 1:
                return "csDisconnected";
            case 14:
                return "csCallRetry";
            case 15:
                return "csIdle";
            case 2:
                return "csConnectPending";
            case 12:
                return "csCallFailed";
            case 13:
                return "csPairingRequest";
            case 3:
                return "csGattConnected";
            case 4:
                return "csSetMtu";
            case 5:
                return "csServicesDiscovered";
            case 6:
                return "csTxSubscribed";
            case 7:
                return "csTxCreditsSubscribed";
            case 8:
                return "csGrantCredits";
            case 9:
                return "csWaitTxCredits";
            case 10:
                return "csConnected";
            case 11:
                return "csDisconnectPending";
        }

        return "null";
    }

    /**
     * Only initializer is checked, and a null one throws IllegalArgumentException. pool is passed
     * on as given.
     */
    public static SoftLazyValue softLazy(NodeGroup pool, Producer initializer) {
        if (initializer == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties.lazySoft must not be null");
        } else {
            return new SoftLazyValue(pool, initializer);
        }
    }
}
