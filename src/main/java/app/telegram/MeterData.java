/*
 * Read-only view of a meter telegram's address, id, device type, telegram type, unit and status;
 * it extends Serializable, so every implementation is serializable too.
 */
package app.telegram;

import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.TelegramType;
import com.norvovia.common.units.MeterUnit;

import java.io.Serializable;

public interface MeterData extends Serializable
{
    String getAddressString();
    
    long getMeterId();
    
    DeviceType getDeviceType();
    
    TelegramType getTelegramType();
    
    MeterUnit getUnit();
    
    int getStatus();
}
