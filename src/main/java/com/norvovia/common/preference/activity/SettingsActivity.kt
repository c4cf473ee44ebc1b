/*
 * An activity that shows one settings fragment, named in the start intent, in its content
 * container. The companion builds the intents and checks the fragment type at compile time.
 * onCreate creates that fragment on first launch and passes a preference key to scroll to.
 * onPreferenceStartFragment opens nested screens on the back stack, and a lifecycle callback
 * titles the activity from whichever fragment fills the container. The title is saved across
 * recreation.
 */
package com.norvovia.common.preference.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.norvovia.common.ResourceIds
import com.norvovia.common.preference.fragment.BasePreferenceFragment
import com.norvovia.common.view.ToolbarActivity2
import app.logs.AppLogger
import ui.HasTitle

/**
 * Silences the warning for the deprecated setTargetFragment call below.
 */
@Suppress("DEPRECATION")
open class SettingsActivity : ToolbarActivity2(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    companion object {
        const val EXTRA_SHOW_FRAGMENT = "norvovia:SettingsActivity:extra:showFragment"
        const val EXTRA_SCROLL_TO_PREFERENCE = "norvovia:SettingsActivity:extra:scrollToPreference"
        private const val TAG = "SettingsActivity"
        private const val TITLE_TAG = "norvovia:SettingsActivity:title"

        @JvmStatic
        fun makeStartIntent(context: Context, fragmentToShow: Class<out BasePreferenceFragment>) : Intent {
            return makeStartIntentUnchecked(context, fragmentToShow, null)
        }

        /**
         * Lets fragments that are not preference screens be shown, if they implement HasTitle to
         * supply a title.
         */
        @JvmStatic
        fun <F> makeStartIntentWithTitledFragment(context: Context, fragmentToShow: Class<out F>) : Intent
                where F : Fragment, F: HasTitle {
            return makeStartIntentUnchecked(context, fragmentToShow, null)
        }

        @JvmStatic
        fun makeStartIntent(context: Context, fragmentToShow: Class<out BasePreferenceFragment>, scrollToPreference: String?) : Intent {
            return makeStartIntentUnchecked(context, fragmentToShow, scrollToPreference)
        }

        /**
         * Takes any Fragment class; the public overloads limit which classes reach it. The scroll
         * extra is put even when null.
         */
        private fun makeStartIntentUnchecked(
            context: Context,
            fragmentToShow: Class<out Fragment>,
            scrollToPreference: String?
        ) : Intent {
            return Intent(context, SettingsActivity::class.java).apply {
                putExtra(EXTRA_SHOW_FRAGMENT, fragmentToShow.name)
                putExtra(EXTRA_SCROLL_TO_PREFERENCE, scrollToPreference)
            }
        }
    }

    // Sets the activity title from the fragment shown in the content container
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Only the fragment currently in the container sets the title; others starting at the same
        // time are ignored.
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            if (f != fm.findFragmentById(ResourceIds.id.activity_content_stub)) {
                return
            }
            // The preference screen's title comes first, then HasTitle, then the generic settings
            // string when both are null or empty.
            var title: CharSequence? = if (f is PreferenceFragmentCompat) {
                f.preferenceScreen.title
            } else {
                null
            }
            if (title == null && f is HasTitle) {
                title = f.title
            }
            if (title.isNullOrEmpty()) {
                title = getString(ResourceIds.string.settings)
            }
            setTitle(title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ResourceIds.layout.activity_preference)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        actionBarToolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Registered before the first commit, so the first fragment's start already updates the
        // title.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)

        // On recreation the FragmentManager restores the fragment itself, so only the saved title
        // is reapplied here.
        if (savedInstanceState == null) {
            val showFragment = intent.getStringExtra(EXTRA_SHOW_FRAGMENT)
            if (showFragment == null) {
                // Without the extra, the error is reported and the activity stays open with an
                // empty container.
                AppLogger.ErrorReporter.e(IllegalArgumentException("EXTRA_SHOW_FRAGMENT is required!"), TAG)
                return
            }
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, showFragment)
            val scrollToPreference = intent.getStringExtra(EXTRA_SCROLL_TO_PREFERENCE)
            // The scroll key is passed only to preference fragments, under the same key as the
            // intent extra.
            if (fragment is PreferenceFragmentCompat && scrollToPreference != null) {
                val args = Bundle()
                args.putString(EXTRA_SCROLL_TO_PREFERENCE, scrollToPreference)
                fragment.arguments = args
            }
            supportFragmentManager.commit {
                replace(ResourceIds.id.activity_content_stub, fragment)
            }
        } else {
            title = savedInstanceState.getCharSequence(TITLE_TAG)
        }
    }

    /**
     * pref.fragment must be set or the !! throws. The new fragment gets the preference's extras
     * and the caller as its target.
     */
    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        // Instantiate the new Fragment
        val args = pref.extras
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, pref.fragment!!)
        fragment.arguments = args
        fragment.setTargetFragment(caller, 0)
        // Replace the existing Fragment with the new Fragment
        supportFragmentManager.commit {
            replace(ResourceIds.id.activity_content_stub, fragment)
            // The back stack entry makes Back return to the calling screen. Returning true tells
            // the caller this navigation is handled.
            addToBackStack(null)
        }
        return true
    }

    /**
     * Saved so onCreate can restore the title when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence(TITLE_TAG, title)
    }
}
