package com.norvovia.common.preference.activity

import S.K_2
import S.t0
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvovia.common.ResourceIds
import com.norvovia.common.preference.fragment.BasePreferenceFragment
import e.C_2
import e.D_2
import e.o_2
import e.r_2
import e.s_2
import ui.HasTitle

class SettingsActivityM3 : SettingsActivity() {

    companion object {

        private fun applyWindowInsets(v: View, insets: t0): t0 {
            // system bar insets
            val systemBars = insets.a.f(519)

            // Margins keep the view's own padding untouched. layoutParams must be reassigned for
            // the new margins to apply.
            var lp = v.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = systemBars.b
            lp.leftMargin = systemBars.a
            lp.bottomMargin = systemBars.d
            lp.rightMargin = systemBars.c
            v.layoutParams = lp
            // the insets are consumed here
            return t0.b
        }

        /**
         * These overloads hide the parent's, so the intents start this subclass.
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
                // Uses the parent's keys because SettingsActivity.onCreate reads them.
                putExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT, fragmentToShow.name)
                putExtra(SettingsActivity.EXTRA_SCROLL_TO_PREFERENCE, scrollToPreference)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Draw behind the system bars before the content is created
        val detectDarkMode = C_2.a
        val lightStyle = D_2(0, 0, detectDarkMode)
        val darkStyle = D_2(o_2.a, o_2.b, detectDarkMode)
        val view = window.decorView
        val isLightMode = detectDarkMode.invoke(view.resources) as Boolean
        val isDarkMode = detectDarkMode.invoke(view.resources) as Boolean
        val invoker: r_2 = if (Build.VERSION.SDK_INT >= 30) s_2() else r_2()
        invoker.a(lightStyle, darkStyle, window, view, isLightMode, isDarkMode)
        invoker.b(window)
        super.onCreate(savedInstanceState)
        // Apply the system bar insets as margins of the content
        K_2.l(findViewById<View>(ResourceIds.id.activity_content_stub)) { v: View, insets: t0 ->
            applyWindowInsets(v, insets)
        }
    }
}
