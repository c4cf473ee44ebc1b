/*
 * Keeps the entries of a SIRT device list preference while its dialog is open and adds devices
 * found by a BLE scan. The constructor first rebuilds the preference entries from bonded devices
 * and the stored address, then copies them into parallel name and address lists. If scan
 * permission is granted, it drops registered peripherals that are not connected and starts a scan
 * with this model as the listener. Each found peripheral goes through maybeAddDevice, which
 * filters it, appends it, writes the lists back to the preference and notifies the ChangeListener.
 * onCleared stops the scan.
 */
package com.norvovia.common.preference.dialog;

import bluetooth.BluetoothUtils;

import app.meter.AppSettings;
import app.meter.SirtHelper;

import androidx.core.content.PermissionChecker;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.norvovia.common.R;
import com.norvovia.common.enums.DeviceType;
import com.norvovia.common.model.ExtendedAndroidViewModel;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.scan2.BleCentral;
import ble.BleScanner;
import app.scan2.Peripheral;
import app.scan2.PeripheralConnection;
import app.scan2.PeripheralRegistry;

import app.meter2.BleLogger;
import util.DeviceTypeParser;


import discovery.PeripheralDiscovery;
import discovery.ScanListener;

public class SirtListPreferenceDialogModel extends ExtendedAndroidViewModel implements ScanListener {

    /**
     * The set starts with both SIRT types and drops the type parsed from the other preference's
     * device name. For example, for the second SIRT, when the first SIRT's name parses to
     * SIRT_433, only SIRT_868 is left. If the name parses to neither type, both types stay.
     */
    public static Set<DeviceType> getRequiredSirtTypes(Preference preference) {
        Set<DeviceType> requiredTypes = new HashSet<>(Arrays.asList(DeviceType.SIRT_433, DeviceType.SIRT_868));
        requiredTypes.remove(DeviceTypeParser.parse(isSirt2Preference(preference) ? AppSettings.getSirtName() : AppSettings.getSirt2Name()));
        return requiredTypes;
    }

    public static boolean isSirt2Preference(Preference preference) {
        // Any key other than key_sirt2 counts as the first SIRT preference.
        return preference.getKey().equals(preference.getContext().getString(R.string.key_sirt2));
    }

    public boolean isSirt2Preference() {
        return isSirt2Preference(mPreference);
    }

    public Set<DeviceType> getRequiredSirtTypes() {
        return getRequiredSirtTypes(mPreference);
    }

    public interface ChangeListener {
        void onChange();
    }

    /**
     * The name and address lists are parallel: the name at index i belongs to the address at index
     * i, and both lists are always appended or cleared together.
     */
    private final ArrayList<String> mNameList = new ArrayList<>();
    private final ArrayList<String> mAddressList = new ArrayList<>();
    private int mSelectedIndex;
    private ChangeListener mChangeListener = null;

    private final ListPreference mPreference;

    public SirtListPreferenceDialogModel(Application application, Preference preference) {
        super(application);

        mPreference = (ListPreference) preference;

        // The preference is rebuilt before its entries are copied, so both lists start from the
        // current bonded devices and the stored address.
        updateSirtPreferences(mPreference);

        if (mPreference.getEntries() == null || mPreference.getEntryValues() == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        for (CharSequence entry : mPreference.getEntries()) {
            mNameList.add(entry.toString());
        }
        for (CharSequence value : mPreference.getEntryValues()) {
            mAddressList.add(value.toString());
        }
        // The selected index is -1 when the stored value is not among the entry values.
        mSelectedIndex = mPreference.findIndexOfValue(mPreference.getValue());

        // The scan needs BLUETOOTH_SCAN on Android 12 and later, and ACCESS_FINE_LOCATION on
        // earlier versions. Without the permission only a warning is logged, and the lists keep
        // what the constructor built.
        if (PermissionChecker.checkSelfPermission(BleCentral.instance.context,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_SCAN
                        : Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            BleCentral central = BleCentral.instance;
            Context context = central.context;
            PeripheralRegistry registry = central.peripherals;
            // The registry is copied into an array first because the loop removes peripherals from
            // the registry as it goes.
            Peripheral[] peripherals = (Peripheral[]) registry.toArray(new Peripheral[registry.size()]);

            // Forget every known peripheral whose connection is not in state 2
            for (Peripheral peripheral : peripherals) {
                PeripheralConnection connection = peripheral.connection;
                // A missing connection counts as state 0, so peripherals that have no connection
                // are removed as well.
                if ((connection != null ? connection.state : 0) != 2) {
                    if (BleCentral.logEnabled) {
                        String description = peripheral.toString();
                        // The log prefix is the simple class name of stack frame 3; for example,
                        // "a.b.Foo" becomes "Foo".
                        String className = Thread.currentThread().getStackTrace()[3].getClassName();
                        int lastDot = className.lastIndexOf('.');
                        if (lastDot != -1) {
                            className = className.substring(lastDot + 1);
                        }
                        String message = className + ".removePeripheral " + description;
                        Log.d("BLE5-TIO", message);
                        BleLogger.debug("BLE5-TIO", message);
                    }
                    PeripheralConnection activeConnection = peripheral.connection;
                    if (activeConnection != null) {
                        // If close throws, the exception is ignored and the connection field stays
                        // set, but the peripheral is still removed from the registry.
                        try {
                            activeConnection.close();
                            peripheral.connection = null;
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                    registry.remove(peripheral);
                    // The registry is saved after each removal, not once after the loop.
                    registry.save(context);
                }
            }

            if (BleCentral.logEnabled) {
                BleLogger.trace("startScan");
            }
            // The scanner is created once and kept on the shared central, so later models reuse
            // it.
            if (central.scanner == null) {
                BleLogger.info("Detected android version " + Build.VERSION.RELEASE);
                central.scanner = new BleScanner(central.adapter, registry);
            }
            BleScanner scanner = central.scanner;
            // The listener is set to this model so that scan results reach onPeripheralFound.
            // onCleared detaches it again.
            scanner.listener = this;
            scanner.context = context;
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            // With an empty filter list every advertisement is reported, and maybeAddDevice does
            // the name and type filtering.
            ArrayList<ScanFilter> filters = new ArrayList<>();
            scanner.leScanner.startScan(filters, settings, scanner.scanCallback);
            return;
        }
        BleLogger.warn("TerminalIO", "Permission not granted");
    }

    private void maybeAddDevice(String address, String name) {
        // A device is added only if its address is new, its name is non-null and starts with
        // "SIRT_" or "00", and the parsed type is required. For example, "SIRT_x" at a listed
        // address is skipped.
        if (!mAddressList.contains(address) && name != null && (name.startsWith("SIRT_") || name.startsWith("00"))) {
            if (!getRequiredSirtTypes(mPreference).contains(DeviceTypeParser.parse(name))) {
                return;
            }
            // Clear the placeholder entry shown when no SIRT is available
            if (!mAddressList.isEmpty() && getString(R.string.no_sirt_available_value).equals(mAddressList.get(0))) {
                mNameList.clear();
                mAddressList.clear();
            }
            mNameList.add(name);
            mAddressList.add(address);
            // The whole lists are written back each time, so the preference entries always match
            // what the dialog shows.
            updatePreference(mPreference, mNameList, mAddressList);
            if (mChangeListener != null) {
                mChangeListener.onChange();
            }
        }
    }

    public static void updatePreference(ListPreference listPreference, List<String> nameList, List<String> addressList) {
        listPreference.setEntries(nameList.toArray(new CharSequence[0]));
        listPreference.setEntryValues(addressList.toArray(new CharSequence[0]));
    }

    /**
     * The list is built in this order: for the second SIRT a "not selected" entry first, then
     * matching bonded devices, then the stored address under the stored device name. The method
     * returns the value the preference held on entry.
     */
    public static String updateSirtPreferences(ListPreference listPreference) {
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<String> addressList = new ArrayList<>();
        Context context = listPreference.getContext();

        String deviceName = listPreference.getKey().equals(context.getString(R.string.key_sirt)) ? AppSettings.getSirtName() : AppSettings.getSirt2Name();
        String address = listPreference.getValue();
        // Because of this entry, the second SIRT's list is never empty, so only the first SIRT can
        // get the no-SIRT placeholder below.
        if (listPreference.getKey().equals(context.getString(R.string.key_sirt2))) {
            nameList.add(context.getString(R.string.sirt_not_selected));
            addressList.add(context.getString(R.string.no_sirt_selected_value));
        }
        Set<DeviceType> requiredTypes = getRequiredSirtTypes(listPreference);

        final BluetoothAdapter adapter = BluetoothUtils.getAdapter(context);
        // Bonded devices are read only when an adapter exists and, on Android 12 and later,
        // BLUETOOTH_CONNECT is granted. Otherwise only the stored address can be listed.
        if (adapter != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                PermissionChecker.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                String bluetoothDeviceName = device.getName();
                if (!addressList.contains(device.getAddress()) && bluetoothDeviceName != null
                        && (bluetoothDeviceName.startsWith("SIRT_") || bluetoothDeviceName.startsWith("00"))
                        && requiredTypes.contains(DeviceTypeParser.parse(bluetoothDeviceName))) {
                    nameList.add(bluetoothDeviceName);
                    addressList.add(device.getAddress());
                }
            }
        }

        // A valid stored address is kept even when the device is not bonded, so the saved choice
        // stays selectable.
        if (SirtHelper.isValidSirtAddress(context, address) && !addressList.contains(address)) {
            nameList.add(deviceName);
            addressList.add(address);
        }

        // If we still don't have devices add a 'no sirt available option'
        if (nameList.isEmpty()) {
            nameList.add(context.getString(R.string.pref_no_sirt_available));
            addressList.add(context.getString(R.string.no_sirt_available_value));
            // The value is set to the "no SIRT selected" value, not to the value of the
            // placeholder entry.
            listPreference.setValue(context.getString(R.string.no_sirt_selected_value));
        }

        updatePreference(listPreference, nameList, addressList);
        return address;
    }

    /**
     * The live list is returned, not a copy, so callers see devices that the scan adds later.
     */
    public ArrayList<String> getAddressList() {
        return mAddressList;
    }

    public ArrayList<String> getNameList() {
        return mNameList;
    }

    public ListPreference getPreference() {
        return mPreference;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public void onCleared() {
        super.onCleared();

        if (PermissionChecker.checkSelfPermission(BleCentral.instance.context,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_SCAN
                        : Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                BleCentral central = BleCentral.instance;
                if (BleCentral.logEnabled) {
                    BleLogger.trace("stopScan");
                }
                BleScanner scanner = central.scanner;
                if (scanner == null) {
                    // The throw is caught just below, so with no scanner nothing is stopped and no
                    // listener is changed.
                    throw new InvalidObjectException("! Scan process not started before");
                }
                scanner.leScanner.stopScan(scanner.scanCallback);
                // The listener is cleared only if it is still this model, so a newer model that
                // uses the shared scanner keeps its listener.
                if (scanner.listener == this) {
                    scanner.listener = null;
                }
            } catch (InvalidObjectException e) {
                // No scan was started, nothing to stop
            }
            return;
        }
        BleLogger.warn("TerminalIO", "Permission not granted");
    }

    @Override
    public void onPeripheralFound(PeripheralDiscovery peripheralDiscovery) {
        maybeAddDevice(peripheralDiscovery.address, peripheralDiscovery.name);
    }

    public void setChangeListener(ChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }
}
