/*
 * Shows an about screen. onCreate tries once to resolve a device fingerprint, onCreateView
 * inflates the layout, and onViewCreated fills in the version, name, icon and fingerprint text,
 * then attaches a click handler to each of five contact boxes. Each handler builds a URI string
 * from string resources and passes it to startIntent. startIntent opens the URI with ACTION_VIEW
 * or, when no activity can handle it, copies the URI to the clipboard and shows a toast. The
 * static getSummary builds the version line for a settings list without needing a fragment
 * instance.
 */
package com.norvovia.common.preference.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.logs.AppLogger;
import ui.HasTitle;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.NorvoviaApplicationBase;

import license.FingerprintUtil;

import com.norvovia.read.ReadResources;

public class AboutFragment extends Fragment implements HasTitle {

    private static final String TAG = "AboutFragment";

    /**
     * Placeholder shown after the fingerprint label when resolving the fingerprint in onCreate
     * fails; onViewCreated reads this field, so it must be set before the view is built.
     */
    private String mDeviceFingerprint = "–";

    @Override
    public CharSequence getTitle() {
        return getString(ResourceIds.string.header_title_about);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure is reported and swallowed, so the screen still opens and shows the
        // placeholder.
        try {
            mDeviceFingerprint = FingerprintUtil.resolveFingerprint();
        }
        catch (Exception e) {
            AppLogger.errorReporter.e(new RuntimeException(e), TAG);
        }
        // Registers for options menu callbacks; onOptionsItemSelected only defers to the base
        // class.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.layout.about_fragment, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes the application class extends NorvoviaApplicationBase; any other class
        // throws ClassCastException here.
        NorvoviaApplicationBase application = (NorvoviaApplicationBase) getContext().getApplicationContext();
        String appVersion = application.getVersionName();
        // getString with an argument formats the version resource with appVersion as its argument.
        String title = getString(ResourceIds.string.version, appVersion);
        ((TextView)view.findViewById(ResourceIds.id.app_version)).setText(title);

        ((TextView)view.findViewById(ResourceIds.id.app_name)).setText(getString(ReadResources.string.app_name_full));

        ((ImageView)view.findViewById(ResourceIds.id.app_icon)).setImageResource(ResourceIds.drawable.ic_collection_mobile);

        ((TextView)view.findViewById(ResourceIds.id.device_fingerprint)).setText(getString(ResourceIds.string.serial_id_title) +
                ": " + mDeviceFingerprint);

        view.findViewById(ResourceIds.id.address_box)
                .setOnClickListener(this::onAddressClicked);
        view.findViewById(ResourceIds.id.telephone_box)
                .setOnClickListener(this::onTelephoneClicked);
        view.findViewById(ResourceIds.id.fax_box)
                .setOnClickListener(this::onFaxClicked);
        view.findViewById(ResourceIds.id.email_box)
                .setOnClickListener(this::onEmailClicked);
        view.findViewById(ResourceIds.id.web_box)
                .setOnClickListener(this::onWebClicked);

    }

    // clicked contact box objects are routed to appropriate apps. If not possible - copied to clipboard
    void onAddressClicked(View view) {
        // The location resource is a format string filled with latitude, longitude and first
        // address line, in that order, so its placeholders must follow that order.
        startIntent(getString(ResourceIds.string.about_address_value_location, getString(ResourceIds.string.about_address_latitude),
                getString(ResourceIds.string.about_address_longitude), getString(ResourceIds.string.about_address_first_line)));
    }

    void onTelephoneClicked(View view) {
        startIntent("tel:" + getString(ResourceIds.string.about_tel_value));
    }

    void onFaxClicked(View view) {
        // Fax also uses the tel: scheme, so it is handled the same way as the telephone box.
        startIntent("tel:" + getString(ResourceIds.string.about_fax_value));
    }

    void onEmailClicked(View view) {
        startIntent("mailto:" + getString(ResourceIds.string.about_email_value));
    }

    void onWebClicked(View view) {
        startIntent("http://" + getString(ResourceIds.string.about_web_value));
    }

    public void startIntent(String uriString) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriString));

        try {
            // ACTION_VIEW with no matching activity throws ActivityNotFoundException, which falls
            // through to the clipboard copy below.
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            // The fallback goes through getActivity, so the fragment must still be attached when a
            // box is clicked.
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("uri", uriString));
            Toast.makeText(getActivity(), getString(ResourceIds.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        }
    }

    public static String getSummary(Context context) {

        String versionName = ((NorvoviaApplicationBase) context.getApplicationContext()).getVersionName();
        // With no version name an empty summary is returned rather than a line formatted with
        // null; for example, the version name 1.0 is formatted into the version resource.
        if (versionName != null) {
            return String.format(context.getString(ResourceIds.string.version), versionName);
        }
        else {
            return "";
        }
    }
}
