package app.model;

import app.telegram.Telegram;

import com.norvovia.common.enums.DeviceCategory;

/**
 * One telegram found inside a FEP (repeater fragment) payload, keyed by its device address (id),
 * with the reception time that decides which of two telegrams of one device is kept.
 */
public final class Holder {
    public final Long id;
    public final DeviceCategory category;
    public final Telegram telegram;
    public final long timeMillis;

    public Holder(long address, DeviceCategory category, Telegram telegram) {
        this.id = address;
        this.category = category;
        this.telegram = telegram;
        this.timeMillis = telegram.timestamp;
    }
}
