/*
 * Base fragment for the meter detail cards. onViewCreated loads the route, meter, custom-field
 * lists and view mode from the fragment's arguments, and takes the host activity's shared banner
 * and notification queue. Banner messages pass through that queue, and its head is the message on
 * screen: enqueueBanner, removeMessage and processQueue add, drop and advance entries, and
 * showNextBanner displays the head. A blocking flag, saved across recreation, holds the queue
 * while a blocking banner runs. showBanner, showBlockingBanner and hideBanner send synchronous
 * local broadcasts for the start or end of a blocking action, which this fragment's own receiver
 * hears while it is registered between onStart and onStop.
 */
package app.evrevan;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.filter.FilterManager;
import app.logs.AppLogger;
import app.meter.read.SerializedLists;
import app.meters.ExtendedMeter;
import app.receivers.BlockingActionReceiver;
import app.shell.AppComponent;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.model.CustomComment;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.Route;
import com.norvovia.common.view.Banner;
import com.norvovia.common.view.BannerMessage;
import com.norvovia.common.view.BannerSeverity;
import com.norvovia.common.view.SerializableList;
import com.norvovia.common.view.ToolbarActivity2;
import com.norvovia.read.BaseReadApplication;

import java.util.ArrayList;

public abstract class BaseCardFragment2 extends Fragment {
    /**
     * Argument keys read in onViewCreated: the route id is read as an int, the site id as a
     * String, and the custom data and mode as Serializable values.
     */
    private static final String ARG_ROUTE_ID = "norvovia:BaseCardFragment:ARG_ROUTE_ID";
    private static final String ARG_SITE_ID = "norvovia:BaseCardFragment:ARG_SITE_ID";
    private static final String ARG_CUSTOM_DATA = "norvovia:BaseCardFragment:ARG_CUSTOM_DATA";
    private static final String ARG_MODE = "norvovia:BaseCardFragment:ARG_MODE";

    /**
     * Saved-state key under which onSaveInstanceState stores blocking, so onViewCreated can
     * restore it.
     */
    private static final String BLOCKING_OPERATION_RUNNING = "norvovia:BaseCardFragment:BLOCKING_OPERATION_RUNNING";

    /**
     * Registered for the blockingAction.started and blockingAction.finished actions in onStart and
     * removed in onStop, so it only hears them while the fragment is started.
     */
    public final BlockingActionReceiver blockingReceiver = new BlockingActionReceiver(this);

    public Route route;
    public ExtendedMeter meter;
    /**
     * Raw list taken from SerializedLists.primary; CustomFieldsFragment casts each element to
     * CustomField.
     */
    public ArrayList customFields;
    public ArrayList<CustomComment> extraFields;
    /**
     * Null unless the ARG_MODE argument holds a ViewMode.
     */
    public ViewMode mode;
    /**
     * Banner view owned by the host ToolbarActivity2, so it is shared with the activity rather
     * than created by this fragment.
     */
    public Banner banner;

    public AppComponent app;
    /**
     * Notification queue from the host activity; its items list holds BannerMessage objects, and
     * element 0 is the one shown while the banner is visible.
     */
    public SerializableList notifications;

    /**
     * True while a blocking banner operation runs; while it is set, removeMessage and processQueue
     * do nothing and canProceed returns false.
     */
    public boolean blocking;

    /**
     * The no-argument constructor lets the framework recreate the fragment; the layout variant
     * lets the superclass inflate the given layout.
     */
    public BaseCardFragment2(){}
    public BaseCardFragment2(int layout){
        super(layout);
    }

    /**
     * Returns null by default; subclasses that have a title override it.
     */
    @Nullable
    public CharSequence getTitle() {
        return null;
    }

    @Nullable
    public CharSequence getSubtitle() {
        return null;
    }

    /**
     * Returns the value itself when it is non-null and non-empty, and "" otherwise, so both null
     * and "" yield "".
     */
    public static String emptyIfNull(String value) {
        return value != null && !value.isEmpty() ? value : "";
    }

    /**
     * Persists blocking so that a running blocking operation survives recreation of the fragment.
     */
    public void onSaveInstanceState(@NonNull Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(BLOCKING_OPERATION_RUNNING, this.blocking);
    }

    public void onStart() {
        super.onStart();
        // Listens for both the start and the finish of blocking actions; these names match the
        // intents sent by showBanner, showBlockingBanner and hideBanner.
        IntentFilter blockingIntents = new IntentFilter();
        blockingIntents.addAction("norvovia:BaseCardFragment:blockingAction.started");
        blockingIntents.addAction("norvovia:BaseCardFragment:blockingAction.finished");
        LocalBroadcastManager.getInstance(this.requireContext()).registerReceiver(this.blockingReceiver, blockingIntents);
    }

    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so broadcasts sent while the fragment is stopped
        // are not delivered to blockingReceiver.
        LocalBroadcastManager.getInstance(this.requireContext()).unregisterReceiver(this.blockingReceiver);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application object must implement AppComponent and, for the database calls below,
        // extend BaseReadApplication.
        this.app = (AppComponent) (Application) requireContext().getApplicationContext().getApplicationContext();
        // getInt yields 0 when ARG_ROUTE_ID is absent, so the database is then asked for route 0.
        this.route = ((BaseReadApplication)this.app).database.getRoute(requireArguments().getInt(ARG_ROUTE_ID));
        String siteId = requireArguments().getString(ARG_SITE_ID);
        FilterManager filterManager = FilterManager.instance;
        ExtendedMeter result;
        // Looks first in the shared filter list for an ExtendedMeter with the same site id;
        // Objects.equals lets a null siteId match a meter whose site id is also null.
        if (filterManager != null) {
            result = (ExtendedMeter) filterManager.findItem(item -> item instanceof ExtendedMeter && java.util.Objects.equals(((ExtendedMeter) item).getSiteId(), siteId));
        } else {
            result = null;
        }
        // Falls back to the database only for a non-empty site id and logs the miss. A missing
        // route is passed as route id 0 with routeNotNull false; for example, siteId "A7" with no
        // route queries getMeter(0, "A7", false).
        if (result == null && siteId != null && !siteId.isEmpty()) {
            boolean routeNotNull = this.route != null;
            int routeId = this.route != null && this.route.getId() != null ? this.route.getId() : 0;
            AppLogger.ErrorReporter.log("BaseCardFragment", "BaseCardFragment.getMeterFromFilter(): meter is null, siteId: " + siteId + ", routeId: " + routeId);
            result = new ExtendedMeter(((BaseReadApplication)this.app).database.getMeter(routeId, siteId, routeNotNull));
        }

        // Ensures meter is never null: with no match and no usable site id, an ExtendedMeter
        // wrapping a new empty Meter is used.
        this.meter = result == null ? new ExtendedMeter(new Meter()) : result;
        // ARG_CUSTOM_DATA must hold a SerializedLists, because its fields are read on the next
        // lines.
        SerializedLists serializedLists = (SerializedLists)requireArguments().getSerializable(ARG_CUSTOM_DATA);
        this.customFields = serializedLists.primary;
        this.extraFields = serializedLists.secondary;
        this.mode = (ViewMode)requireArguments().getSerializable(ARG_MODE);
        // Requires the host activity to be a ToolbarActivity2.
        this.banner = ((ToolbarActivity2)requireActivity()).getBanner();
        this.notifications = ((ToolbarActivity2)requireActivity()).getNotificationAdapter();
        // blocking is restored only on recreation; on a fresh view it keeps its current value.
        if (savedInstanceState != null) {
            this.blocking = savedInstanceState.getBoolean(BLOCKING_OPERATION_RUNNING);
        }

    }

    /**
     * Default gate for subclasses: any updated meter may proceed unless a blocking operation is
     * running.
     */
    public boolean canProceed(ExtendedMeter updatedMeter) {
        return !blocking;
    }

    /**
     * Hook with no default work, for subclasses to react when their data is loaded.
     */
    public void onDataLoaded() {
    }

    /**
     * The flag must be cleared before processQueue runs, because processQueue does nothing while
     * blocking is set; messages queued in the meantime are then shown.
     */
    public void endBlockingOperation() {
        this.blocking = false;
        this.processQueue();
    }

    /**
     * Only sets the flag; the queue stays as it is until endBlockingOperation.
     */
    public void beginBlockingOperation() {
        this.blocking = true;
    }

    /**
     * Returns true by default; subclasses return false to opt out.
     */
    public boolean shouldShowBanner() {
        return true;
    }

    /**
     * Returns false by default; subclasses decide when the card can be edited.
     */
    public boolean isEditable(ExtendedMeter updatedMeter) {
        return false;
    }

    /**
     * Acts only when not blocking and the banner is VISIBLE (0); otherwise the message stays
     * queued.
     */
    public final void removeMessage(String msgId) {
        if (!this.blocking && this.banner.getVisibility() == 0) {

            int index = -1;
            // Finds the first message with the given id; later duplicates are left in place.
            for(int i = 0; i < this.notifications.items.size(); ++i) {
                if (((BannerMessage)this.notifications.items.get(i)).id.equals(msgId)) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                this.notifications.items.remove(index);
                // Removing a message behind the head needs no view change, since only index 0 is
                // on screen. Removing the head fades the banner to GONE (8) and lets processQueue
                // show the next message.
                if (index == 0) {
                    Banner bannerView = this.banner;
                    Transition transition = new Fade();
                    transition.addTarget(bannerView);
                    TransitionManager.beginDelayedTransition((ViewGroup)bannerView.getParent(), transition);
                    this.banner.setVisibility(8);
                    this.processQueue();
                }

            }
        }
    }

    /**
     * Shows the queue head without removing it. Does nothing if the banner is already visible or
     * the queue is empty, so the message stays queued until processQueue or removeMessage drops
     * it.
     */
    public final void showNextBanner() {
        if (this.banner.getVisibility() != 0) {
            if (this.notifications.items.size() > 0) {
                BannerMessage msg = (BannerMessage)this.notifications.items.get(0);
                this.banner.setPrimaryAction(msg.actionText, new Intent(msg.intentAction));
                BannerSeverity sev2 = null;
                // Severity 1 maps to WARNING, 2 to ERROR, and 3 or any other value to DEFAULT; for
                // example, severity 2 gives 2 - 1 = 1, which is case 1, ERROR.
                switch (msg.severity - 1) {
                    case 0:
                        sev2 = BannerSeverity.WARNING;
                        break;
                    case 1:
                        sev2 = BannerSeverity.ERROR;
                        break;
                    case 2:
                    default:
                        sev2 = BannerSeverity.DEFAULT;
                }

                this.banner.setContentBackgroundColor(sev2);
                this.banner.setMessageText(msg.message);
                // Uses a fade transition on the banner's parent so the change to VISIBLE animates
                // instead of appearing at once.
                Banner bannerView = this.banner;
                Transition transition = new Fade();
                transition.addTarget(bannerView);
                TransitionManager.beginDelayedTransition((ViewGroup)bannerView.getParent(), transition);
                this.banner.setVisibility(0);
            }

        }
    }

    /**
     * Shows a one-off message outside the queue. The text and colour are always replaced, but the
     * start broadcast and fade-in happen only when the banner is not already visible.
     */
    public final void showBanner(CharSequence message, BannerSeverity severity) {
        this.banner.setMessageText(message);
        this.banner.setContentBackgroundColor(severity);
        if (this.banner.getVisibility() != 0) {
            LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this.requireContext());
            Intent beginBlockingIntent = new Intent("norvovia:BaseCardFragment:blockingAction.started");
            // sendBroadcastSync delivers to registered receivers before returning, so they see the
            // start before the banner appears.
            broadcaster.sendBroadcastSync(beginBlockingIntent);

            Banner bannerView = this.banner;
            Transition transition = new Fade();
            transition.addTarget(bannerView);
            TransitionManager.beginDelayedTransition((ViewGroup)bannerView.getParent(), transition);
            this.banner.setVisibility(0);
        }
    }

    /**
     * Unlike showBanner, always announces a blocking start, even when the banner is already
     * visible, and turns on the progress bar with the DEFAULT colour and the given action.
     */
    public final void showBlockingBanner(int messageResId, Intent actionIntent, String message) {
        BannerSeverity severity = BannerSeverity.DEFAULT;
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this.requireContext());
        Intent beginBlockingIntent = new Intent("norvovia:BaseCardFragment:blockingAction.started");
        broadcaster.sendBroadcastSync(beginBlockingIntent);

        this.banner.setProgressBarVisible(true);
        this.banner.setContentBackgroundColor(severity);
        this.banner.setMessageText(message);
        this.banner.setPrimaryAction(messageResId, actionIntent);
        Banner bannerView = this.banner;
        Transition transition = new Fade();
        transition.addTarget(bannerView);
        TransitionManager.beginDelayedTransition((ViewGroup)bannerView.getParent(), transition);
        this.banner.setVisibility(0);
    }

    /**
     * Does nothing once the fragment has no context. Otherwise it announces the end of the
     * blocking action and stops the progress bar.
     */
    public final void hideBanner(boolean continueQueue) {
        if (this.getContext() != null) {
            LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(this.requireContext());
            Intent endBlockingIntent = new Intent("norvovia:BaseCardFragment:blockingAction.finished");
            broadcaster.sendBroadcastSync(endBlockingIntent);

            this.banner.setProgressBarVisible(false);
            // With true, the banner fades out to GONE; with false, it stays visible with the same
            // text, and its action becomes a dismiss button with no intent.
            if (continueQueue) {
                Banner bannerView = this.banner;
                Transition transition = new Fade();
                transition.addTarget(bannerView);
                TransitionManager.beginDelayedTransition((ViewGroup)bannerView.getParent(), transition);
                this.banner.setVisibility(8);
            } else {
                this.banner.setProgressBarVisible(false);
                this.banner.setPrimaryAction(ResourceIds.string.dismiss_button_text, (Intent)null);
            }

        }
    }

    /**
     * Advances the queue; does nothing when the queue is empty or an operation is blocking.
     */
    public final void processQueue() {
        if (this.notifications.items.size() > 0 && !this.blocking) {
            // When the banner is visible, the head is taken as the shown message. Severity 2
            // (ERROR) keeps it on screen; any other severity is removed and faded out, so
            // showNextBanner below finds the banner GONE and shows the new head.
            if (this.banner.getVisibility() == 0) {
                BannerMessage msg = (BannerMessage)this.notifications.items.get(0);
                if (msg.severity == 2) {
                    return;
                }

                this.notifications.items.remove(0);
                Banner bannerView = this.banner;
                Transition transition = new Fade();
                transition.addTarget(bannerView);
                TransitionManager.beginDelayedTransition((ViewGroup)bannerView.getParent(), transition);
                this.banner.setVisibility(8);
            }

            // With the banner hidden, this shows the head. For queue [A, B] with A visible at
            // severity 1, A is removed and B is shown.
            this.showNextBanner();
        }

    }

    /**
     * Adds nothing when a queued message with the same id has a severity other than 1, and only
     * tries to show the head; a matching id at severity 1 does not stop a second copy from being
     * added.
     */
    public final void enqueueBanner(String id, String msg, int severity, Integer action, String intentName) {
        for(int i = 0; i < this.notifications.items.size(); ++i) {
            if (((BannerMessage)this.notifications.items.get(i)).id.equals(id) && ((BannerMessage)this.notifications.items.get(i)).severity != 1) {
                this.showNextBanner();
                return;
            }
        }

        // New messages go to the tail. processQueue then runs, so a visible head that is not ERROR
        // is replaced by the next message.
        this.notifications.items.add(new BannerMessage(id, msg, severity, action, intentName));
        this.processQueue();
    }
}
