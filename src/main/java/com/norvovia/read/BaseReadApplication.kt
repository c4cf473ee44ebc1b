/*
 * Application base that builds the process-wide objects the reader screens share. These are
 * logging and crash reporting, two SIRT sessions, the meter database, two OkHttp clients, the
 * storage folder, the authentication service, the SIRT broadcast receiver, USB handling and a
 * volume observer. onCreate creates them in a fixed order and keeps them in public fields on the
 * application. The memory callbacks purge expired data from both SIRT sessions. Fields such as
 * selectedKey, currentRoute and pinChecked hold state for the current run, and selectedKey also
 * decides which activity the launch intent opens.
 */
package com.norvovia.read

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import auth.AuthenticationService
import com.ftdi.j2xx.D2xxManager
import com.ftdi.j2xx.D2xxManager.D2xxException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.norvovia.common.NorvoviaApplicationBase
import com.norvovia.common.model.EncryptionKeys
import com.norvovia.common.model.Route
import com.norvovia.read.db.MeterDatabase
import com.norvovia.read.routes.RoutesActivity
import app.meter.AppSettings
import app.meter.PackageWhitelist
import app.shell.AppComponent
import app.shell.ConfigHostnameVerifier
import app.shell.HostCertValidator
import app.shell.VolumeObserver
import device.DeviceInfo
import java.io.File
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import app.logs.AppLogger
import okhttp3.OkHttpClient
import app.meter2.SirtApiFactory
import app.extract.SirtManager
import registry.AppRegistry
import security.DefaultTrustManager
import sirt.handling.BaseSirtReceiver
import sirt.handling.LegacySirtReceiver
import sirt.handling.SirtReceiverV2
import app.usb.UsbBroadcastReceiver
import app.usb.UsbDeviceListener
import app.util3.ObservableHelper
import java.util.concurrent.TimeUnit

abstract class BaseReadApplication : NorvoviaApplicationBase(), AppComponent {
    /**
     * Set once in onCreate to whichever receiver was registered, legacy or V2.
     */
    @JvmField
    var sirtReceiver: BaseSirtReceiver? = null

    /**
     * Path to the external SD Card folder<br></br>
     * (or the default internal external folder in case SD Card is not present)
     * */
    @JvmField
    var storageDir: File? = null

    @JvmField
    var hasDataToSync = false

    /** The stored PIN was entered (checked or newly set) in this run of the app. */
    @JvmField
    var pinChecked = false

    lateinit var authClient: ISingleAccountPublicClientApplication
    lateinit var account: IAccount

    /**
     * Only the object is made here. The system USB service, broadcast receiver and D2xx manager
     * are attached in onCreate, once the application context exists.
     */
    @JvmField
    val usbManager: UsbDeviceListener = UsbDeviceListener(this)
    /**
     * In the same way, the AudioManager and the content-observer registration are set up in
     * onCreate.
     */
    @JvmField
    val volumeObserver: VolumeObserver = VolumeObserver(this, this)

    @JvmField
    var database: MeterDatabase? = null

    /**
     * A non-null value makes createLaunchIntent open RoutesActivity instead of the package's
     * default launch activity.
     */
    @JvmField
    var selectedKey: String? = null
    @JvmField
    var pendingKey: String? = null

    @JvmField
    var currentRoute: Route? = null

    @JvmField
    var primarySirt: SirtManager? = null
    @JvmField
    var secondarySirt: SirtManager? = null

    /**
     * Built in onCreate from the server_url_format string and the stored protocol, address and
     * port.
     */
    @JvmField
    var serverUrl: AuthenticationService? = null

    /**
     * Both clients are built in onCreate. secureHttpClient checks certificates with
     * HostCertValidator and hostnames with ConfigHostnameVerifier. defaultHttpClient uses
     * DefaultTrustManager and the platform's default hostname verifier.
     */
    @JvmField
    var secureHttpClient: OkHttpClient? = null
    @JvmField
    var defaultHttpClient: OkHttpClient? = null

    @JvmField
    var serverTrusted = false

    @JvmField
    var notificationsEnabled = false

    /** Marked invalidated when the user logs out. */
    @JvmField
    val sessionState = ReadSessionState()

    /**
     * Builds an OkHttp client whose TLS uses the given trust managers. The first entry must be an
     * X509TrustManager, because OkHttp is given that one together with the socket factory.
     */
    fun createHttpClient(
        trustManagers: Array<TrustManager>,
        hostnameVerifier: HostnameVerifier
    ): OkHttpClient
    {
        var sslContext: SSLContext? = null

        // Setup exceptions are recorded under the ReadApplicationImpl tag.
        try {
            sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManagers, SecureRandom())
        } catch (e: NoSuchAlgorithmException) {
            AppLogger.ErrorReporter.recordException(RuntimeException(e), "ReadApplicationImpl")
        } catch (e: KeyManagementException) {
            AppLogger.ErrorReporter.recordException(RuntimeException(e), "ReadApplicationImpl")
        }

        val builder = OkHttpClient.Builder()
        // connect, read and write timeouts in seconds
        builder.connectTimeout(60L, TimeUnit.SECONDS)
        builder.readTimeout(120L, TimeUnit.SECONDS)
        builder.writeTimeout(60L, TimeUnit.SECONDS)
        // Cookies go through an ObservableHelper made for this client with this application.
        builder.cookieJar(ObservableHelper(this))

        val sslSocketFactory = sslContext!!.socketFactory
        val trustManager = trustManagers[0] as X509TrustManager
        builder.sslSocketFactory(sslSocketFactory, trustManager)
        builder.hostnameVerifier(hostnameVerifier)
        return builder.build()
    }

    companion object {
        @JvmField
        var certErrorsIgnored = false

        /** Whether this build offers the biometric login (the login form's biometric button). */
        const val BIOMETRIC_ENABLED = true
    }

    override fun createLaunchIntent(): Intent
    {
        // Inside apply, return this leaves createLaunchIntent with the package launch intent
        // unchanged. Only when selectedKey is set is the target switched to RoutesActivity.
        // NEW_TASK is needed to start it from the application context, and CLEAR_TOP removes
        // activities above the target if it is already running.
        return packageManager.getLaunchIntentForPackage(packageName)!!.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            if (selectedKey == null) return this

            this.setClass(applicationContext, RoutesActivity::class.java)
        }
    }

    /**
     * Accepts only the two storage_type strings and throws IllegalArgumentException for anything
     * else.
     */
    fun selectStorageType(storageType: String) {
        if (getString(R.string.storage_type_sd_card) != storageType
            && getString(R.string.storage_type_internal ) != storageType
        ) {
            throw IllegalArgumentException("Invalid storage type: $storageType")
        }

        var noSdCard = false

        if (getString(R.string.storage_type_sd_card) == storageType) {
            // The last entry of getExternalFilesDirs is taken as the SD card, and that entry can
            // be null when the volume is unavailable. On a device with only one entry the last and
            // first entries are the same, so choosing the SD card gives the primary folder without
            // a toast.
            val externalFilesDirs = getExternalFilesDirs(null)
            if (externalFilesDirs[externalFilesDirs.size - 1] == null) {
                storageDir = null
                noSdCard = true
            } else {
                storageDir = externalFilesDirs[externalFilesDirs.size - 1]
            }
        }

        // Internal storage and the SD-card fallback both use the first, primary entry. Only the
        // fallback shows the no-SD-card toast.
        if (getString(R.string.storage_type_internal ) == storageType || noSdCard) {
            storageDir = getExternalFilesDirs(null)[0]
            if (noSdCard) {
                Toast.makeText(
                    applicationContext,
                    R.string.summary_storage_no_sd_card,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        // True only when this package name is in PRIORITY_PACKAGES. It switches remote error
        // reporting, analytics collection and Crashlytics on or off together.
        val highPriorityFlavor: Boolean = PackageWhitelist.PRIORITY_PACKAGES.contains("com.norvovia.read")

        AppLogger.ErrorReporter.consoleLogging = false
        AppLogger.ErrorReporter.remoteReporting = highPriorityFlavor

        FirebaseAnalytics.getInstance(this)
            .setAnalyticsCollectionEnabled(highPriorityFlavor)

        if (highPriorityFlavor) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

            // If DeviceInfo.getDeviceId throws, Crashlytics gets N/A as the user id.
            var userId = "N/A"
            try {
                userId = DeviceInfo.getDeviceId()
            } catch (e: Exception) {
                // keep the placeholder id
            }
            FirebaseCrashlytics.getInstance().setUserId(userId)
        }

        // Two separate sessions from the same factory, and both are purged by the memory
        // callbacks.
        primarySirt = SirtApiFactory.create(applicationContext)
        secondarySirt = SirtApiFactory.create(applicationContext)

        EncryptionKeys()

        database = MeterDatabase(this)

        val serverAddress = AppSettings.getString2(R.string.key_server_address, AppSettings.getResourceString(R.string.default_server_address))
        val serverPort = AppSettings.getString2(R.string.key_server_port, AppSettings.getResourceString(R.string.default_server_port))
        val serverProtocol = AppSettings.getString2(R.string.key_server_protocol, AppSettings.getResourceString(R.string.default_server_protocol))

        defaultHttpClient = createHttpClient(arrayOf<TrustManager>(DefaultTrustManager()), HttpsURLConnection.getDefaultHostnameVerifier())
        secureHttpClient = createHttpClient(arrayOf<TrustManager>(HostCertValidator(this)), ConfigHostnameVerifier(this))

        // Uses internal storage when no choice is stored. The key comes from the common module's R
        // class.
        selectStorageType(AppSettings.getString2(com.norvovia.common.R.string.key_selected_storage, AppSettings.getResourceString(
            R.string.storage_type_internal))
        )

        serverUrl = AuthenticationService(this, getString(R.string.server_url_format), serverProtocol, serverAddress, serverPort)

        // Makes a registry bound to this application the shared AppRegistry.instance.
        AppRegistry.instance = AppRegistry(this)

        // The shared location holder (radius filter, distance sort, WRS reads) gets its location
        // manager from the application.
        app.location.LocationHolder.init(this)

        // An installed SIRT app older than 240300 needs the legacy receiver
        var receiver: BaseSirtReceiver? = null
        // From API 34 on, the installed SIRT apps are not checked and the V2 receiver is always
        // used.
        if (Build.VERSION.SDK_INT < 34) {
            val packageManager = packageManager
            val sirtApps: Set<String> = PackageWhitelist.ALL_DIAVASO_SIRT_APPS
            for (sirtApp in sirtApps) {
                try {
                    // Apps that are not installed or are at version 240300 or above are skipped.
                    // The first installed app below that version selects the legacy receiver and
                    // ends the loop.
                    if (packageManager.getPackageInfo(sirtApp, 0).versionCode >= 240300) {
                        continue
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    continue
                }
                val legacyReceiver = LegacySirtReceiver(this)
                legacyReceiver.answerReceived = true
                legacyReceiver.connectingSirtName = ""
                legacyReceiver.lastSirtName = ""
                AppLogger.ErrorReporter.info("SirtHandlingBroadcastReceiverLegacy", "Created legacy instance")
                val filter = IntentFilter()
                filter.addAction("SirtConnectTask.WHO_IS_CONNECTED_TO_SIRT")
                filter.addAction("SirtConnectTask.WHO_IS_CONNECTED_TO_SIRT_ANSWER")
                filter.addAction("SirtApi.sirt_disconnect")
                filter.addAction("SirtApi.sirt_disconnect_answer")
                ContextCompat.registerReceiver(this, legacyReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
                receiver = legacyReceiver
                break
            }
        }
        if (receiver == null) {
            receiver = SirtReceiverV2(this)
            AppLogger.ErrorReporter.info("SirtHandlingBroadcastReceiverV2", "Created V2 instance")
            val filter = IntentFilter()
            filter.addAction("SirtHandlingBroadcastReceiverV2.WHO_IS_CONNECTED")
            filter.addAction("SirtHandlingBroadcastReceiverV2.DISCONNECT")
            // The V2 receiver only accepts broadcasts from senders that hold
            // BaseSirtReceiver.PERMISSION.
            ContextCompat.registerReceiver(this, receiver, filter, BaseSirtReceiver.PERMISSION, null, ContextCompat.RECEIVER_EXPORTED)
        }
        sirtReceiver = receiver

        // Configure the USB Manager
        AppLogger.ErrorReporter.debug("DiavasoUsbManager", "Initializing...")
        val usbApplication = usbManager.application
        usbManager.systemUsbManager = usbApplication.getSystemService(Context.USB_SERVICE) as UsbManager
        usbManager.usbReceiver = UsbBroadcastReceiver(usbApplication)
        // If D2xxManager.getInstance throws, the lifecycle callbacks and the USB receiver are not
        // registered. The exception is recorded, and initialized is still set below.
        try {
            usbManager.d2xxManager = D2xxManager.getInstance(usbApplication)
            usbApplication.registerActivityLifecycleCallbacks(usbManager.activityCallbacks)
            val filter = IntentFilter()
            filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED")
            filter.addAction("norvovia:DiavasoUsbManager:device.permission")
            ContextCompat.registerReceiver(usbApplication, usbManager, filter, ContextCompat.RECEIVER_EXPORTED)
            AppLogger.ErrorReporter.debug("DiavasoUsbManager", "Initialized")
        } catch (e: D2xxException) {
            AppLogger.ErrorReporter.recordException(RuntimeException(e), "DiavasoUsbManager")
        }
        usbManager.initialized = true

        // Initialize the Volume Observer
        val observerContext = volumeObserver.owner
        volumeObserver.audioManager = observerContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Read before the observer is registered, so lastVolume already holds a value when the first
        // change arrives.
        volumeObserver.lastVolume = volumeObserver.audioManager.getStreamVolume(volumeObserver.streamType)
        // Because notifyForDescendants is true, changes to any URI under Settings.System reach the
        // observer.
        observerContext.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver)

        val playServices = applicationContext

        val scannerTypeId = AppSettings.getString2(com.norvovia.common.R.string.key_scanner, AppSettings.getResourceString(com.norvovia.common.R.string.default_scanner))
        // The Play services barcode-scanner module is queued for deferred install only when the
        // default scanner is selected and the build fingerprint is not robolectric. That check
        // skips the install in Robolectric tests.
        if (scannerTypeId == applicationContext.getString(com.norvovia.common.R.string.default_scanner) && "robolectric" != Build.FINGERPRINT) {
            ModuleInstall.getClient(playServices).deferredInstall(GmsBarcodeScanning.getClient(playServices))
        }
    }

    /**
     * The ?. calls skip any session that is still null.
     */
    final override fun onLowMemory() {
        super.onLowMemory()
        primarySirt?.purgeExpired()
        secondarySirt?.purgeExpired()
    }

    /**
     * Both SIRT sessions drop their expired telegrams at every trim level, not only at critical
     * ones.
     */
    final override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        primarySirt?.purgeExpired()
        secondarySirt?.purgeExpired()
    }
}
