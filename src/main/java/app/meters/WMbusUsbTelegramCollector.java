/*
 * Collects wireless M-Bus telegrams from a USB receiver for a meter read task. connect must run
 * first: it takes the communicator from app state and opens it, or fails with a collection
 * exception. processBatch drains whatever bytes are waiting, frame by frame, into telegrams shared
 * through the communicator's listener, queue and by-address map, then hands back at most one
 * queued telegram per call. handleLogTelegram decrypts and applies each telegram to its meter, and
 * shouldQueue decides which meters take part.
 */
package app.meters;

import android.content.Context;

import com.norvovia.common.R;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.enums.ReadoutStatus;
import com.norvovia.common.exception.TelegramCollectionTaskException;
import com.norvovia.common.model.Meter;
import com.norvovia.common.service.usb.DiavasoUsbDeviceCommunicationException;
import com.norvovia.common.service.usb.UsbCommunicator;
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram;

import app.extract.ReadoutSender;
import app.logs.AppLogger;
import app.meter.NorvoviaUtil;
import app.usb.UsbDeviceListener;
import app.meter.SirtHelper;
import app.meter.read.MeterReadHelper;
import app.telegram.DeviceTelegram;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class WMbusUsbTelegramCollector extends ReadTask {

    public UsbCommunicator usbCommunicator;

    public WMbusUsbTelegramCollector(Context context, ReadoutSender resultHandler, ExtendedMeter nextMeter, boolean isScheduled) {
        super(context, resultHandler, nextMeter, isScheduled);
    }

    @Override
    public final void connect() throws TelegramCollectionTaskException {
        // Runs the base connect first; a missing communicator and a failed USB connect both
        // surface as usb_communication_error.
        super.connect();
        UsbDeviceListener appState = NorvoviaUtil.getAppState(context);
        final UsbCommunicator usbCommunicator = appState.usbCommunicator;
        this.usbCommunicator = usbCommunicator;
        if (usbCommunicator == null) {
            throw new TelegramCollectionTaskException(R.string.usb_communication_error);
        }
        try {
            usbCommunicator.connect();
        } catch (DiavasoUsbDeviceCommunicationException ex) {
            throw new TelegramCollectionTaskException(R.string.usb_communication_error, ex);
        }
    }

    @Override
    public final boolean processBatch(ArrayList<DeviceTelegram> telegrams) throws DiavasoUsbDeviceCommunicationException {
        UsbCommunicator usbCommunicator = this.usbCommunicator;
        // Holding the communicator's lock for the whole drain keeps each length byte paired with
        // its payload against other code that locks the same object.
        synchronized (usbCommunicator) {
            // Each frame is a length byte followed by that many payload bytes
            while (usbCommunicator.available() > 0) {
                byte[] lengthByte = new byte[1];
                usbCommunicator.read(lengthByte);
                // Masking reads the length as unsigned, 0 to 255; e.g. byte 0xFF gives 255, not
                // -1.
                int length = lengthByte[0] & 0xff;
                byte[] payload = new byte[length];
                usbCommunicator.read(payload);
                // The frame keeps its length byte in front, so it is length + 1 bytes, e.g. 21 for
                // a 20-byte payload.
                ByteBuffer frame = ByteBuffer.allocate(length + 1);
                frame.put(lengthByte);
                frame.put(payload);
                // The telegram data is the fixed prefix, the header derived from the payload and the frame itself
                byte[] header = SirtHelper.headerFor(payload);
                // Size is 3 prefix bytes plus header plus frame; e.g. a 10-byte header and a
                // 20-byte payload give 3 + 10 + 21 = 34 bytes.
                ByteBuffer telegramBuffer = ByteBuffer.allocate(header.length + 3 + frame.capacity());
                telegramBuffer.put(new byte[]{17, 0, 0});
                telegramBuffer.put(header);
                telegramBuffer.put(frame.array());
                WMbusTelegram telegram = new WMbusTelegram(telegramBuffer.array(), System.currentTimeMillis());
                telegram.deviceType = DeviceType.DRF_USB;
                AppLogger.errorReporter.log("DrfUsb868", "wMbusTelegram: " + telegram);
                byte[] data = telegram.rawBytes;
                // Each telegram goes to the listener, the queue and the address map, where a later
                // telegram from the same address replaces the earlier one.
                usbCommunicator.listener.onTelegram(telegram, data);
                usbCommunicator.telegramQueue.add(telegram);
                usbCommunicator.telegramsByAddress.put(telegram.getAddress(), telegram);
            }
        }
        // Polls outside the lock and takes at most one telegram, so a drain that queued several
        // leaves the rest for later calls; the return value says whether one was added.
        final WMbusTelegram wMbusTelegram = usbCommunicator.telegramQueue.poll();
        if (wMbusTelegram != null) {
            telegrams.add(wMbusTelegram);
        }
        return wMbusTelegram != null;
    }

    @Override
    public final boolean handleLogTelegram(final DeviceTelegram deviceTelegram,
                                           final ExtendedMeter meter) {

        // Telegrams of any other kind are ignored and report the meter as not complete.
        if (deviceTelegram instanceof WMbusTelegram) {
            DeviceTelegram decrypted = decryptWithKeys(deviceTelegram, meter);
            // The cast requires decryptWithKeys to return a WMbusTelegram for a WMbusTelegram
            // input.
            WMbusTelegram response = (WMbusTelegram) decrypted;
            MeterReadHelper.applyTelegram(meter, response, routeId);
            // True when the meter needs no more data: no semi readout was requested or no PAM
            // result is pending.
            return meter.isComplete();
        }
        return false;
    }

    @Override
    public final boolean shouldQueue(ExtendedMeter m) {
        // Only wM-Bus meters qualify; before the task has started only those still shown as
        // NOT_READ are queued, and once it has started any wM-Bus meter is.
        return m.getAmrChannel() == Meter.AmrChannel.WMBUS && (started || m.getDisplayStatus() == ReadoutStatus.NOT_READ);
    }
}
