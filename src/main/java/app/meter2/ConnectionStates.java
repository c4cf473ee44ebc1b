/*
 * Turns integer connection-state codes into their symbolic names for display or logging.
 */
package app.meter2;

public abstract class ConnectionStates {

    /**
     * Codes 1 through 15 each map to one name. The order of the cases does not matter, so code 14
     * returns csCallRetry even though it is listed second.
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

        // Any other code, such as 0 or 16, yields the four-letter string "null", not a null
        // reference.
        return "null";
    }
}
