package com.norvovia.common.view;

import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.BLUETOOTH_ADMIN;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.S;
import static android.os.Build.VERSION_CODES.TIRAMISU;
import static java.util.Objects.nonNull;

import bluetooth.BluetoothUtils;

import app.meter.InterfaceType;
import app.meter.NorvoviaUtil;
import app.meter.SirtHelper;
import app.meter.ProgressSnackbar;

import biometric.BiometricReminderResultListener;
import app.shell.AppComponent;
import app.dialog.MessageOnlyDialogFragment;
import app.extract.ReadoutSender;
import app.filter.FilterPredicate;
import app.logs.AppLogger;
import app.permission.NotificationPermissionPolicy;
import app.permission.NotificationPermissionRequest;
import app.permission.PermissionDialogCallback;
import app.permission.PermissionRequest;
import app.permission.PermissionRequester;
import app.pincode.SetupPinCodeContract;
import app.receivers.SirtToolbarReceiver;
import app.scan.ScanEventObserver;
import usb.UsbDeviceInfo;

import com.norvovia.read.BaseReadApplication;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.norvovia.common.ResourceIds;
import com.norvovia.common.model.appState.AppStateStorage;
import com.norvovia.common.preference.activity.SettingsActivity;
import com.norvovia.common.preference.fragment.DualSirtSettingsFragment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * An activity with a toolbar. Use #setContentView to add layouts.
 */
public abstract class ToolbarActivity2 extends ToolbarActivity
{
	public static final String INTENT_CHECK_FOR_NOTIFICATION_PERMISSION = "norvovia:ToolbarActivity:CHECK_FOR_NOTIFICATION_PERMISSION";

	/**
	 * Request key of the rationale dialog shown when asking for bluetooth permissions.
	 */
	private static final String  REQ_RATIONALE_SIRT_CONNECT           = "norvovia:ToolbarActivity:sirtConnect";
	/**
	 * Rationale in case of given permission to post notifications is denied.
	 */
	private static final String  REQ_RATIONALE_POST_NOTIFICATION      = "norvovia:ToolbarActivity:postNotification";
	/**
	 * Request key of the dialog shown when another application is connected to the Sirt.
	 */
	private static final String  REQ_SIRT_CONNECTED_TO_ANOTHER_APP    = "norvovia:ToolbarActivity:sirtConnectedToAnotherApp";
	private static final String  STATE_NOTIFICATION_ADAPTER           = "norvovia:ToolbarActivity:notification.adapter";
	private static final String  TAG                                  = "ToolbarActivity";
	private              Snackbar     mDeviceConnectSnackbar;
	private              Banner       mBanner;
	private              Toolbar      mToolbar;
	private              ProgressBar  mProgressBar;
	private              SerializableList mNotificationAdapter = new SerializableList();
	private final Object mDeviceConnectSnackbarSemaphore = new Object();
	private final BroadcastReceiver mBroadcastReceiver         = new SirtToolbarReceiver(this);
	private final PermissionRequester mPostNotificationRequest;
	private final PermissionRequest   mBtPermissionRequest;
	private final PermissionGrantedListener mConnectSirtAction;
	private       BluetoothAdapter    btAdapter;

	public ToolbarActivity2()
	{
		// Registering in the constructor meets the AndroidX rule that result launchers are
		// registered before the activity reaches STARTED.
		mPinCodeCheckLauncher = registerForActivityResult(new SetupPinCodeContract(0), pinCode -> {
			if (pinCode != null) {
				((BaseReadApplication) getApplicationContext()).pinChecked = true;
			}
		});

		mConnectSirtAction = new PermissionGrantedListener(this);

		// From Android 12 (S) on, Bluetooth needs the runtime permissions CONNECT and SCAN. Older
		// versions declare the legacy BLUETOOTH and BLUETOOTH_ADMIN instead.
		mBtPermissionRequest = new PermissionRequest(
				this,
				new String[] {
						SDK_INT >= S ? BLUETOOTH_CONNECT : BLUETOOTH,
						SDK_INT >= S ? BLUETOOTH_SCAN    : BLUETOOTH_ADMIN,
				},
				REQ_RATIONALE_SIRT_CONNECT,
				mConnectSirtAction
		);

		mPostNotificationRequest = new NotificationPermissionRequest(this,
				SDK_INT >= TIRAMISU ? new String[] { POST_NOTIFICATIONS } : new String[0],
				REQ_RATIONALE_POST_NOTIFICATION, new NotificationPermissionPolicy());
	}

	@Override
	public void setTitle(CharSequence text)
	{
		super.setTitle(text);
		// The support action bar is null until setSupportActionBar runs in onCreate, so early
		// calls only set the activity title.
		if (getSupportActionBar() == null) {
			return;
		}
		getSupportActionBar().setTitle(text);
	}

	@Override
	public void setTitle(@StringRes int res_id)
	{
		super.setTitle(res_id);
		if (getSupportActionBar() == null) {
			return;
		}
		getSupportActionBar().setTitle(res_id);
	}

	/**
	 * Shows or dismisses the snackbar shown while connecting to a device. For a Sirt it provides
	 * an option to cancel the connection.
	 *
	 * @param interfaceType
	 *     SIRT or USB, or NONE to dismiss the snackbar.
	 */
	public static void updateDeviceConnectSnackbar(ToolbarActivity2 activity, InterfaceType interfaceType)
	{
		// Creation and dismissal share one lock, so two callers can never create two snackbars for
		// one connection.
		synchronized (activity.mDeviceConnectSnackbarSemaphore) {
			if (interfaceType == InterfaceType.NONE) {
				if (activity.mDeviceConnectSnackbar == null) {
					return;
				}
				activity.mDeviceConnectSnackbar.dismiss();
				// This is cleared so the next non-NONE call builds a fresh snackbar instead of
				// reusing the dismissed one.
				activity.mDeviceConnectSnackbar              = null;
			} else if (activity.mDeviceConnectSnackbar == null) {
				activity.mDeviceConnectSnackbar = ProgressSnackbar.makeSnackbar(
						activity,
						activity.getString(
								interfaceType == InterfaceType.SIRT ?
								ResourceIds.string.sirt_connection_pending :
								ResourceIds.string.usb_attaching
						),
						-2
				);

				// Only a Sirt connection gets the cancel action; USB attaching has none.
				if (interfaceType == InterfaceType.SIRT) {
					activity.mDeviceConnectSnackbar.setAction(
							activity.getString(android.R.string.cancel),
							new ClickHandler(activity, 1)
					);
				}

				ProgressSnackbar.addProgressIndicator(activity.mDeviceConnectSnackbar);

				activity.mDeviceConnectSnackbar.getView().addOnAttachStateChangeListener(
						new AttachStateListener(activity)
				);

				activity.mDeviceConnectSnackbar.show();
			}
		}
	}

	/**
	 * Returns the snackbar currently shown while connecting to a device, or null if there is none.
	 */
	public static Snackbar getDeviceConnectSnackbar(ToolbarActivity2 activity)
	{
		return activity.mDeviceConnectSnackbar;
	}

	/**
	 * Requests the Bluetooth permissions to connect to a Sirt, or offers to turn Bluetooth on.
	 *
	 * @param devSirtIndx
	 *     Index of the Sirt to connect to.
	 */
	public static void connectSirt(ToolbarActivity2 toolbarActivity, int devSirtIndx)
	{
		InterfaceType           connectionType     = NorvoviaUtil.getConnectionType(toolbarActivity);

		// Connect unless a USB device or this Sirt is already connected.
		if (connectionType == InterfaceType.NONE ||
				connectionType == InterfaceType.SIRT && !SirtHelper.isSirtConnectedAt(toolbarActivity, devSirtIndx)) {
			BluetoothAdapter btAdapter = toolbarActivity.btAdapter;

			if (btAdapter != null && btAdapter.getState() == BluetoothAdapter.STATE_ON) {
				// This must be set before checkAndRequest, so the grant listener knows which Sirt
				// index to connect to.
				toolbarActivity.mConnectSirtAction.requestCode = devSirtIndx;
				toolbarActivity.mBtPermissionRequest.checkAndRequest();
			} else {
				var s = ProgressSnackbar.makeSnackbar(
						toolbarActivity,
						toolbarActivity.getString(ResourceIds.string.error_bluetooth_disabled),
						10000
				);
				s.setAction(s.getContext().getText(ResourceIds.string.turn_on), new ClickHandler(toolbarActivity, 0));
				s.show();
			}
		}
	}

	/**
	 * Asks user for {@link Manifest.permission#POST_NOTIFICATIONS} only if the running API is
	 * already {@link android.os.Build.VERSION_CODES#TIRAMISU} and the app needs this permission
	 * according to the manifest.
	 */
	public void checkForNotificationPermission()
	{
		// Below Android 13, notifications need no runtime permission.
		if (SDK_INT < TIRAMISU) {
			return;
		}

		boolean notNeeded;
		try {
			String packageName = getPackageName();
			PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			notNeeded = Arrays.stream(packageInfo.requestedPermissions)
											  .noneMatch(perm -> perm.equals(POST_NOTIFICATIONS));
		} catch (PackageManager.NameNotFoundException ex) {
			// If the package info can't be read, the request is skipped rather than risked.
			AppLogger.INSTANCE.logException(new RuntimeException(ex), TAG);
			return;
		}

		if (notNeeded) {
			return;
		}

		// Because onResume calls this method, the check repeats on every resume.
		if (isItGoodTimeToAskForNotificationPermission()) {
			mPostNotificationRequest.checkAndRequest();
		}
	}

	public Toolbar getActionBarToolbar() {
		return mToolbar;
	}

	public Banner getBanner() {
		return mBanner;
	}

	public SerializableList getNotificationAdapter() {
		return mNotificationAdapter;
	}

	/**
	 * Returns the SIRT API instance of the application.
	 */
	public ReadoutSender getSirtApi() {
		final BaseReadApplication app = (BaseReadApplication) getNorvoviaSirtApplication();
		return app.primarySirt;
	}

	/**
	 * Returns a view found in one of the fragments of this activity to be used as the anchor for a
	 * Snackbar, else the floating action button, else the bottom bar.
	 */
	public View getSnackbarAnchorView()
	{
		View frgmtView = (View) collectFragments(getSupportFragmentManager()).stream()
				.filter(new FilterPredicate(7))
				.map(fragment -> { throw new ClassCastException(); })
				.filter(new FilterPredicate(8))
				.findFirst()
				.orElse(null);

		View anchorView;
		// The order of preference is a fragment view, then the FAB, then the bottom bar. The
		// result is null if none is found.
		if (frgmtView != null) {
			anchorView = frgmtView;
		} else if ((anchorView = findViewById(ResourceIds.id.fab)) == null) {
			anchorView = findViewById(ResourceIds.id.bottom_bar);
		}
		return anchorView;
	}

	/**
	 * Gets the most appropriate view to be used as the container for Snackbar instances.
	 * Returns the activity's content view if no such view is found.
	 */
	public View getSnackbarContainer()
	{
		View anchorView;

		if ((anchorView = findViewById(ResourceIds.id.main_container)) == null) {
			if ((anchorView = findViewById(ResourceIds.id.drawer_fragment_frame)) == null) {
				if ((anchorView = findViewById(ResourceIds.id.toolbar_activity_main_content)) == null) {
					// android.R.id.content is the last fallback because every activity with a
					// content view has it.
					anchorView = findViewById(android.R.id.content);
				}
			}
		}
		return anchorView;
	}

	/**
	 * Returns <code>true</code> only if this is the com.norvovia.read application.
	 */
	public boolean isItGoodTimeToAskForNotificationPermission()
	{
		// Other applications built on this class are never asked for the notification permission.
		return getApplication().getPackageName().equals("com.norvovia.read");
	}

	/**
	 * Returns the fragments of the given manager followed by the fragments found in the child
	 * fragment managers of those fragments.
	 */
	public final List< Fragment > collectFragments(FragmentManager fragmentManager)
	{
		List<Fragment> result = fragmentManager.getFragments();

		// With no fragments, the manager's own list is returned unchanged.
		if (result.isEmpty()) {
			return result;
		}

		// The child lists are collected into a new list before addAll, so the list being streamed
		// is not changed while it is read. Only fragments with a view are searched, and the search
		// recurses depth-first through nested child managers.
		result.addAll(result.stream()
							.filter(fragment -> fragment != null  &&  nonNull(fragment.getView()))
							.flatMap(fragment -> collectFragments(fragment.getChildFragmentManager()).stream())
							.collect(Collectors.toList()));
		return result;
	}

	// **** Implementation of the Activity class

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This calls the superclass version on purpose, because the override below looks up the
		// content stub, which exists only once this layout is set.
		super.setContentView(ResourceIds.layout.activity_toolbar);

		// References to views that are going to be used by sub classes
		mToolbar = findViewById(ResourceIds.id.toolbar);
		mProgressBar = findViewById(ResourceIds.id.progressBar);
		mBanner = findViewById(ResourceIds.id.banner);
		btAdapter = BluetoothUtils.getAdapter(this);

		setSupportActionBar(mToolbar);

		try {
			// Get activity name to display on title bar
			ActivityInfo aInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
			// A labelRes of 0 means the manifest declares no label resource for this activity.
			if (getSupportActionBar() != null && aInfo.labelRes > 0) {
				getSupportActionBar().setTitle(aInfo.labelRes);
			}
		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.INSTANCE.logMessage(TAG, "Unable to find name of the activity component");
		}

		if (savedInstanceState != null)
		{
			// The restored list replaces the empty one created at field initialisation.
			mNotificationAdapter = (SerializableList)
					savedInstanceState.getSerializable(STATE_NOTIFICATION_ADAPTER);
		}

		AppStateStorage.getConnectingToDevice().observe(this, new ScanEventObserver(this, 3));

		// Handles the result of the dialog shown when the Sirt is connected to another application.
		getSupportFragmentManager().setFragmentResultListener(
				REQ_SIRT_CONNECTED_TO_ANOTHER_APP,
				this,
				new PermissionDialogCallback(this, 2)
		);

		// Handles the result of the biometric reminder dialog.
		getSupportFragmentManager().setFragmentResultListener(
				"BiometricUtils_reminder_dialog",
				this,
				new BiometricReminderResultListener()
		);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		checkForNotificationPermission();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// This uses the same key that onCreate reads back.
		outState.putSerializable(STATE_NOTIFICATION_ADAPTER, mNotificationAdapter);
	}

	// **** Lifecycle events

	@Override
	public void onStart()
	{
		super.onStart();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("norvovia:SirtHelper:connection.establish");
		filter.addAction("norvovia:SirtHelper:connection.cancel");
		filter.addAction("norvovia:SirtConnectTask:sirt_not_selected");
		filter.addAction("SirtApi.sirt_connected");
		filter.addAction("SirtHandlingBroadcastReceiver.CONNECTED_TO_ANOTHER_APP");
		filter.addAction(INTENT_CHECK_FOR_NOTIFICATION_PERMISSION);
		// USB actions are listened for only when the application context is an AppComponent.
		if (getApplicationContext() instanceof AppComponent) {
			filter.addAction("norvovia:DiavasoUsbManager:device.connected");
			filter.addAction("norvovia:DiavasoUsbManager:device.disconnected");
			filter.addAction("UsbHandlingBroadcastReceiver.CONNECTED_TO_ANOTHER_APP");
		}
		// The receiver lives only between onStart and onStop, so broadcasts sent while the
		// activity is stopped are not received here.
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// This is paired with registration in onStart, so each start has exactly one matching
		// unregister.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
	}

	// **** Utility methods

	@Override
	public void setContentView(@LayoutRes int layoutResID)
	{
		// Call this at most once, and only after onCreate. Inflating replaces the stub in the
		// hierarchy, so a second call finds no stub here.
		var stub = (ViewStub) findViewById(ResourceIds.id.activity_content_stub);
		stub.setLayoutResource(layoutResID);
		stub.inflate();
	}

	/**
	 * Toggles the visibility of a progress bar in the content area.
	 *
	 * @param isLoading
	 *     True if the loading progress bar should be visible, false otherwise.
	 */
	public void showLoading(boolean isLoading)
	{
		// This needs onCreate to have run first, since the progress bar is looked up there.
		mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows {@link DualSirtSettingsFragment} if the Sirt address isn't set or a Sirt is connected,
	 * shows the details of an attached USB device, and otherwise broadcasts the connection
	 * request.
	 */
	public void toggleCollectDevice()
	{
		if (!SirtHelper.hasSirtAddress(this, 1)) {
			final BaseReadApplication app = (BaseReadApplication) getNorvoviaSirtApplication();
			Context appContext = app.getApplicationContext();
			startActivity(SettingsActivity.makeStartIntent(appContext, DualSirtSettingsFragment.class));
		} else {
			InterfaceType connectionType = NorvoviaUtil.getConnectionType(this);
			switch (connectionType)
			{
				// A connected Sirt also opens the settings, the same as a missing Sirt address.
				case SIRT ->
				{
					final BaseReadApplication app = (BaseReadApplication) getNorvoviaSirtApplication();
					Context appContext = app.getApplicationContext();
					startActivity(SettingsActivity.makeStartIntent(appContext, DualSirtSettingsFragment.class));
				}
				case USB -> {
					var appState = NorvoviaUtil.getAppState(this);
					UsbDeviceInfo devInfo = appState.attachedDevice;
					// With no attached device recorded, nothing is shown.
					if (devInfo == null) {
						break;
					}

					String dialogBody = getString(
							ResourceIds.string.usb_info_dialog_message,
							((UsbDevice) devInfo.device).getProductName().replace('_', ' '),
							(String) devInfo.primaryText,
							(String) devInfo.secondaryText
					);

					MessageOnlyDialogFragment infoDialog = new MessageOnlyDialogFragment();

					Bundle fragmentArgs = new Bundle();
					fragmentArgs.putCharSequence("norvovia:BaseDialogFragment:message", dialogBody);
					infoDialog.setArguments(fragmentArgs);

					infoDialog.withTitleId(ResourceIds.string.usb_info_dialog_title).show(
							getSupportFragmentManager(),
							"InformationDialogFragment"
					);
				}
				// NONE and any other type fall through to broadcasting a connection request.
				default -> SirtHelper.broadcastConnectionEstablish(this);
			}
		}
	}
}
