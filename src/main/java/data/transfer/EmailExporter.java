/*
 * Sends a sorted set of files as one email, to the recipient held in settings and with the subject
 * from resources. It then deletes the files and returns how many there were. The mail sender is
 * configured once, in the constructor.
 */
package data.transfer;

import app.meter.AppSettings;
import app.meter.MailSender;

import android.content.Context;

import com.norvovia.common.R;
import com.norvovia.common.exception.EmailException;
import com.norvovia.common.exception.NoFilesToSendException;

import java.io.File;
import java.util.SortedSet;

/**
 * Email exporter implementation. This class can send out the generated files via email and deletes
 * them afterwards.
 */
public final class EmailExporter implements FileExporter {
  public final Context context;
  public final MailSender mailSender;

  public EmailExporter(Context context) {
    this.context = context;
    mailSender = new MailSender();
    mailSender.configure(context);
  }

  @Override
  public final int exportFiles(SortedSet<File> files) throws EmailException, NoFilesToSendException {
    if (files.isEmpty()) {
      throw new NoFilesToSendException();
    }

    // An unset recipient falls back to an empty string, which is passed to sendEmail as it is.
    String recipient = AppSettings.getString2(R.string.key_mail_export_recipient, "");
    String subject = context.getString(R.string.mail_export_subject);

    mailSender.sendEmail(recipient, subject, "", files);
    int fileCount = files.size();

    // Deletion starts only after sendEmail returns, so an EmailException leaves every file in
    // place.
    for (File file : files) {
      file.delete();
    }

    return fileCount;
  }
}
