/*
 * Drives the app's settings screens under Robolectric, with a fresh local read server and app for
 * each test and the test key store provider installed once for the class. The static helpers find
 * the settings fragment now shown, tap its rows, type into edit dialogs, pick list entries, tap
 * the PIN keypad and hand activity results back. Each helper idles the main looper so that posted
 * fragment transactions and callbacks run before the next assertion. Started activities never run
 * on their own: follow builds the next one from the intent that the previous one recorded. Tests
 * then check what each screen stores through AppSettings, which values stay out of the plain
 * preferences file, and the summaries the screens show afterwards.
 */
package com.norvovia.read.preference;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;
import androidx.work.WorkManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.norvovia.common.ResourceIds;
import com.norvovia.common.components.pincode.PinCodeActivity;
import com.norvovia.common.components.pincode.PinCodeKeypadView;
import com.norvovia.common.preference.activity.SettingsActivity;
import com.norvovia.common.model.ExportMethod;
import com.norvovia.common.model.ImportMethod;
import com.norvovia.common.preference.fragment.BaseEncryptionSettingsFragment;
import com.norvovia.common.preference.fragment.BasePreferenceFragment;
import com.norvovia.common.preference.fragment.DisplaySettingsFragment;
import com.norvovia.common.preference.fragment.FtpSettingsFragment;
import com.norvovia.common.preference.fragment.ImportExportOptionsFragment;
import com.norvovia.common.preference.fragment.SensorySettingsFragment;
import com.norvovia.common.preference.fragment.SksSettingsFragment;
import com.norvovia.common.preference.fragment.SmtpSettingsFragment;
import com.norvovia.read.AppHost;
import com.norvovia.read.AppLauncher;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
import com.norvovia.read.login.LoginActivity;
import com.norvovia.read.preference.fragment.LogSettingsFragment;
import com.norvovia.read.preference.fragment.MainSettingsFragment;
import com.norvovia.read.preference.fragment.ReadingSettingsFragment;
import com.norvovia.read.preference.fragment.ServerSettingsFragment;
import com.norvovia.read.routes.RoutesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.logs.LogFiles;
import app.meter.AppSettings;
import app.meter2.BleLogger;
import app.pincode.KeypadAnimator;
import config.FtpConfig;
import config.SksConfig;
import jakarta.mail.internet.MimeMessage;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import static com.norvovia.read.AppHost.await;
import static com.norvovia.read.AppHost.awaitOnClock;
import static com.norvovia.read.AppHost.shows;
import static com.norvovia.read.AppHost.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens, opened and changed as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * server, started in startServer and stopped in stopServer.
     */
    private final ReadServer server = new ReadServer();
    private HiltReadApplicationImpl app;
    private int port;

    /**
     * Runs once, before the first test's setup, so the provider is already in place when any app
     * instance starts.
     */
    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void startServer() throws Exception {
        // The returned port is kept because the server-settings test checks that a rejected port
        // leaves the app on this one.
        port = server.start(0);
        app = AppHost.start(port);
        // Granted up front so that code posting notifications during a test does not fail on the
        // runtime permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the server before the next test starts its own.
        server.stop();
    }


    /** Starts the activity that the given activity started last. */
    static <A extends FragmentActivity> A follow(FragmentActivity from, Class<A> type) throws InterruptedException {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // is followed only once.
        Intent next = await(() -> shadowOf(from).getNextStartedActivity());
        // Comparing class names first makes a wrong target fail here with both names, not later
        // with a cast or setup error.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built with the recorded intent so its extras reach it; setup runs it
        // through create, start and resume.
        A activity = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The settings screen shown now, once it is of the given type. */
    public static <T extends PreferenceFragmentCompat> T screen(FragmentActivity activity, Class<T> type) throws InterruptedException {
        return await(() -> {
            // Null stands for not yet: a fragment that is still being swapped in, is of another
            // type or has no view gives null.
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(ResourceIds.id.activity_content_stub);
            return type.isInstance(shown) && shown.getView() != null ? type.cast(shown) : null;
        });
    }

    public static Preference pref(PreferenceFragmentCompat screen, int keyId) {
        // keyId names the string resource whose text is the preference key; an unknown key yields
        // null, and a caller's next call on it throws.
        return screen.findPreference(screen.getString(keyId));
    }

    /** Taps a preference, types the text into the edit dialog it opens and taps OK; returns the dialog's edit field. */
    public static EditText typeInto(PreferenceFragmentCompat screen, int keyId, String text) throws InterruptedException {
        // The edit dialog is shown through a fragment transaction, so it is looked up with await
        // rather than read at once.
        pref(screen, keyId).performClick();
        DialogFragment dialogFragment = await(() -> openDialog(screen));
        Dialog dialog = dialogFragment.getDialog();
        // android.R.id.edit is the id of the field in the edit-text preference dialog's layout.
        EditText edit = dialog.findViewById(android.R.id.edit);
        edit.setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A rejected value leaves the dialog up with the error on the field; dismissing it here
        // keeps openDialog from returning this stale dialog on the next call.
        if (edit.getError() != null) {
            dialogFragment.dismissNow();
        }
        return edit;
    }


    private SettingsActivity openSettings(Class<? extends BasePreferenceFragment> screen) {
        // The start intent names the fragment that the activity shows first.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.makeStartIntent(app, screen)).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Taps a header of the main settings screen and returns the sub-screen it opens. */
    private static <T extends PreferenceFragmentCompat> T open(SettingsActivity settings, int headerKey, Class<T> type) throws InterruptedException {
        // The main screen is looked up again on each call, because going back shows it anew.
        pref(screen(settings, MainSettingsFragment.class), headerKey).performClick();
        return screen(settings, type);
    }

    public static void back(SettingsActivity settings) {
        // A back press through the dispatcher pops the fragment back stack to the previous screen;
        // the idle runs the pop.
        settings.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
    }



    /** Taps the keys of the PIN keypad as a finger does, then the check mark. */
    private static void typePin(PinCodeActivity pinScreen, String digits) {
        // The check-mark key submits the entry, so it is always tapped last.
        tapKeys(pinScreen, digits + "\u2713");
    }

    private static void tapKeys(PinCodeActivity pinScreen, String keys) {
        PinCodeKeypadView keypad = pinScreen.getPinFragment().getPinCodeKeypad();
        // split("") gives one-character strings, one per key label; a character that matches no
        // key sends no touch.
        for (String key : keys.split("")) {
            for (Object o : keypad.keys) {
                KeypadAnimator k = (KeypadAnimator) o;
                if (k.text.equals(key)) {
                    long now = System.currentTimeMillis();
                    // Down and up at the centre of the key's bounds make a tap that the keypad's
                    // own hit test maps to this key.
                    keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, k.bounds.exactCenterX(), k.bounds.exactCenterY(), 0));
                    keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, k.bounds.exactCenterX(), k.bounds.exactCenterY(), 0));
                }
            }
        }
        // Idling once after all the keys lets the screen react to the whole entry before the
        // caller asserts on it.
        ShadowLooper.idleMainLooper();
    }

    /** Hands the PIN screen's result back to the screen that asked for it. */
    private static void returnResult(Activity caller, Intent request, PinCodeActivity pinScreen) {
        // The PIN screen sets its result and finishes; asserting isFinishing makes sure the result
        // read next is final.
        assertTrue(pinScreen.isFinishing());
        // Robolectric does not deliver results by itself; receiveResult finds the request code
        // recorded for this intent and calls the caller's onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(pinScreen).getResultCode(), shadowOf(pinScreen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static SharedPreferences plainPreferences(HiltReadApplicationImpl app) {
        // The file name that default shared preferences use, opened with mode 0 (private); values
        // missing from it are stored elsewhere.
        return app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    }

    @Test
    public void serverSettingsRefuseABadAddressAndPortAndUpdateTheServer() throws Exception {
        // The login screen's menu holds the server settings item, which starts the settings
        // activity read by follow.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(login).clickMenuItem(R.id.server_settings);
        SettingsActivity settings = follow(login, SettingsActivity.class);
        ServerSettingsFragment server = screen(settings, ServerSettingsFragment.class);
        // Before any change, the summary shows the address that AppHost gave the app.
        assertEquals("127.0.0.1", pref(server, R.string.key_server_address).getSummary().toString());

        // Typing a space and "!" into the address gets the error set and leaves the address in use
        // unchanged.
        EditText address = typeInto(server, R.string.key_server_address, "bad host!");
        assertEquals(settings.getString(R.string.invalid_server_address_message), String.valueOf(address.getError()));
        assertEquals("127.0.0.1", app.serverUrl.address);
        // 70000 is above 65535, the largest TCP port, so the port stays the one the server started
        // on.
        EditText portField = typeInto(server, R.string.key_server_port, "70000");
        assertEquals(settings.getString(R.string.invalid_port_message), String.valueOf(portField.getError()));
        assertEquals(String.valueOf(port), app.serverUrl.port);

        // The address goes in first and the port after; the port's null error shows that its value
        // was accepted.
        typeInto(server, R.string.key_server_address, "localhost");
        assertNull(typeInto(server, R.string.key_server_port, "8081").getError());
        assertEquals("localhost", app.serverUrl.address);
        assertEquals("8081", app.serverUrl.port);
        assertEquals("localhost", AppSettings.getString2(R.string.key_server_address, null));
        assertEquals("8081", AppSettings.getString2(R.string.key_server_port, null));
        // The row's summary follows the stored value as soon as OK is tapped.
        assertEquals("8081", pref(server, R.string.key_server_port).getSummary().toString());
    }

    @Test
    public void subScreensShowAndStoreTheirValues() throws Exception {
        SettingsActivity settings = openSettings(MainSettingsFragment.class);
        MainSettingsFragment main = screen(settings, MainSettingsFragment.class);
        assertEquals(settings.getString(R.string.summary_reading_settings), pref(main, R.string.key_reading_header).getSummary().toString());
        // Before the display screen is changed, its header's summary says the display is kept off.
        assertEquals(settings.getString(R.string.keep_display_off), pref(main, R.string.key_display_header).getSummary().toString());

        ReadingSettingsFragment reading = open(settings, R.string.key_reading_header, ReadingSettingsFragment.class);
        SwitchPreferenceCompat fastMode = (SwitchPreferenceCompat) pref(reading, R.string.key_fast_mode_switch);
        // Fast mode starts on, and the reset-alarms switch stays disabled while it is.
        assertTrue(fastMode.isChecked());
        assertFalse(pref(reading, R.string.key_reset_alarms_switch).isEnabled());
        // A click on a switch row flips it and stores the new value, which enables the dependent
        // reset-alarms row.
        fastMode.performClick();
        assertFalse(AppSettings.getBoolean2(R.string.key_fast_mode_switch, true));
        assertTrue(pref(reading, R.string.key_reset_alarms_switch).isEnabled());
        back(settings);

        DisplaySettingsFragment display = open(settings, R.string.key_display_header, DisplaySettingsFragment.class);
        pref(display, R.string.key_keep_display_on).performClick();
        assertTrue(AppSettings.isKeepDisplayOn());
        back(settings);
        // The main screen is looked up again after going back, so its header summary is read from
        // the screen now shown.
        main = screen(settings, MainSettingsFragment.class);
        assertEquals(settings.getString(R.string.keep_display_on), pref(main, R.string.key_display_header).getSummary().toString());
    }

    @Test
    public void pinIsSetUpInSettingsAndAskedForOnTheNextRun() throws Exception {
        SettingsActivity settings = openSettings(MainSettingsFragment.class);
        // The PIN row starts the PIN screen for a result; the request intent is kept so
        // returnResult can answer it.
        pref(screen(settings, MainSettingsFragment.class), R.string.key_security_pin).performClick();
        Intent request = await(() -> shadowOf(settings).getNextStartedActivity());
        PinCodeActivity setup = Robolectric.buildActivity(PinCodeActivity.class, request).setup().get();
        // the screen draws its row of digits, one filled
        tapKeys(setup, "1");
        // Drawing after one digit makes the screen lay out and draw its row of digit marks.
        AppHost.draw(setup);
        // The "1" tapped before and these digits make the first entry 1234, after which the screen
        // asks for it again.
        typePin(setup, "234");
        awaitText(setup, R.string.verify_pin_label);
        // A different second entry is refused with the mismatch error.
        typePin(setup, "1235");
        awaitText(setup, R.string.pin_does_not_match_error);
        // After the mismatch, 1234 is entered twice before the screen finishes with its result.
        typePin(setup, "1234");
        typePin(setup, "1234");
        returnResult(settings, request, setup);
        // The PIN reads back through AppSettings but is absent from the plain preferences file.
        assertEquals("1234", AppSettings.getString2(R.string.key_security_pin, ""));
        assertFalse(plainPreferences(app).contains(settings.getString(R.string.key_security_pin)));
        // Taking the result starts no further screen from settings.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // The next run of the app asks for the PIN on its first screen.
        app.pinChecked = false;
        // With pinChecked cleared, the login screen starts the PIN check as its next activity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        Intent check = await(() -> shadowOf(login).getNextStartedActivity());
        PinCodeActivity lock = Robolectric.buildActivity(PinCodeActivity.class, check).setup().get();
        // A wrong PIN shows the error and keeps the lock screen open.
        typePin(lock, "4321");
        awaitText(lock, R.string.incorrect_pin_error);
        assertFalse(lock.isFinishing());
        typePin(lock, "1234");
        // The right PIN finishes the lock screen; its result handed to login marks the PIN as
        // checked.
        returnResult(login, check, lock);
        assertTrue(app.pinChecked);
    }

    @Test
    public void smtpTestEmailIsSentThroughTheSmtpSettings() throws Exception {
        // Port 0 lets the system choose a free port; getSmtp().getPort() later reads the one in
        // use.
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        try {
            // The account the app logs in with, using the user name and password typed below.
            mail.setUser("reader@example.com", "reader@example.com", "mailpass");
            SettingsActivity settings = openSettings(MainSettingsFragment.class);
            SmtpSettingsFragment smtp = open(settings, R.string.key_mail_header, SmtpSettingsFragment.class);
            // Entering a test recipient sends a test mail at once; with no host set, the screen
            // reports missing configuration instead.
            typeInto(smtp, R.string.key_mail_test_recipient, "office@example.com");
            awaitText(settings, R.string.toast_configuration_missing);

            typeInto(smtp, R.string.key_mail_host, "127.0.0.1");
            typeInto(smtp, R.string.key_mail_port, String.valueOf(mail.getSmtp().getPort()));
            typeInto(smtp, R.string.key_mail_username, "reader@example.com");
            typeInto(smtp, R.string.key_mail_password, "mailpass");
            // The password reads back through AppSettings but is absent from the plain file, while
            // the host is kept there.
            assertEquals("mailpass", AppSettings.getString2(R.string.key_mail_password, ""));
            assertFalse(plainPreferences(app).contains(settings.getString(R.string.key_mail_password)));
            assertEquals("127.0.0.1", plainPreferences(app).getString(settings.getString(R.string.key_mail_host), null));

            // With host, port and login set, the same entry now sends the test mail.
            typeInto(smtp, R.string.key_mail_test_recipient, "office@example.com");
            // the result's snackbar waits until the first one has timed out on the main looper's clock
            CharSequence sent = settings.getText(R.string.toast_email_sent);
            // The condition gives TRUE or null, so the wait ends only once the text is somewhere
            // in the window's views.
            awaitOnClock(() -> shows(settings.getWindow().getDecorView(), sent) ? Boolean.TRUE : null);
            MimeMessage[] received = mail.getReceivedMessages();
            // Exactly one message arrived, so the attempt made without configuration sent nothing.
            assertEquals(1, received.length);
            assertEquals(settings.getString(R.string.mail_test_email_subject), received[0].getSubject());
            assertEquals("office@example.com", received[0].getAllRecipients()[0].toString());
            back(settings);
            // Back on the main screen, the mail header's summary reports the server as configured.
            assertEquals(settings.getString(R.string.mail_smtp_configured_summary),
                    pref(screen(settings, MainSettingsFragment.class), R.string.key_mail_header).getSummary().toString());
        } finally {
            // Stopped in finally so that a failed assertion still frees the SMTP port.
            mail.stop();
        }
    }

    /** Each row of a settings screen, those in its categories too, shows a title. */
    private static void assertTitled(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference row = group.getPreference(i);
            // The row's key is the failure message, naming the untitled row.
            assertFalse(row.getKey(), TextUtils.isEmpty(row.getTitle()));
            if (row instanceof PreferenceGroup) {
                // Categories are groups too, so their rows are checked by recursion.
                assertTitled((PreferenceGroup) row);
            }
        }
    }

    @Test
    public void settingsThatTheAppReadsAreTypedOnTheirScreens() throws Exception {
        // The FTP screen's fields are typed in KeyImportJobTest's FTP transfers.
        SettingsActivity settings = openSettings(MainSettingsFragment.class);
        // FTP import and e-mail export: the screen shows the FTP import directory and hides the FTP export one.
        ImportExportOptionsFragment importExport = open(settings, R.string.key_import_export_header, ImportExportOptionsFragment.class);
        // Entry 1 of each list is FTP for import and e-mail for export, as the next two checks
        // confirm.
        choose(importExport, R.string.key_import, 1);
        choose(importExport, R.string.key_export, 1);
        assertEquals(ImportMethod.FTP, AppSettings.getImportMethod());
        assertEquals(ExportMethod.EMAIL, AppSettings.getExportMethod());
        // The directory rows follow the chosen methods: only FTP import needs a directory here.
        assertTrue(pref(importExport, R.string.key_ftp_import_directory).isVisible());
        assertFalse(pref(importExport, R.string.key_ftp_export_directory).isVisible());
        back(settings);

        // The SKS settings open from the encryption screen.
        BaseEncryptionSettingsFragment encryption = open(settings, R.string.key_encryption_header, BaseEncryptionSettingsFragment.class);
        // The SKS header opens its own screen in the same content container, replacing the
        // encryption screen.
        pref(encryption, R.string.key_sks_settings_header).performClick();
        SksSettingsFragment sks = screen(settings, SksSettingsFragment.class);
        // Switching SKS on first, then typing its four fields.
        pref(sks, R.string.key_sks_enabled).performClick();
        typeInto(sks, R.string.key_sks_address, "https://sks.example.org");
        typeInto(sks, R.string.key_keycloak_address, "https://keycloak.example.org");
        typeInto(sks, R.string.key_sks_username, "sks-user");
        typeInto(sks, R.string.key_sks_password, "sks-secret");
        // The config is built from the stored values, so it shows exactly what the dialogs saved.
        SksConfig sksConfig = AppSettings.getSksConfig();
        assertTrue(sksConfig.enabled);
        assertEquals(Arrays.asList("https://sks.example.org", "https://keycloak.example.org", "sks-user", "sks-secret"),
                Arrays.asList(sksConfig.address, sksConfig.keycloakAddress, sksConfig.username, sksConfig.password));
        back(settings);
        // Back on the encryption screen, the SKS header's summary reports it as configured.
        assertEquals(settings.getString(R.string.sks_configured), pref(screen(settings, BaseEncryptionSettingsFragment.class), R.string.key_sks_settings_header).getSummary().toString());
        back(settings);

        // Only preference lookups are needed, so the base fragment type is enough here.
        PreferenceFragmentCompat sensory = open(settings, R.string.key_sensory_header, SensorySettingsFragment.class);
        typeInto(sensory, R.string.key_sensory_username, "sensory-user");
        typeInto(sensory, R.string.key_sensory_password, "sensory-secret");
        back(settings);
        // After both fields are typed, the main screen's header summary reports the account as
        // configured.
        assertEquals(settings.getString(R.string.configured), pref(screen(settings, MainSettingsFragment.class), R.string.key_sensory_header).getSummary().toString());
    }

    /** The dialog fragment that a preference of the screen has open, if one is. */
    public static DialogFragment openDialog(PreferenceFragmentCompat screen) {
        // Preference dialogs are added to the screen's parent fragment manager, so they are
        // searched there.
        for (Fragment f : screen.getParentFragmentManager().getFragments()) {
            // A dialog fragment whose dialog is not yet created is skipped, so a null result means
            // nothing is open yet.
            if (f instanceof PreferenceDialogFragmentCompat && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** Picks an entry of a list preference in the dialog it opens. */
    public static void choose(PreferenceFragmentCompat screen, int keyId, int index) throws InterruptedException {
        pref(screen, keyId).performClick();
        // List preference dialogs are AlertDialogs whose list holds the entries.
        AlertDialog dialog = (AlertDialog) await(() -> openDialog(screen)).getDialog();
        ListView list = dialog.getListView();
        // populateItems creates the list's child views without a layout pass, so getChildAt(index)
        // is not null.
        shadowOf(list).populateItems();
        // A click on a single-choice entry stores that entry's value and closes the dialog.
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chosenLanguageIsAppliedAndTheAppRestarts() throws Exception {
        // The default locale is read before any change so that the reset to the default can be
        // compared with it.
        Locale system = Locale.getDefault();
        SettingsActivity settings = openSettings(MainSettingsFragment.class);
        // Entry 2 stores "de", switches the app's resources to German, finishes settings and
        // starts the launcher.
        choose(screen(settings, MainSettingsFragment.class), R.string.key_app_language, 2);
        assertEquals("de", AppSettings.getString2(R.string.key_app_language, null));
        assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(settings.isFinishing());
        assertEquals(AppLauncher.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        SettingsActivity again = openSettings(MainSettingsFragment.class);
        // Entry 0 stores the default-language value, and the app's locale goes back to the system
        // one.
        choose(screen(again, MainSettingsFragment.class), R.string.key_app_language, 0);
        assertEquals(again.getString(R.string.default_language), AppSettings.getString2(R.string.key_app_language, null));
        assertEquals(system.getLanguage(), app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(again.isFinishing());
    }

    @Test
    public void logFilesAreListedAndSelectedAndBleDebugLoggingGoesToAFile() throws Exception {
        File logs = LogFiles.logDirectory();
        // mkdirs is false when the directory already exists, so isDirectory covers that case.
        assertTrue(logs.mkdirs() || logs.isDirectory());
        // Two log files exist before the screen opens, so the list has two entries.
        Files.write(new File(logs, "20261216-0900.log").toPath(), "tx 01".getBytes());
        Files.write(new File(logs, "20261216-1000.log").toPath(), "tx 02".getBytes());
        SettingsActivity settings = openSettings(MainSettingsFragment.class);
        LogSettingsFragment log = open(settings, R.string.key_comm_log_header, LogSettingsFragment.class);
        MultiSelectListPreference files = (MultiSelectListPreference) pref(log, R.string.key_comm_logs_to_send);
        assertEquals(settings.getString(R.string.pref_comm_logs_available_summary, 2), files.getSummary().toString());
        // The entries are the file names, checked in this order.
        assertEquals(Arrays.asList("20261216-0900.log", "20261216-1000.log"), Arrays.asList(files.getEntries()).stream().map(String::valueOf).collect(Collectors.toList()));

        // Picking a file starts its export.
        files.performClick();
        AlertDialog dialog = (AlertDialog) await(() -> openDialog(log)).getDialog();
        ListView list = dialog.getListView();
        shadowOf(list).populateItems();
        // Ticking the second file and tapping OK saves the selection; that change queues one
        // export job tagged LogExport.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // get() blocks on the WorkManager future until the list of jobs is ready.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("LogExport").get().size());

        SwitchPreferenceCompat bleDebug = (SwitchPreferenceCompat) pref(log, R.string.key_sirt_ble_debug);
        bleDebug.performClick();
        assertTrue(bleDebug.isChecked());
        // With the switch on, a BLE log line goes to a file under Logs in the first external files
        // directory.
        BleLogger.info("scan started");
        File[] bleLogs = new File(settings.getExternalFilesDirs(null)[0], "Logs").listFiles();
        assertEquals(1, bleLogs.length);
        // The switch goes off afterwards, and the line written before stays in the file.
        bleDebug.performClick();
        assertFalse(AppSettings.getBoolean2(R.string.key_sirt_ble_debug, true));
        assertTrue(new String(Files.readAllBytes(bleLogs[0].toPath())).contains("scan started"));
    }

    @Test
    public void everySubScreenOpensFromTheMainScreen() throws Exception {
        // The routes screen's menu opens the main settings.
        server.addUser("reader", "secret1");
        // typeAndLogIn yields the login screen, whose started activity is the routes screen.
        RoutesActivity routes = follow(AppHost.typeAndLogIn(app, "reader", "secret1").get(), RoutesActivity.class);
        shadowOf(routes).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = follow(routes, SettingsActivity.class);
        // Each row shows what it is, and the list draws and scrolls down to its last row.
        MainSettingsFragment main = screen(settings, MainSettingsFragment.class);
        assertTitled(main.getPreferenceScreen());
        // Drawing lays out the list; after the scroll, a second draw binds its last rows,
        // including the PIN row.
        AppHost.draw(settings);
        main.getListView().scrollToPosition(main.getPreferenceScreen().getPreferenceCount() - 1);
        AppHost.draw(settings);
        assertTrue(shows(main.getListView(), settings.getString(R.string.header_title_security_pin)));
        int[] headers = {R.string.key_sirt_header, R.string.key_reading_header, R.string.key_sync_header, R.string.key_maps_header, R.string.key_login_header,
                R.string.key_display_header, R.string.key_comm_log_header, R.string.key_import_export_header, R.string.key_encryption_header,
                R.string.key_ftp_header, R.string.key_mail_header, R.string.key_sensory_header, R.string.key_about_header};
        // Each header opens its screen and goes back, so the next header is looked up on the main
        // screen again.
        for (int header : headers) {
            Preference item = pref(screen(settings, MainSettingsFragment.class), header);
            item.performClick();
            Fragment shown = await(() -> {
                Fragment open = settings.getSupportFragmentManager().findFragmentById(ResourceIds.id.activity_content_stub);
                // Waits for a screen other than the main one that already has its view.
                return open != null && !(open instanceof MainSettingsFragment) && open.getView() != null ? open : null;
            });
            // The fragment shown is the class the header names; screens that are not preference
            // lists skip the title check.
            assertEquals(item.getFragment(), shown.getClass().getName());
            if (shown instanceof PreferenceFragmentCompat) {
                assertTitled(((PreferenceFragmentCompat) shown).getPreferenceScreen());
            }
            back(settings);
        }

        // On the FTP screen a change of protocol sets that protocol's default port.
        FtpSettingsFragment ftp = open(settings, R.string.key_ftp_header, FtpSettingsFragment.class);
        // A custom port is typed first, so the later change of protocol must replace it.
        typeInto(ftp, R.string.key_ftp_port, "2121");
        // Entry 2 is sftp; choosing it sets the port to the sftp default, which FtpConfig reads as
        // 22.
        choose(ftp, R.string.key_ftp_protocol, 2);
        assertEquals("sftp", AppSettings.getString2(R.string.key_ftp_protocol, null));
        assertEquals(settings.getString(R.string.sftp_port_default_value), AppSettings.getString2(R.string.key_ftp_port, null));
        assertEquals(22, FtpConfig.fromContext(settings).port);
    }

    @Test
    public void biometricLoginIsSwitchedOnForTheLoggedInUser() throws Exception {
        server.addUser("reader", "secret1");
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
        LoginActivity login = AppHost.typeAndLogIn(app, "reader", "secret1").get();
        // Consuming the intent that login started leaves the logged-in user in place for the
        // settings below.
        await(() -> shadowOf(login).getNextStartedActivity());

        SettingsActivity settings = openSettings(MainSettingsFragment.class);
        PreferenceFragmentCompat loginSettings = open(settings, R.string.key_login_header, PreferenceFragmentCompat.class);
        SwitchPreferenceCompat biometric = (SwitchPreferenceCompat) pref(loginSettings, R.string.key_biometric_login_switch);
        assertTrue(biometric.isEnabled());
        // Switching on stores the user name and a wrapped password; the wrapper is absent from the
        // plain file.
        biometric.performClick();
        assertTrue(AppSettings.isBiometricLoginEnabled());
        assertEquals("reader", AppSettings.getString2(R.string.key_biometric_login, null));
        assertTrue(AppSettings.getPreferences().getStringForResource(R.string.key_biometric_login_password_wrapper, "").length() > 0);
        assertFalse(plainPreferences(app).contains(settings.getString(R.string.key_biometric_login_password_wrapper)));
    }
}
