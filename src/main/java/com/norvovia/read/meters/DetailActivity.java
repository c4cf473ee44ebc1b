/*
 * Shows the detail screen for one meter site. It reads the site id, route id and readout flag from
 * the launching intent, looks up the route's user id in the application database, and adds a row
 * of three action buttons to the toolbar. On a fresh start it adds the detail fragment under the
 * tag "MeterDetailFragment", passing the same three values, and wires the buttons only after that
 * transaction commits, because setupButtons finds the fragment by that tag. After recreation the
 * fragment manager has already restored the fragment, so the buttons are wired at once. Camera and
 * permission results come back through the launchers declared as fields.
 */
package com.norvovia.read.meters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.pincode.MeterActionClickListener;

import com.norvovia.common.view.ToolbarActivity2;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.ReadResources;
import com.norvovia.read.db.MeterDatabase;


import java.io.File;

import app.meters.DetailClickListener;
import app.meters.DetailResultCallback;
import app.meters.PhotoPermissionCallback;
import app.meters.ReadStatusHolder;


import app.permission.NotificationPermissionRequest;

import app.meter.AppSettings;

public class DetailActivity extends ToolbarActivity2 {

    public static final int NO_VALUE = 0;

    public String meterSiteId;
    public int routeId;
    public boolean hasReadout;
    public Integer userId;
    public File photoFile;

    /**
     * The launchers are registered in field initializers, so they exist before the activity
     * reaches STARTED, which registerForActivityResult requires. This one and the launcher below
     * use separate DetailResultCallback instances, built with 0 and 1.
     */
    public final ActivityResultLauncher<android.net.Uri> cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new DetailResultCallback(this, 0)::onActivityResult);
    public final NotificationPermissionRequest rationaleDialog = new NotificationPermissionRequest(this, "norvovia:DetailActivity:rationalePhoto", new PhotoPermissionCallback(this, 0), 2);
    public final ActivityResultLauncher<android.content.Intent> permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DetailResultCallback(this, 1)::onActivityResult);

    @Override
    public final boolean isKeepDisplayOn() {
        return AppSettings.isKeepDisplayOn();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ReadResources.layout.activity_detail);
        meterSiteId = getIntent().getStringExtra("METER_SITE_ID");
        // If the extra is missing, routeId becomes NO_VALUE (0), and getRoute below receives that
        // 0 unchanged.
        routeId = getIntent().getIntExtra("ROUTE_ID", NO_VALUE);
        hasReadout = getIntent().getBooleanExtra("METER_HAS_READOUT", false);
        final MeterDatabase database = ((BaseReadApplication) getApplication()).database;
        userId = database.getRoute(routeId).getUserId();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        photoFile = ((BaseReadApplication) getApplication()).storageDir;
        // The toolbar is given as parent only to build matching layout params, so attachToRoot is
        // false and the view is added explicitly below.
        final View headerView = LayoutInflater.from(getSupportActionBar().getThemedContext()).inflate(ReadResources.layout.meter_detail_action_row, getActionBarToolbar(), false);
        final Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        // 17 is Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1), which centres the
        // action row in the toolbar.
        params.gravity = 17;
        getActionBarToolbar().addView(headerView, params);
        // A saved state means the fragment manager will restore the detail fragment itself, so
        // adding it again here would create a second copy.
        if (savedInstanceState == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            final Fragment detailFragment = new ReadStatusHolder();
            final Bundle arguments = new Bundle();
            arguments.putString("METER_SITE_ID", meterSiteId);
            arguments.putInt("ROUTE_ID", routeId);
            arguments.putBoolean("METER_HAS_READOUT", hasReadout);
            detailFragment.setArguments(arguments);
            transaction.add(ReadResources.id.main_container, detailFragment, "MeterDetailFragment");
            // The fragment is not findable by tag until the transaction commits, so button setup
            // is deferred to the commit.
            transaction.runOnCommit(() -> setupButtons(headerView));
            transaction.commit();
        } else {
            setupButtons(headerView);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The read button's listener gets only the activity. The map and camera listeners also get the
     * detail fragment, which is looked up by the tag used when it was added.
     */
    public void setupButtons(final View headerView) {
        final ReadStatusHolder detailFragment = (ReadStatusHolder) getSupportFragmentManager().findFragmentByTag("MeterDetailFragment");
        // On a tablet or in landscape the buttons lay out horizontally, otherwise vertically. For
        // example, a phone in portrait gives false || false, so every button is VERTICAL.
        final boolean isBottomRow = getResources().getBoolean(ReadResources.bool.is_tablet)
                || getResources().getBoolean(ReadResources.bool.is_landscape);
        final int buttonLayout = isBottomRow ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;

        final LinearLayout readButton = headerView.findViewById(ReadResources.id.read_button);
        readButton.setOrientation(buttonLayout);
        readButton.setOnClickListener(new MeterActionClickListener(this,10));

        final LinearLayout mapButton = headerView.findViewById(ReadResources.id.map_button);
        mapButton.setOrientation(buttonLayout);
        mapButton.setOnClickListener(new DetailClickListener(this, detailFragment, 0));

        final LinearLayout cameraButton = headerView.findViewById(ReadResources.id.camera_button);
        cameraButton.setOrientation(buttonLayout);
        cameraButton.setOnClickListener(new DetailClickListener(this, detailFragment, 1));
    }
}
