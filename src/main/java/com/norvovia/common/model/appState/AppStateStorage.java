/*
 * Holds process-wide observable state about a device connection, the interface type and a
 * SirtNumber, each in a LiveData created lazily on first request and dropped by reset().
 */
package com.norvovia.common.model.appState;

import app.meter.InterfaceType;

import androidx.lifecycle.MutableLiveData;

public class AppStateStorage {

    private static MutableLiveData<InterfaceType> mConnectingToDevice = null;
    private static MutableLiveData<Integer> mConnectingToSirtNumber = null;

    private AppStateStorage() {
        // Don't allow instantiation of this class.
    }


    public static MutableLiveData<InterfaceType> getConnectingToDevice() {
        if (mConnectingToDevice == null) {
            mConnectingToDevice = new MutableLiveData<>(InterfaceType.NONE);
        }

        return mConnectingToDevice;
    }

    public static MutableLiveData<Integer> getConnectingToSirtNumber() {
        if (mConnectingToSirtNumber == null) {
            mConnectingToSirtNumber = new MutableLiveData<>(0);
        }

        return mConnectingToSirtNumber;
    }

    /**
     * The next getter call builds a new LiveData at its default (NONE or 0). Observers registered
     * on the old instance stay there and see no later updates.
     */
    public static void reset() {
        mConnectingToDevice = null;
        mConnectingToSirtNumber = null;
    }
}
