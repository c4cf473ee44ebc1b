/*
 * Command with a fixed four-byte payload, plus a shared, read-only set holding eight DeviceType
 * values in supportedDeviceTypes.
 */
package app.protocol.command;

import com.norvovia.common.enums.DeviceType;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

public final class DeviceSupportCommand extends Command {
    public static final Set supportedDeviceTypes;

    static {
        Set deviceTypeSet = Arrays.stream(new DeviceType[]{DeviceType.IPERL_433, DeviceType.IPERL_868, DeviceType.CORDONEL_433, DeviceType.CORDONEL_868, DeviceType.EREGISTER_433, DeviceType.EREGISTER_868, DeviceType.EREGISTER_433_CI, DeviceType.EREGISTER_868_CI}).collect(Collectors.toSet());
        // Wrapped as unmodifiable, so add or remove on the shared set throws
        // UnsupportedOperationException.
        supportedDeviceTypes = Collections.unmodifiableSet(deviceTypeSet);
    }

    public DeviceSupportCommand(int code, boolean acknowledged, boolean repeatable) {
        super(code, acknowledged, repeatable);
    }

    public final byte[] encode() {
        // A new array on each call: 33 followed by three zero bytes.
        return new byte[]{33, 0, 0, 0};
    }
}
