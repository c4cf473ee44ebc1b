package com.norvovia.common.preference.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.norvovia.common.ResourceIds
import com.norvovia.common.preference.fragment.BasePreferenceFragment
import ui.HasTitle

/**
 * A SettingsActivity that draws behind the system bars and turns their insets into margins on the
 * content container. Its companion repeats the parent's intent factories but targets this class.
 * It uses the parent's extra keys, so the inherited onCreate reads them unchanged.
 */
class SettingsActivityM3 : SettingsActivity() {

    companion object {

        /**
         * The view's layout params must be MarginLayoutParams, or the cast throws. For example, a
         * 63 px status bar and a 126 px navigation bar become a top margin of 63 and a bottom
         * margin of 126.
         */
        private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // system bar insets
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            var lp = v.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = systemBars.top
            lp.leftMargin = systemBars.left
            lp.bottomMargin = systemBars.bottom
            lp.rightMargin = systemBars.right
            v.layoutParams = lp
            // the insets are consumed here
            return WindowInsetsCompat.CONSUMED
        }

        /**
         * The call resolves to this companion's own three-argument overload, so the intent opens
         * SettingsActivityM3.
         */
        fun makeStartIntent(
            packageContext: Context,
            fragmentToShow: Class<out BasePreferenceFragment>
        ): Intent {
            return makeStartIntent(packageContext, fragmentToShow, null)
        }

        fun <F> makeStartIntentWithTitledFragment(
            packageContext: Context,
            fragmentToShow: Class<out F>
        ): Intent
                where F : Fragment, F : HasTitle {
            return makeStartIntentUnchecked(packageContext, fragmentToShow, null)
        }

        fun makeStartIntent(
            packageContext: Context,
            fragmentToShow: Class<out BasePreferenceFragment>,
            scrollToPreference: String?
        ): Intent {
            return makeStartIntentUnchecked(packageContext, fragmentToShow, scrollToPreference)
        }

        private fun makeStartIntentUnchecked(
            packageContext: Context,
            fragmentToShow: Class<out Fragment>,
            scrollToPreference: String?
        ): Intent {
            return Intent(packageContext, SettingsActivityM3::class.java).apply {
                putExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT, fragmentToShow.name)
                putExtra(SettingsActivity.EXTRA_SCROLL_TO_PREFERENCE, scrollToPreference)
            }
        }
    }

    /**
     * Edge-to-edge mode must be enabled before super.onCreate sets the content view. The listener
     * can only be attached afterwards, once the container exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Draw behind the system bars before the content is created
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Apply the system bar insets as margins of the content
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(ResourceIds.id.activity_content_stub)!!) { v: View, insets: WindowInsetsCompat ->
            applyWindowInsets(v, insets)
        }
    }
}
