/*
 * Runs the log export workers against real local servers and checks what arrives at each target.
 * Each test starts a stub read server on a free port, points a fresh application at it through
 * AppHost.start, and writes three small log files into the log directory. A test then stores the
 * export preferences and enqueues a one-time work request through the static export helper, tagged
 * and filled the way the log settings screen builds one. It waits on WorkManager until the work
 * has finished and checks the work's state and its "message" output. It also checks what reached
 * the copy directory, SMTP server, SFTP root or read server.
 */
package app.support;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.norvovia.common.preference.activity.SettingsActivity;
import com.norvovia.common.preference.fragment.LogExportWorker;
import com.norvovia.read.AppHost;
import com.norvovia.read.HiltReadApplicationImpl;
import com.norvovia.read.R;
import com.norvovia.read.login.LoginActivity;
import com.norvovia.read.preference.fragment.CmLogExportWorker;
import com.norvovia.read.preference.fragment.LogSettingsFragment;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.logs.LogFiles;
import app.meter.AppSettings;
import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import stubs.keystore.AndroidKeyStoreProvider;
import stubs.server.ReadServer;

import static com.norvovia.read.AppHost.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Exporting the selected SIRT log files: by the configured method (LogExportWorker, as the common log settings screen enqueues it) and to the read server (CmLogExportWorker, the read app's log screen). */
@RunWith(RobolectricTestRunner.class)
public class LogExportTest {
    /**
     * Three log names of the form SIRT_<id>_<digits>_<digits>.log. The upload test expects the
     * read server to receive each name's part up to its second underscore, e.g. SIRT_AB12CD34 for
     * the first.
     */
    private static final String[] LOGS = {"SIRT_AB12CD34_20261201_101500.log", "SIRT_AB12CD35_20261202_111500.log", "SIRT_AB12CD36_20261203_121500.log"};
    /**
     * JUnit makes a new test instance per test, so each test gets its own stub server, which start
     * binds and stop releases.
     */
    private final ReadServer server = new ReadServer();
    private HiltReadApplicationImpl app;

    /**
     * Installs the stub AndroidKeyStore provider once for the class, before any test creates the
     * application.
     */
    @BeforeClass
    public static void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void start() throws Exception {
        // Port 0 lets the stub server take a free port, which it returns. That port goes to
        // AppHost.start, so the stored server settings and the live server URL point at it.
        int port = server.start(0);
        app = AppHost.start(port);
        // The files are written after AppHost.start, so they sit in the log directory of the new
        // application.
        File dir = LogFiles.logDirectory();
        dir.mkdirs();
        // Each file holds "log of " plus its own name in UTF-8, so the assertions can tell which
        // file arrived where; e.g. LOGS[2] holds "log of SIRT_AB12CD36_20261203_121500.log".
        for (String name : LOGS) {
            Files.write(new File(dir, name).toPath(), ("log of " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void stop() {
        // Only the read server is stopped here. The mail and SFTP servers are stopped in the
        // finally blocks of their own tests.
        server.stop();
    }


    private WorkInfo export(Class<? extends ListenableWorker> worker, String... names) throws InterruptedException {
        return export(app, worker, names);
    }

    /** Runs the export of the given files as the log settings screen enqueues it, and waits for its end. */
    public static WorkInfo export(Context app, Class<? extends ListenableWorker> worker, String... names) throws InterruptedException {
        // The tag lets the upload test find every export work by WorkManager tag. The names go in
        // as a string array, so a call with no names stores an empty array, which the copy test
        // expects to fail.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).addTag(LogExportWorker.TAG_LOG_EXPORT)
                .setInputData(new Data.Builder().putStringArray(LogExportWorker.INPUT_DATA_LOG_FILE_NAMES, names).build()).build();
        WorkManager.getInstance(app).enqueue(request);
        // Polls with the main looper idled until the work reaches a finished state (succeeded,
        // failed or cancelled). After 600 rounds of about 50 ms it fails with "timed out".
        return AppHost.awaitWork(app, request.getId());
    }

    @Test
    public void selectedLogsAreCopiedToTheExportDirectory() throws Exception {
        // With local storage chosen as the export method, key_export_directory tells the worker
        // where to copy, here a directory under the app's files dir.
        File target = new File(app.getFilesDir(), "export");
        target.mkdirs();
        AppSettings.getPreferences().putStringForResource(R.string.key_export, app.getString(R.string.import_export_method_local_storage_value));
        AppSettings.getPreferences().putStringForResource(R.string.key_export_directory, target.getPath());
        WorkInfo info = export(LogExportWorker.class, LOGS[0], LOGS[2]);
        // The worker's "message" output is the assertion message, so a failed export reports its
        // reason.
        assertEquals(info.getOutputData().getString("message"), WorkInfo.State.SUCCEEDED, info.getState());
        String[] copied = target.list();
        // File.list gives no set order, so the names are sorted before comparing. LOGS[1] was not
        // selected and must not be there.
        Arrays.sort(copied);
        assertArrayEquals(new String[]{LOGS[0], LOGS[2]}, copied);
        assertEquals("log of " + LOGS[2], new String(Files.readAllBytes(new File(target, LOGS[2]).toPath()), StandardCharsets.UTF_8));

        // With no names the worker fails and reports toast_nothing_to_export instead of succeeding
        // with nothing copied.
        WorkInfo none = export(LogExportWorker.class);
        assertEquals(WorkInfo.State.FAILED, none.getState());
        assertEquals(app.getString(R.string.toast_nothing_to_export), none.getOutputData().getString("message"));
    }

    @Test
    public void selectedLogsAreUploadedToTheReadServerOnceLoggedIn() throws Exception {
        // The user exists on the server, but the app has not logged in yet. The first upload must
        // therefore fail with authentication_required, and the final check sees only the two later
        // uploads.
        server.addUser("reader", "secret1");
        WorkInfo refused = export(CmLogExportWorker.class, LOGS[1]);
        assertEquals(WorkInfo.State.FAILED, refused.getState());
        assertEquals(app.getString(R.string.authentication_required), refused.getOutputData().getString("message"));

        // Logs in through the form. The login screen starting its next activity is taken as the
        // sign that login has completed.
        LoginActivity activity = AppHost.typeAndLogIn(app, "reader", "secret1").get();
        await(() -> shadowOf(activity).getNextStartedActivity());

        // The log settings screen: tap the log files entry, tick two of the three files, OK.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.makeStartIntent(app, LogSettingsFragment.class)).setup().get();
        // await polls until the settings activity has attached the fragment and created its view,
        // since findPreference and its dialog need both.
        LogSettingsFragment screen = await(() -> (LogSettingsFragment) settings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LogSettingsFragment && f.getView() != null).findFirst().orElse(null));
        // Clicking the log files preference opens its multi-choice dialog as a DialogFragment
        // under the androidx preference dialog tag, which the next step looks up.
        screen.findPreference(app.getString(R.string.key_comm_logs_to_send)).performClick();
        AlertDialog dialog = await(() -> {
            DialogFragment shown = (DialogFragment) screen.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
            return shown == null ? null : (AlertDialog) shown.getDialog();
        });
        // Idling the main looper lays out the dialog's list, so getChildAt returns the row views
        // that the clicks need.
        ShadowLooper.idleMainLooper();
        // Rows 0 and 1 are ticked. The final assertion expects these to be LOGS[0] and LOGS[1].
        for (int item : new int[]{0, 1}) {
            dialog.getListView().performItemClick(dialog.getListView().getChildAt(item), item, item);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two works carry the export tag: the refused one from the start of this test and the one
        // the dialog's OK enqueued. So this waits until both have finished, then takes the first
        // that did not fail, or the first one if both failed.
        WorkInfo info = await(() -> {
            try {
                List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(LogExportWorker.TAG_LOG_EXPORT).get();
                return infos.size() == 2 && infos.stream().allMatch(i -> i.getState().isFinished())
                        ? infos.stream().filter(i -> i.getState() != WorkInfo.State.FAILED).findFirst().orElse(infos.get(0)) : null;
            } catch (Exception e) {
                // Future.get throws checked exceptions, which a Supplier cannot, so they are
                // wrapped.
                throw new IllegalStateException(e);
            }
        });
        // Each upload the stub server recorded becomes "sirtName:logData", sorted so that upload
        // order does not matter. The expected log data ends with a newline that the file itself
        // does not have.
        List<String> sent = server.logs.stream().map(log -> log.get("sirtName").getAsString() + ":" + log.get("logData").getAsString())
                .sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("SIRT_AB12CD34:log of " + LOGS[0] + "\n", "SIRT_AB12CD35:log of " + LOGS[1] + "\n"), sent);
    }

    private static void set(int key, String value) {
        AppSettings.getPreferences().putStringForResource(key, value);
    }

    @Test
    public void selectedLogsAreMailedAndAnUnreachableSmtpServerShowsItsMessage() throws Exception {
        // Port 0 makes GreenMail take a free SMTP port, which getSmtp().getPort() reads back for
        // the mail port setting.
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        // Login and password match the key_mail_username and key_mail_password values stored
        // below.
        mail.setUser("reader@example.com", "reader@example.com", "mailpass");
        // What the import/export and SMTP settings screens store.
        set(R.string.key_export, app.getString(R.string.import_export_method_email_value));
        set(R.string.key_mail_host, "127.0.0.1");
        set(R.string.key_mail_port, String.valueOf(mail.getSmtp().getPort()));
        set(R.string.key_mail_username, "reader@example.com");
        set(R.string.key_mail_password, "mailpass");
        set(R.string.key_mail_export_recipient, "office@example.com");
        WorkInfo info;
        MimeMessage[] received;
        // The messages are read before the finally block stops the server, so the later export in
        // this test finds no server listening.
        try {
            info = export(LogExportWorker.class, LOGS[0], LOGS[2]);
            received = mail.getReceivedMessages();
        } finally {
            mail.stop();
        }
        assertEquals(info.getOutputData().getString("message"), WorkInfo.State.SUCCEEDED, info.getState());
        assertEquals(1, received.length);
        assertEquals(app.getString(R.string.mail_export_subject), received[0].getSubject());
        assertEquals("office@example.com", received[0].getAllRecipients()[0].toString());
        // The message is multipart. Part 0 is not checked; each later part must be one attachment,
        // whose file name and content match the selected files in order.
        MimeMultipart parts = (MimeMultipart) received[0].getContent();
        List<String> attached = new ArrayList<>();
        for (int i = 1; i < parts.getCount(); i++) {
            BodyPart part = parts.getBodyPart(i);
            attached.add(part.getFileName() + ":" + new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(Arrays.asList(LOGS[0] + ":log of " + LOGS[0], LOGS[2] + ":log of " + LOGS[2]), attached);

        // The SMTP server is gone now.
        WorkInfo failed = export(LogExportWorker.class, LOGS[1]);
        // With nothing listening on the port, the worker fails with
        // err_dialog_could_not_send_email.
        assertEquals(WorkInfo.State.FAILED, failed.getState());
        assertEquals(app.getString(R.string.err_dialog_could_not_send_email), failed.getOutputData().getString("message"));
    }

    @Test
    public void selectedLogsAreUploadedOverSftpAndAWrongPasswordShowsItsMessage() throws Exception {
        // A fresh temp directory serves as both the SFTP file root and the place for the host key.
        Path root = Files.createTempDirectory("sftp");
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        // The host key file lands in root itself, but the assertions list only root/logs, so it
        // does not show up there.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(root.resolve("host.key")));
        // Accepts only user "reader" with password "secret1", the values stored below; any other
        // pair is refused.
        sshd.setPasswordAuthenticator((user, password, session) -> "reader".equals(user) && "secret1".equals(password));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Every session sees root as its file system, so the remote directory "logs" is root/logs.
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshd.start();
        try {
            // What the import/export and FTP settings screens store.
            set(R.string.key_export, "ftp");
            set(R.string.key_ftp_protocol, app.getString(R.string.ftp_protocol_value_sftp));
            set(R.string.key_ftp_address, "127.0.0.1");
            set(R.string.key_ftp_port, String.valueOf(sshd.getPort()));
            set(R.string.key_ftp_export_directory, "logs");
            set(R.string.key_ftp_user, "reader");
            set(R.string.key_ftp_password, "secret1");
            WorkInfo info = export(LogExportWorker.class, LOGS[0], LOGS[1]);
            assertEquals(info.getOutputData().getString("message"), WorkInfo.State.SUCCEEDED, info.getState());
            // Nothing in the test creates root/logs, so the export must create it, or list() gives
            // null and the sort fails.
            String[] uploaded = root.resolve("logs").toFile().list();
            Arrays.sort(uploaded);
            assertArrayEquals(new String[]{LOGS[0], LOGS[1]}, uploaded);
            assertEquals("log of " + LOGS[1], new String(Files.readAllBytes(root.resolve("logs").resolve(LOGS[1])), StandardCharsets.UTF_8));

            set(R.string.key_ftp_password, "wrong");
            WorkInfo refused = export(LogExportWorker.class, LOGS[2]);
            assertEquals(WorkInfo.State.FAILED, refused.getState());
            assertEquals(app.getString(R.string.err_dialog_title_ftp_authorization_failed), refused.getOutputData().getString("message"));
            // After the refused login no file may be written, checked by LOGS[2] being absent.
            assertFalse(root.resolve("logs").resolve(LOGS[2]).toFile().exists());
        } finally {
            // stop(true) stops the server at once rather than waiting for open sessions.
            sshd.stop(true);
        }
    }
}
