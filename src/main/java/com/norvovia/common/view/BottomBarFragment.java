/*
 * Builds a bottom bar whose left and right areas are filled from layout ids supplied by
 * subclasses, and keeps its connection status button current. While started, it listens on the
 * local broadcast manager for connection messages through a StatusButtonReceiver, registering in
 * onStart and unregistering in onStop. onResume refreshes the button directly. The
 * connectingToSirt flag is read from the arguments, overridden by saved state, and written back in
 * onSaveInstanceState.
 */
package com.norvovia.common.view;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import app.receivers.StatusButtonReceiver;
import app.shell.AppComponent;

import com.norvovia.common.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * {@link Fragment} implementing standard bottom bar with support for two sub layouts located in
 * left and right parts of the bar.
 */

public abstract class BottomBarFragment extends Fragment {
    public final StatusButtonReceiver statusReceiver = new StatusButtonReceiver( this );

    public boolean connectingToSirt;
    public ConnectionStatusButton statusButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_bar, container, false);

        // A layout id of 0 leaves the stub uninflated, so a subclass can fill only one side.
        if (getLeftContentLayoutId() != 0) {
            ViewStub leftContent = view.findViewById(R.id.left_content_stub);
            leftContent.setLayoutResource(getLeftContentLayoutId());
            leftContent.inflate();
        }

        if (getRightContentLayoutId() != 0) {
            ViewStub rightContent = view.findViewById(R.id.right_content_stub);
            rightContent.setLayoutResource(getRightContentLayoutId());
            rightContent.inflate();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if ( statusButton != null ) {
            statusButton.updateStatus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("connecting_to_sirt_running", connectingToSirt);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();

        // Listen for SIRT status messages
        filter.addAction("SirtApi.sirt_connected");
        filter.addAction("SirtApi.sirt_disconnected");

        // Listen for USB status messages if necessary
        Context context = requireContext();
        // USB actions are added only when the application object is an AppComponent; otherwise the
        // filter carries just the two SIRT actions.
        boolean hasUsbDevice = context.getApplicationContext() instanceof AppComponent;
        if( hasUsbDevice ) {
            filter.addAction( "norvovia:DiavasoUsbManager:device.connected" );
            filter.addAction( "norvovia:DiavasoUsbManager:device.disconnected" );
        }

        // Paired with the unregister in onStop, so the receiver is active only between start and
        // stop.
        LocalBroadcastManager.getInstance( context ).registerReceiver(statusReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance( requireContext() )
                .unregisterReceiver(statusReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        statusButton = view.findViewById(R.id.sirt_status);
        // The click casts the hosting activity to ToolbarActivity2, so this fragment must be
        // hosted by that activity or the click throws ClassCastException.
        statusButton.setOnClickListener( v -> ((ToolbarActivity2) requireActivity()).toggleCollectDevice() );

        if (getArguments() != null) {
            connectingToSirt = getArguments().getBoolean("connecting_to_sirt_running");
        }

        // Saved state takes precedence over the arguments
        if (savedInstanceState != null) {
            // Read after the arguments so a recreated fragment keeps the value written in
            // onSaveInstanceState; false applies when the key is absent.
            connectingToSirt = savedInstanceState.getBoolean("connecting_to_sirt_running", false);
        }
    }

    /**
     * Returning 0 means no content for that side; the same holds for the right side.
     */
    public abstract int getLeftContentLayoutId();

    public abstract int getRightContentLayoutId();
}
