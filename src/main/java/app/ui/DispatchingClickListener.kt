/*
 * Routes a click to one of several handlers picked by the integer kind, casting the stored target
 * and payload to the types that handler expects. Kind 1 forwards to a preference's config button,
 * kind 2 either sends a local broadcast or fades out a banner, kind 3 passes a menu item to an
 * activity, and any other kind handles a tapped marker inside a group marker dialog. Each kind
 * must come with matching target and payload types, or the casts throw ClassCastException.
 */
package app.ui

import android.content.Intent
import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import app.map.cluster.GroupMarkerDialog
import app.map.cluster.MeterItem
import app.map.cluster.RepeaterItem
import app.map.cluster.SerializableTag
import app.meter.TransientObjectStore
import app.map.cluster.MarkerInfoDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.shell.AppComponent
import com.norvovia.common.preference.SirtPreference
import com.norvovia.common.preference.activity.SettingsActivity
import com.norvovia.common.view.Banner
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.meters.EvreVanActivity

internal class DispatchingClickListener(private val target: Any, private val kind: Int, private val payload: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        val v = view;
        // kind selects which click handler this listener stands for
        when (kind) {
            // (kind 0 of the merged class, a message bar's action, has no caller in the app)
            1 -> SirtPreference.onConfigButtonClicked(target as SirtPreference, payload as SettingsActivity, v);
            2 -> {
                val banner = target as Banner;
                val broadcast = payload as Intent?;
                if (broadcast != null) {
                    LocalBroadcastManager.getInstance(v.context).sendBroadcast(broadcast);
                } else {
                    // With no intent to send, the banner fades out instead; its parent must be a
                    // ViewGroup for the delayed transition to animate the change to GONE.
                    val transition = Fade();
                    transition.addTarget(banner);
                    TransitionManager.beginDelayedTransition(banner.parent as ViewGroup, transition);
                    banner.visibility = View.GONE;
                }
            }
            3 -> (target as EvreVanActivity).onOptionsItemSelected(payload as android.view.MenuItem);
            else -> {
                val dialog = target as GroupMarkerDialog;
                val marker = payload as SerializableTag;
                val readApplication = dialog.requireContext().applicationContext as AppComponent;
                when (marker) {
                    is MeterItem -> {
                        // A current route must be set, or the !! throws; its id is narrowed to Int
                        // for the dialog.
                        val route = ((readApplication as BaseReadApplication).currentRoute!!.id).toInt();
                        MarkerInfoDialog.newInstance(marker.meter, route).show(dialog.parentFragmentManager, "MarkerInfoDialog");
                        val bundle = Bundle();
                        // Publishes the chosen site id as a fragment result, so a listener
                        // registered under this key on the parent fragment manager is told which
                        // meter was picked.
                        bundle.putString("GroupMarkerDialog:selectedSiteId", marker.meter.siteId);
                        dialog.parentFragmentManager.setFragmentResult("GroupMarkerDialog:fragmentResult", bundle);
                    }
                    is RepeaterItem -> {
                        val groupMarkerDialog = GroupMarkerDialog();
                        val bundle = Bundle();
                        // Wraps each repeater meter as a MeterItem, sorts them by site id, and
                        // stores whatever TransientObjectStore.put returns as the new dialog's
                        // argument.
                        bundle.putSerializable("GroupMarkerDialog:groupMarkerItems", marker.meters.map(::MeterItem).sortedBy { it.meter.siteId }.let { TransientObjectStore.put(it) });
                        groupMarkerDialog.arguments = bundle;
                        groupMarkerDialog.show(dialog.parentFragmentManager, "GroupMarkerDialog");
                    }
                }
            }
        }
    }
}
