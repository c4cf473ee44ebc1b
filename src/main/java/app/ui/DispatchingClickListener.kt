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
import app.meter2.MarkerInfoDialogs
import app.shell.AppComponent
import app.sorting.SortComparator
import B7.n_2
import com.norvovia.common.preference.SirtPreference
import com.norvovia.common.preference.activity.SettingsActivity
import com.norvovia.common.view.Banner
import com.norvovia.read.BaseReadApplication
import com.norvovia.read.meters.EvreVanActivity
import y0.b_2

internal class DispatchingClickListener(private val target: Any, private val kind: Int, private val payload: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        val v = view;
        // kind selects which click handler this listener stands for
        when (kind) {
            0 -> {
                val bar = target as MessageBar;
                (payload as View.OnClickListener).onClick(v);
                // The payload listener runs before the dismiss; if it throws, the bar is not
                // dismissed.
                bar.dispatchDismiss(1);
            }
            1 -> SirtPreference.openConfigFragment(target as SirtPreference, payload as SettingsActivity, v);
            2 -> {
                val banner = target as Banner;
                val broadcast = payload as Intent?;
                // With an intent the banner stays visible; only a null payload hides it.
                if (broadcast != null) {
                    b_2.b(v.context).d(broadcast);
                } else {
                    val transition = Fade();
                    transition.addTarget(banner);
                    // The fade is registered before the visibility change so the hide animates;
                    // the banner's parent must be a ViewGroup.
                    TransitionManager.beginDelayedTransition(banner.parent as ViewGroup, transition);
                    banner.visibility = View.GONE;
                }
            }
            3 -> (target as EvreVanActivity).onOptionsItemSelected(payload as android.view.MenuItem);
            else -> {
                val dialog = target as GroupMarkerDialog;
                val marker = payload as SerializableTag;
                val readApplication = dialog.requireContext().applicationContext as AppComponent;
                // Markers of any other type do nothing.
                when (marker) {
                    is MeterItem -> {
                        // The route id is narrowed to Int, so values outside Int range wrap.
                        val route = ((readApplication as BaseReadApplication).currentRoute.id).toInt();
                        MarkerInfoDialogs.newInstance(marker.meter, route).show(dialog.parentFragmentManager, "MarkerInfoDialog");
                        val bundle = Bundle();
                        bundle.putString("GroupMarkerDialog:selectedSiteId", marker.meter.siteId);
                        dialog.parentFragmentManager.a0(bundle, "GroupMarkerDialog:fragmentResult");
                    }
                    is RepeaterItem -> {
                        // A repeater opens a new group dialog on the same parent fragment manager.
                        val groupMarkerDialog = GroupMarkerDialog();
                        val bundle = Bundle();
                        bundle.putSerializable("GroupMarkerDialog:groupMarkerItems", marker.meters.map(::MeterItem).let { n_2.Q(it, SortComparator(E7.b_2(9), 3)) }.let { TransientObjectStore.put(it) });
                        groupMarkerDialog.arguments = bundle;
                        groupMarkerDialog.show(dialog.parentFragmentManager, "GroupMarkerDialog");
                    }
                }
            }
        }
    }
}
