/*
 * Shows one meter of a route, chosen by the site and route ids read from the fragment arguments in
 * onCreate. Each refresh looks the meter up first in the shared FilterManager list and then in the
 * database. It then binds the readout, site and photo views and replaces the three view-mode cards
 * with new instances. This runs when the view is created, whenever a local READ_UPDATE broadcast
 * names this site while the fragment is started, and on outside calls to refresh or update. A
 * refresh before the view exists, or one that finds no meter, leaves the screen as it was.
 */
package app.meters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.evrevan.CustomFieldsFragment;
import app.evrevan.ExReadoutFragment;
import app.evrevan.MeterFdrFragment;
import app.evrevan.ViewMode;
import app.filter.FilterManager;
import app.meter.read.SerializedLists;
import app.meter.DateUtil;
import app.meter.MeterTextUtils;
import app.meter.NorvoviaUtil;
import app.meter.PhotoHelper;
import app.meter.StatusResources;
import app.units.UnitFormatter;

import com.norvovia.common.model.Meter;
import com.norvovia.common.model.Readout;
import com.norvovia.common.model.Route;
import com.norvovia.common.photo.PhotosViewer;
import com.norvovia.common.units.MeterUnit;
import com.norvovia.common.units.ValueUnitVisualizer;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.ReadResources;
import com.norvovia.read.db.MeterDatabase;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.TreeSet;

import loaders.MeterLoaderCallbacks;

/**
 * The meter detail screen of DetailActivity (tag "MeterDetailFragment"): the readout status and
 * value, the meter and site data, the readout screen's last readouts, FDR and custom fields cards
 * (in view mode) and the meter's photos. It reloads the meter when a read task
 * reports an update for this site and when DetailActivity asks for a refresh.
 */
public class ReadStatusHolder extends Fragment {

    /** The shown meter; null until the view is created. */
    public Meter meter;
    /**
     * Key of the shown meter; it is matched against the site ids of read-update broadcasts and
     * used for both lookups in refresh.
     */
    public String meterSiteId;
    public int routeId;
    public boolean hasReadout;

    /**
     * Refreshes when a read-task update names this fragment's site.
     */
    public final BroadcastReceiver readUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with another action, or one without the site list extra, is ignored.
            if ("ReadTask.READ_UPDATE".equals(intent.getAction())) {
                ArrayList<String> siteIds = intent.getStringArrayListExtra("ReadTask.READ_UPDATE_EXTRA");
                if (siteIds != null && siteIds.contains(meterSiteId)) {
                    update();
                }
            }
        }
    };

    public ReadStatusHolder() {
        super(ReadResources.layout.fragment_meter_detail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so the fragment must be created with
        // them; a missing route id reads as 0.
        Bundle arguments = requireArguments();
        meterSiteId = arguments.getString("METER_SITE_ID");
        routeId = arguments.getInt("ROUTE_ID");
        hasReadout = arguments.getBoolean("METER_HAS_READOUT");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered in onStart and removed in onStop, so updates arrive only
        // while the fragment is started; changes made while it is stopped appear only on a later
        // refresh.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(readUpdateReceiver, new IntentFilter("ReadTask.READ_UPDATE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(readUpdateReceiver);
    }

    /**
     * Same as refresh: the read task changed this meter.
     */
    public void update() {
        refresh();
    }

    /**
     * Reloads the meter (from the filtered list, else from the database) and shows it again.
     */
    public void refresh() {
        // Outside calls can come before onViewCreated or after the view is destroyed; with no view
        // there is nothing to bind.
        if (getView() == null) {
            return;
        }
        BaseReadApplication app = (BaseReadApplication) requireContext().getApplicationContext();
        MeterDatabase database = app.database;
        Meter found = null;
        FilterManager filterManager = FilterManager.instance;
        if (filterManager != null) {
            final String siteId = meterSiteId;
            // The meter in the active filter's list is preferred; the site id is copied to a local
            // so the lambda captures a fixed value.
            found = (Meter) filterManager.findItem(item -> item instanceof Meter && Objects.equals(((Meter) item).getSiteId(), siteId));
        }
        // The database is asked only when the filter had no match and the site id is non-empty.
        if (found == null && meterSiteId != null && !meterSiteId.isEmpty()) {
            found = database.getMeter(routeId, meterSiteId, true);
        }
        // If no meter is found, the earlier binding and the meter field stay as they were.
        if (found == null) {
            return;
        }
        meter = found;
        bindMeter(requireView(), found, database.getRoute(routeId), app.storageDir);
        showCards();
    }

    /**
     * (Re)adds the last readouts, historical values (FDR) and custom fields cards of the readout
     * screen in view mode, so they show the meter as it is now.
     */
    private void showCards() {
        // loadInBackground is called directly here, so the custom lists load on the calling thread
        // before the cards are built.
        SerializedLists lists = new MeterLoaderCallbacks.MeterInfoLoader(requireContext()).loadInBackground();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Every child fragment is removed first, so repeated refreshes do not stack duplicate
        // cards in detail_content.
        for (Fragment card : getChildFragmentManager().getFragments()) {
            transaction.remove(card);
        }
        // Each new card gets its own argument bundle: the route, the site, the loaded lists and
        // VIEW mode. It is tagged by its class name.
        for (Fragment card : new Fragment[]{new ExReadoutFragment(), new MeterFdrFragment(), new CustomFieldsFragment()}) {
            Bundle args = new Bundle();
            args.putInt("norvovia:BaseCardFragment:ARG_ROUTE_ID", routeId);
            args.putString("norvovia:BaseCardFragment:ARG_SITE_ID", meterSiteId);
            args.putSerializable("norvovia:BaseCardFragment:ARG_CUSTOM_DATA", lists);
            args.putSerializable("norvovia:BaseCardFragment:ARG_MODE", ViewMode.VIEW);
            card.setArguments(args);
            transaction.add(ReadResources.id.detail_content, card, card.getClass().getSimpleName());
        }
        // Allowing state loss lets a refresh after the state was saved commit instead of throwing,
        // but that change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    private void bindMeter(View view, Meter meter, Route route, File storageDir) {
        Context context = requireContext();
        Readout readout = meter.getReadout();

        ImageView statusIcon = view.findViewById(ReadResources.id.meter_status_icon);
        TextView statusText = view.findViewById(ReadResources.id.meter_status_description);
        // The icon depends on both the readout status and whether a value exists.
        statusIcon.setImageResource(StatusResources.getReadoutIconRes(readout.getReadoutStatus(), readout.getValue() != null));
        statusText.setText(StatusResources.getReadoutDescriptionRes(readout.getReadoutStatus()));

        // The value is shown in the meter's display unit, as on the readout card.
        String valueText = "";
        // The readout's own unit takes precedence over the meter's unit. With neither, the raw
        // value is shown without a unit, and with no value the field is blank.
        MeterUnit unit = readout.getUnit() != null ? readout.getUnit() : meter.getUnit();
        if (readout.getValue() != null && unit != null) {
            valueText = ValueUnitVisualizer.INSTANCE.convertToMatchDisplayUnit(unit, readout.getValue().doubleValue()).toPlainString()
                    + " " + UnitFormatter.getUnitName(getResources(), ValueUnitVisualizer.INSTANCE.getDisplayUnitSymbol(unit));
        } else if (readout.getValue() != null) {
            valueText = readout.getValue().toString();
        }
        setText(view, ReadResources.id.value_card, valueText);
        // A missing date and a date of 0 both show as blank instead of being formatted.
        setText(view, ReadResources.id.date, readout.getDate() == null || readout.getDate() == 0L ? ""
                : DateUtil.formatTimestamp(readout.getDate(), DateFormat.getDateTimeInstance()));
        setText(view, ReadResources.id.comment_card, readout.getComment());

        setText(view, ReadResources.id.meter_id_card, MeterTextUtils.getMeterIdentifier(meter));
        setText(view, ReadResources.id.address_card, MeterTextUtils.formatStreetAddress(context, meter));
        TextView city = view.findViewById(ReadResources.id.city_card);
        // When showCityAndZip does not fill the field, it is cleared so that text from an earlier
        // refresh does not remain.
        if (!MeterTextUtils.showCityAndZip(context, city, meter)) {
            city.setText("");
        }
        setText(view, ReadResources.id.customer_name_card, meter.getCustomerName());
        setText(view, ReadResources.id.customer_info_card, meter.getCustomerInfo());
        setText(view, ReadResources.id.site_id_card, meter.getSiteId());
        setText(view, ReadResources.id.site_no_card, meter.getSiteNo());
        setText(view, ReadResources.id.site_remark_card, meter.getSiteRemark());

        // Photos waiting for upload and uploaded photos of this site on the route.
        PhotosViewer photosViewer = view.findViewById(ReadResources.id.photos_view);
        Integer userId = route == null ? null : route.getUserId();
        // Both sets are TreeSets, so the viewer gets each group ordered by file path; the user id
        // is null when the route is not in the database.
        TreeSet<File> unsynced = new TreeSet<>(PhotoHelper.listAllPhotos(storageDir, routeId, meter.getSiteId(), userId));
        TreeSet<File> synced = new TreeSet<>();
        File[] syncedFiles = NorvoviaUtil.resolveFile(storageDir, PhotoHelper.DATA_DIR + PhotoHelper.photoPrefixWithCount(routeId, meter.getSiteId(), userId) + PhotoHelper.SYNCED_SUFFIX).listFiles();
        // listFiles gives null when the synced directory is missing or unreadable, and then the
        // synced set stays empty; subdirectories are skipped.
        if (syncedFiles != null) {
            for (File file : syncedFiles) {
                if (file.isFile()) {
                    synced.add(file);
                }
            }
        }
        // Photos are view-only on this screen.
        photosViewer.deletable = false;
        photosViewer.setPhotos(unsynced, synced);
    }

    private static void setText(View view, int id, String text) {
        TextView textView = view.findViewById(id);
        textView.setText(text == null ? "" : text);
    }
}
