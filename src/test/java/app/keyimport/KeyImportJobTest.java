/*
 * Exercises meter key import end to end against local servers: a stub read server the app logs in
 * to before each test, an embedded SFTP server, an embedded FTP server and a stub SKS key server.
 * Each SRF import test writes the same two-row CSV, runs ImportSrfKeysTask through WorkManager and
 * checks with assertImported that only the current-week key reaches the logged-in user's database.
 * Transfer settings are typed through the real preference screens by typeFtpSettings before a
 * worker runs, so the workers find them in the app preferences. The keystore stub is installed
 * once for the class, before the per-test login.
 */
package app.keyimport;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.norvovia.read.R;
import com.norvovia.common.model.EncryptionKeys;
import com.norvovia.common.model.Meter;
import com.norvovia.common.model.MeterAssignment;
import com.norvovia.common.model.Route;
import com.norvovia.common.preference.activity.SettingsActivity;
import com.norvovia.common.preference.dialog.ImportSrfKeysTask;
import com.norvovia.common.preference.dialog.SrfKeysImportPreferenceDialogFragment;
import com.norvovia.common.preference.dialog.SksImportSessionKeysTask;
import com.norvovia.common.preference.fragment.FtpSettingsFragment;
import com.norvovia.common.preference.fragment.ImportExportOptionsFragment;
import com.norvovia.common.preference.fragment.LogExportWorker;
import com.norvovia.read.AppHost;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.login.LoginActivity;
import com.norvovia.read.preference.SettingsTest;
import com.norvovia.read.preference.fragment.EncryptionSettingsFragment;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.logs.LogFiles;
import app.meter.AppSettings;
import app.meter.HexUtil;
import app.meter.MeterAddress;
import app.meter.MeterKeys;
import app.support.LogExportTest;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;
import stubs.server.SksServer;

import static com.norvovia.read.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meter keys: SRF key files imported from the encryption settings (picked document) or over SFTP and FTP (with the log export to FTP), and SKS session keys synced from that screen. */
@RunWith(RobolectricTestRunner.class)
public class KeyImportJobTest {
    /**
     * A 32-byte key as 64 hex digits; assertImported compares the stored bytes, lower-cased, with
     * it, and its first 32 digits also serve as the AES-128 key in the cipher-key test.
     */
    private static final String NEW_KEY = "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff";
    /**
     * Sits on the expired CSV row, so it must never be stored; its first 32 digits act as the
     * wrong cipher key.
     */
    private static final String OLD_KEY = "ffeeddccbbaa99887766554433221100ffeeddccbbaa99887766554433221100";
    /**
     * One stub server per test instance, started on a free port in logIn and stopped in
     * stopServer.
     */
    private final ReadServer server = new ReadServer();
    /**
     * Set in logIn; every helper reaches preferences, database and WorkManager through it.
     */
    private HiltReadApplicationImpl app;

    @BeforeClass
    public static void keyStore() {
        // Runs once for the class, before AppHost.start is called in any test.
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void logIn() throws Exception {
        server.addUser("reader", "secret1");
        // Port 0 lets the server pick a free port, which AppHost.start gets so the app talks to
        // this server.
        int port = server.start(0);
        app = AppHost.start(port);
        // The keys go to the database of the user logged in on the login form.
        LoginActivity activity = AppHost.typeAndLogIn(app, "reader", "secret1").get();
        // Polls until the login activity has started its next activity, so tests only run once
        // login has gone through.
        await(() -> shadowOf(activity).getNextStartedActivity());
    }

    @After
    public void stopServer() {
        server.stop();
    }


    /** Opens the settings at the encryption screen. */
    private EncryptionSettingsFragment openEncryptionSettings() throws InterruptedException {
        // setup() drives the activity to resumed, so the encryption screen is actually created.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.makeStartIntent(app, EncryptionSettingsFragment.class)).setup().get();
        // The fragment is added asynchronously; orElse(null) keeps await polling until one with a
        // view exists.
        return await(() -> (EncryptionSettingsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EncryptionSettingsFragment && f.getView() != null).findFirst().orElse(null));
    }

    /** Runs the import as the dialog's OK enqueues it and waits for its end. */
    private WorkInfo importKeys(String pathOrUri, String cipherKey) throws InterruptedException {
        // deleteOldKeys is always true here, and an empty cipher key is passed for plain CSV
        // files.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ImportSrfKeysTask.class)
                .setInputData(new Data.Builder().putStringArray("pathOrUri", new String[]{pathOrUri})
                        .putString("encryptionKey", cipherKey).putBoolean("deleteOldKeys", true).build()).build();
        WorkManager.getInstance(app).enqueue(request);
        // The returned WorkInfo's output data carries the message that the assertions read.
        return AppHost.awaitWork(app, request.getId());
    }

    /** A CSV with a key of this week and one older than last week. */
    private static String csv() {
        // Semicolon-separated with a header row; the new row's timestamp is startOfWeekUtc of now,
        // so it stays current whatever day the test runs, while the second row's fixed timestamp
        // is always expired. The two addresses differ only in their last digit.
        return "Key;b;c;Address;Timestamp\n"
                + NEW_KEY + ";x;y;1010-1234567;" + MeterKeys.startOfWeekUtc(System.currentTimeMillis()) + "\n"
                + OLD_KEY + ";x;y;1010-1234568;2024-01-08\n";
    }

    private void assertImported(WorkInfo info) throws Exception {
        // The worker's message doubles as failure text, so a failed import shows why.
        assertEquals(info.getOutputData().getString("message"), WorkInfo.State.SUCCEEDED, info.getState());
        // One expired key reported, then one imported key, joined by a newline.
        assertEquals(app.getString(R.string.import_encryption_keys_some_expired, 1) + "\n"
                + app.getString(R.string.number_of_imported_keys, 1), info.getOutputData().getString("message"));
        // The current key must be stored for address 1010-1234567 on the NORVOVIA_RF channel;
        // get(0) reads the first stored key.
        EncryptionKeys stored = app.database.getEncryptionKeys(MeterAddress.parseSrfAddressOrWmbus("1010-1234567"), Meter.AmrChannel.NORVOVIA_RF);
        assertEquals(NEW_KEY, HexUtil.bytesToHex(stored.get(0).getKeyBytes()).toLowerCase());
        // The expired row's address must end up with no keys at all.
        assertTrue(app.database.getEncryptionKeys(MeterAddress.parseSrfAddressOrWmbus("1010-1234568"), Meter.AmrChannel.NORVOVIA_RF).isEmpty());
    }

    @Test
    public void keysOfAPickedDocumentAreImportedFromTheEncryptionSettings() throws Exception {
        // Kept in the app's files directory so Uri.fromFile yields a file URI for the picker
        // result.
        File file = new File(app.getFilesDir(), "keys.csv");
        Files.write(file.toPath(), csv().getBytes(StandardCharsets.UTF_8));
        EncryptionSettingsFragment settings = openEncryptionSettings();
        FragmentActivity activity = settings.requireActivity();
        // The click opens the import dialog under the settings fragment's custom dialog tag.
        settings.findPreference(app.getString(R.string.key_srf_key_written_remote_file)).performClick();
        SrfKeysImportPreferenceDialogFragment dialog = await(() -> (SrfKeysImportPreferenceDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("norvovia:BaseMainSettingsFragment:custom_dialog_fragment"));
        AlertDialog alert = await(() -> (AlertDialog) dialog.getDialog());
        // Tapping the file field opens the document picker, which answers with the file picked.
        alert.findViewById(android.R.id.edit).performClick();
        // Robolectric records the started intent instead of showing a picker; receiveResult
        // answers with RESULT_OK and the file URI as a picker would.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Draining the main looper runs the result callback, after which the field shows the
        // display name "keys.csv", not the full URI.
        ShadowLooper.idleMainLooper();
        assertEquals("keys.csv", ((TextView) alert.findViewById(android.R.id.edit)).getText().toString());
        ((CheckBox) alert.findViewById(R.id.delete_checkbox)).setChecked(true);
        // OK stores the URI and enqueues the import; the dialog then goes away, which the next
        // line waits for.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yields TRUE once the dialog is gone; await treats null as not yet.
        await(() -> dialog.getDialog() == null ? Boolean.TRUE : null);
        // The full URI string is stored, not the display name shown in the field.
        assertEquals(Uri.fromFile(file).toString(), AppSettings.getString2(R.string.key_srf_key_written_remote_file, ""));
        // The work is found by its worker class name tag; get(0) relies on this test having
        // enqueued only one.
        assertImported(WorkManager.getInstance(app).getWorkInfosByTag(ImportSrfKeysTask.class.getName()).get().get(0));
    }

    @Test
    public void keysDownloadedOverSftp() throws Exception {
        // A fresh temporary directory is the SFTP root; the file sits in keys/ so the typed import
        // directory "keys" leads to it.
        Path root = Files.createTempDirectory("sftp");
        Files.createDirectories(root.resolve("keys"));
        Files.write(root.resolve("keys").resolve("keys.csv"), csv().getBytes(StandardCharsets.UTF_8));
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        // Port 0 picks a free port, read back with getPort() once started.
        sshd.setPort(0);
        // The host key is generated into the root directory.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(root.resolve("host.key")));
        // Accepts only the credentials that typeFtpSettings types in.
        sshd.setPasswordAuthenticator((user, password, session) -> "reader".equals(user) && "secret1".equals(password));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Every session is rooted at root, so client paths are relative to it.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshd.start();
        try {
            // Protocol 2 selects SFTP.
            typeFtpSettings(2, sshd.getPort(), "secret1");
            // Only the bare file name is given; the file is reached through the import directory
            // typed above.
            assertImported(importKeys("keys.csv", ""));
        } finally {
            // stop(true) stops immediately, releasing the port even when an assertion failed.
            sshd.stop(true);
        }
    }

    /**
     * The FTP settings screen: the protocol (0 FTP, 1 FTPS, 2 SFTP), the server on this machine, user and password; then
     * the import/export screen: FTP import and export, from and to the directories "keys" and "logs".
     */
    private void typeFtpSettings(int protocol, int port, String password) throws InterruptedException {
        // Each screen gets its own activity; values go in through the preference UI so they are
        // stored just as the app stores them.
        SettingsActivity ftpSettings = Robolectric.buildActivity(SettingsActivity.class, SettingsActivity.makeStartIntent(app, FtpSettingsFragment.class)).setup().get();
        FtpSettingsFragment ftp = SettingsTest.screen(ftpSettings, FtpSettingsFragment.class);
        SettingsTest.choose(ftp, R.string.key_ftp_protocol, protocol);
        SettingsTest.typeInto(ftp, R.string.key_ftp_address, "127.0.0.1");
        SettingsTest.typeInto(ftp, R.string.key_ftp_port, String.valueOf(port));
        SettingsTest.typeInto(ftp, R.string.key_ftp_user, "reader");
        SettingsTest.typeInto(ftp, R.string.key_ftp_password, password);
        SettingsActivity transferSettings = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.makeStartIntent(app, ImportExportOptionsFragment.class)).setup().get();
        ImportExportOptionsFragment transfer = SettingsTest.screen(transferSettings, ImportExportOptionsFragment.class);
        // Entries are chosen by index, so reordering these lists changes what gets selected.
        SettingsTest.choose(transfer, R.string.key_import, 1);
        SettingsTest.choose(transfer, R.string.key_export, 2);
        SettingsTest.typeInto(transfer, R.string.key_ftp_import_directory, "keys");
        SettingsTest.typeInto(transfer, R.string.key_ftp_export_directory, "logs");
    }

    /** Exports a log file as the log settings screen enqueues it and waits for its end. */
    private WorkInfo exportLog(String name) throws Exception {
        // mkdirs first, since the log directory may not exist yet; the content names the file so
        // the uploaded copy can be matched.
        LogFiles.logDirectory().mkdirs();
        Files.write(new File(LogFiles.logDirectory(), name).toPath(), ("log of " + name).getBytes(StandardCharsets.UTF_8));
        return LogExportTest.export(app, LogExportWorker.class, name);
    }

    @Test
    public void keysAndLogsGoThroughAnFtpServerInTheTypedDirectories() throws Exception {
        // The temporary directory is the FTP user's home; keys and logs must both exist, as the
        // export writes into logs.
        Path root = Files.createTempDirectory("ftp");
        Files.createDirectories(root.resolve("keys"));
        Files.createDirectories(root.resolve("logs"));
        Files.write(root.resolve("keys").resolve("keys.csv"), csv().getBytes(StandardCharsets.UTF_8));
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        // An in-memory user manager holding the single test user.
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("reader");
        user.setPassword("secret1");
        user.setHomeDirectory(root.toString());
        // Without WritePermission the server would refuse the log upload.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        FtpServer ftpd = factory.createServer();
        ftpd.start();
        try {
            // Reads the port actually bound by listener "default" after start.
            int port = factory.getListener("default").getPort();
            // FTP, in active mode: the key file of the typed import directory.
            typeFtpSettings(0, port, "secret1");
            // The same assertion as the SFTP test, so both protocols must give the same result.
            assertImported(importKeys("keys.csv", ""));

            // The protocol setting's FTPS entry, in passive mode: the log lands in the typed export directory.
            typeFtpSettings(1, port, "secret1");
            WorkInfo exported = exportLog("SIRT_AB12CD34_20261201_101500.log");
            // The output message doubles as failure text.
            assertEquals(exported.getOutputData().getString("message"), WorkInfo.State.SUCCEEDED, exported.getState());
            // Matching content proves the upload went into the typed logs directory under its own
            // file name.
            assertEquals("log of SIRT_AB12CD34_20261201_101500.log",
                    new String(Files.readAllBytes(root.resolve("logs").resolve("SIRT_AB12CD34_20261201_101500.log")), StandardCharsets.UTF_8));

            // Same settings with a bad password: the export must fail with the authorization
            // message, not a generic one.
            typeFtpSettings(1, port, "wrong");
            // A second file name keeps this export apart from the earlier one.
            WorkInfo refused = exportLog("SIRT_AB12CD35_20261202_111500.log");
            assertEquals(WorkInfo.State.FAILED, refused.getState());
            assertEquals(app.getString(R.string.err_dialog_title_ftp_authorization_failed), refused.getOutputData().getString("message"));
        } finally {
            // Stopping in finally releases the port whatever the outcome.
            ftpd.stop();
        }
    }

    @Test
    public void wrongCipherKeyAndUnknownFileTypeShowTheirMessages() throws Exception {
        // ECB with PKCS5 padding, the method the XML names in CustomCryptoMethod.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The AES key is the first 16 bytes of NEW_KEY; the import below gets OLD_KEY's first 16
        // bytes instead, so decryption fails.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexUtil.hexToBytes(NEW_KEY.substring(0, 32)), "AES"));
        // The 32-byte key gets a full 16-byte PKCS5 padding block, so CipherValue holds 48 bytes
        // as 96 hex digits.
        String xml = "<Devices><Device><DinAddress>1010-1234567</DinAddress><CustomCryptoMethod>AES/ECB/PKCS5Padding</CustomCryptoMethod><CipherValue>"
                + HexUtil.bytesToHex(aes.doFinal(HexUtil.hexToBytes(NEW_KEY))) + "</CipherValue></Device></Devices>";
        File encrypted = new File(app.getFilesDir(), "keys.xml");
        Files.write(encrypted.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        // A file URI this time, not a bare name, so the file is read from local storage.
        WorkInfo wrongKey = importKeys(Uri.fromFile(encrypted).toString(), OLD_KEY.substring(0, 32));
        assertEquals(WorkInfo.State.FAILED, wrongKey.getState());
        // startsWith allows more text after the "File:" line, which names the file by its display
        // name.
        assertTrue(wrongKey.getOutputData().getString("message"),
                wrongKey.getOutputData().getString("message").startsWith(app.getString(R.string.err_import_encryption_keys_file_decryption) + "\nFile: keys.xml"));

        // The same valid CSV content under .txt must fail, so the format comes from the name, not
        // the content.
        File text = new File(app.getFilesDir(), "keys.txt");
        Files.write(text.toPath(), csv().getBytes(StandardCharsets.UTF_8));
        WorkInfo unknown = importKeys(Uri.fromFile(text).toString(), "");
        assertEquals(WorkInfo.State.FAILED, unknown.getState());
        assertTrue(unknown.getOutputData().getString("message"),
                unknown.getOutputData().getString("message").startsWith(app.getString(R.string.err_unsupported_import_format) + "\nFile: keys.txt"));
        // Neither failed import may leave a key for the address both files carry.
        assertTrue(app.database.getEncryptionKeys(MeterAddress.parseSrfAddressOrWmbus("1010-1234567"), Meter.AmrChannel.NORVOVIA_RF).isEmpty());
    }

    @Test
    public void sessionKeysOfThreeWeeksAreSyncedFromTheKeyServer() throws Exception {
        // Only known has keys on the SKS server; unknown has none.
        long known = MeterAddress.parseSrfAddressOrWmbus("1010-1234567");
        long unknown = MeterAddress.parseSrfAddressOrWmbus("1010-1234568");
        SksServer sks = new SksServer("sks-user", "sks-secret");
        String[] weeks = {"PREV", "CURRENT", "NEXT"};
        // One key per week label: NEW_KEY without its first byte plus "0" and i, so for i = 1 the
        // 62 remaining digits gain "01", giving 64 digits and a distinct key per week. The map key
        // is the known address without its dash.
        for (int i = 0; i < weeks.length; i++) {
            sks.keys.put(weeks[i], new HashMap<>(Collections.singletonMap("10101234567", NEW_KEY.substring(2) + "0" + i)));
        }
        // start() returns the bound port; one base URL serves as both the SKS and the Keycloak
        // address.
        String address = "http://127.0.0.1:" + sks.start();
        try {
            // What the SKS settings screen stores.
            AppSettings.getPreferences().putStringForResource(R.string.key_sks_address, address);
            AppSettings.getPreferences().putStringForResource(R.string.key_keycloak_address, address);
            AppSettings.getPreferences().putStringForResource(R.string.key_sks_username, "sks-user");
            AppSettings.getPreferences().putStringForResource(R.string.key_sks_password, "sks-secret");
            AppSettings.getPreferences().putBoolean(app.getString(R.string.key_sks_enabled), true);
            // The meters of the user's routes are the devices asked for.
            Route route = new Route();
            // The assignments below link each meter to this route by id 7.
            route.setId(7);
            route.setName("R7");
            route.setUserId(1);
            route.setStartDate(1000L);
            route.setRequirePhoto(Route.RequirePhoto.NOT_REQUIRED);
            app.database.saveRoute(route);
            // Both meters sit on route 7, so two devices are asked for and the server knows only
            // one.
            for (long device : new long[]{known, unknown}) {
                Meter meter = new Meter();
                meter.setSiteId("S" + device);
                meter.setAmrChannel(Meter.AmrChannel.NORVOVIA_RF);
                meter.setSrfAddress(device);
                app.database.saveMeter(meter);
                MeterAssignment assignment = new MeterAssignment();
                assignment.setSiteId("S" + device);
                assignment.setRouteId(7);
                assignment.setSequence(1);
                app.database.saveMeterAssignment(assignment);
            }
            // The encryption settings: tap "import session keys" and confirm.
            EncryptionSettingsFragment settings = openEncryptionSettings();
            settings.findPreference(app.getString(R.string.key_sks_import_keys)).performClick();
            // The confirmation dialog lives in the fragment's child manager under this tag.
            DialogFragment confirm = await(() -> (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("ConfirmationDialogFragment"));
            // Idling shows the dialog so its buttons exist before the click.
            ShadowLooper.idleMainLooper();
            ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Polls until exactly one task with this tag exists and has finished; a failed future
            // is rethrown unchecked so the lambda throws nothing checked.
            WorkInfo info = await(() -> {
                try {
                    List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(SksImportSessionKeysTask.class.getName()).get();
                    return infos.size() == 1 && infos.get(0).getState().isFinished() ? infos.get(0) : null;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            // The message is filled with 2 and 3, then the plural form for count 1.
            assertEquals(app.getString(R.string.sks_devices_updated, 2, 3) + "\n"
                    + app.getResources().getQuantityString(R.plurals.sks_devices_unknown, 1, 1), info.getOutputData().getString("message"));
            EncryptionKeys stored = app.database.getEncryptionKeys(known, Meter.AmrChannel.NORVOVIA_RF);
            // All three weeks' keys are stored for the known device.
            assertEquals(3, stored.size());
            // The first stored key ends in "01", the CURRENT week's key (i = 1), not PREV's.
            assertEquals(NEW_KEY.substring(2) + "01", HexUtil.bytesToHex(stored.get(0).getKeyBytes()).toLowerCase());

            AppSettings.getPreferences().putStringForResource(R.string.key_sks_password, "wrong");
            // Called directly with the known device in the second array and empty others; the
            // returned work id is awaited.
            WorkInfo refused = AppHost.awaitWork(app, SksImportSessionKeysTask.updateSessionKeys(app, new long[0], new long[]{known}, new long[0]));
            assertEquals(app.getString(R.string.sks_keycloak_unauthorized_error), refused.getOutputData().getString("message"));
        } finally {
            // Stopping in finally releases the port.
            sks.stop();
        }
    }
}
