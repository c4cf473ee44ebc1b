/*
 * Sets up process-wide state when the application starts: a preference store that knows which keys
 * are sensitive, light theme, Bluetooth and log-file setup chosen by the application's runtime
 * type, and the app language. It then registers activity lifecycle logging and runs a startup task
 * on a thread pool sized to the CPU count. The companion object holds the locale manager for the
 * whole process and keeps the intent of the first activity that reports in.
 */
package com.norvovia.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatDelegate
import app.logs.AppLogger
import app.logs.LogFiles
import app.meter.AppSettings
import app.meter.HybridPreferenceDataStore
import app.meter2.BleLogger
import app.core.RestartIntentProvider
import app.core.SirtApplication
import app.scan2.BleCentral
import app.shell.ActivityLifecycleLogger
import app.shell.AppComponent
import app.startup.StartupTask
import com.norvovia.common.view.ToolbarActivity2
import com.norvovia.read.BaseReadApplication
import com.yariksoffice.lingver.Lingver
import com.yariksoffice.lingver.store.PreferenceLocaleStore
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

abstract class NorvoviaApplicationBase : Application(), RestartIntentProvider {
    /**
     * Stays null until recordLaunchIntent stores the first reported activity's intent.
     */
    var launchIntent: Intent? = null
    /**
     * Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the queue
     * instead of being rejected. With 8 processors, at most 8 tasks run at once.
     */
    val executor = ThreadPoolExecutor(
        /* corePoolSize = */ PROCESSOR_COUNT,
        /* maximumPoolSize = */ PROCESSOR_COUNT,
        /* keepAliveTime = */ 1,
        /* unit = */ KEEP_ALIVE_UNIT,
        /* workQueue = */ LinkedBlockingQueue()
    )

    /**
     * Looked up again on each read; if the package is not found, the error is reported and null is
     * returned.
     */
    val versionName: String?
        get() = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (ex: PackageManager.NameNotFoundException) {
            AppLogger.ErrorReporter.error("NorvoviaApplicationBase", "Package name was not found", ex)
            null
        }

    override fun onCreate() {
        super.onCreate()
        // Preference keys whose values are treated as sensitive by the preference store
        val sensitiveKeys = Collections.unmodifiableSet(
            HashSet<String>(Arrays.asList(*resources.getStringArray(R.array.sensitive_preferences_keys)))
        )
        // These must be set before the AppSettings.getString2 call below reads the stored
        // language.
        AppSettings.context = applicationContext
        AppSettings.preferences = HybridPreferenceDataStore(this, sensitiveKeys)
        applicationContext
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Checks the runtime type of applicationContext: SirtApplication gets a BLE central and a
        // log directory, AppComponent gets only the log directory, and any other type leaves
        // LogFiles.directory unset.
        if (applicationContext is SirtApplication) {
            val appContext: Context? = applicationContext
            val serviceUuid = BleCentral.serviceUuid
            // Locale.US keeps BLE log timestamps the same whatever the user's locale is.
            BleLogger.dateFormat = SimpleDateFormat("MM/dd HH:mm:ss.SSS", Locale.US)
            if (BleCentral.debugEnabled) {
                BleLogger.info("initialize")
            }
            if (appContext == null) {
                throw NullPointerException("Context may not be null")
            }
            BleCentral.instance = BleCentral(appContext)
            LogFiles.directory = getExternalFilesDirs(null)[0]
        }
        else if (applicationContext is AppComponent) {
            LogFiles.directory = getExternalFilesDirs(null)[0]
        }

        // If no language is stored, this falls back to the default_language string itself.
        val defaultLanguageId = AppSettings.getString2(R.string.key_app_language, AppSettings.getResourceString(R.string.default_language))


        // First start: set up the locale manager with English as the fallback locale
        if (localeManager == null) {
            // Only the localeManager check guards this, so a second setup in the same process fails
            // here instead of replacing the installed manager.
            localeManager = Lingver.init(this, PreferenceLocaleStore(this, Locale("en")))
        }


    // Storing the default_language value means "follow the system"; any other stored id pins the
    // app to that locale.
    if (defaultLanguageId == getString(R.string.default_language) ){
        localeManager!!.setFollowSystemLocale(this.getApplicationContext())

    } else {
        localeManager!!.setLocale(applicationContext, defaultLanguageId)
    }

        // The cast requires the concrete application to be a BaseReadApplication.
        registerActivityLifecycleCallbacks(ActivityLifecycleLogger( this as BaseReadApplication ))
        executor.submit(StartupTask(this, 25))
    }

    companion object {
        @JvmField
        var localeManager: Lingver?  = null

        @JvmField
        val PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors()
        @JvmField
        val KEEP_ALIVE_UNIT = TimeUnit.SECONDS

        /**
         * Runs once, when the companion is first initialized, so these properties are in place
         * before any instance's onCreate.
         */
        init {
            // Use the Aalto StAX implementation for Apache POI
            System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
            System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
            System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");

        }

        /**
         * Only the first call in a process stores and logs an intent; later calls change nothing.
         */
        @JvmStatic
        fun recordLaunchIntent(app: BaseReadApplication, activity: Activity) {
            val isToolbarActivity = activity is ToolbarActivity2
            if (app.launchIntent == null) {
                app.launchIntent = activity.intent
                AppLogger.ErrorReporter.info("NorvoviaApplicationBase", "Launched by: ${app.launchIntent}")
            }
        }
    }
}
