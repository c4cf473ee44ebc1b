/*
 * A click listener for map controls whose action code decides the effect. 0 zooms in by a factor
 * of 2 and 1 zooms out by 0.5, both over 250 ms. 2 runs host.showMapList inside the fragment's
 * lifecycleScope. Any other code opens the settings activity on MapSettingsFragment with the
 * available-maps key.
 */
package app.map.cluster

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.norvovia.common.preference.activity.SettingsActivity
import com.norvovia.read.R
import com.norvovia.read.preference.fragment.MapSettingsFragment

import kotlinx.coroutines.launch

class MapControlClickListener(
   val host: MapFragment,
   val action : Int
) : View.OnClickListener {

   override fun onClick(v: View) {
      when(action) {
         0 -> host.map.animator().animateZoom(250L, 2.0, 0.5f, 0.5f)
         1 -> host.map.animator().animateZoom(250L, 0.5, 0.5f, 0.5f)
         2 -> host.lifecycleScope.launch {
            host.showMapList()
         }

         else -> host.startActivity(
            SettingsActivity.makeStartIntent(
               host.requireContext(),
               MapSettingsFragment::class.java,
               host.getString(R.string.key_available_maps)
            )
         )
      }
   }
}
