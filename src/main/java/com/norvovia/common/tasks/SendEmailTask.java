/*
 * Worker that sends one email using the Subject, Message and ToAddress input values. It runs
 * MailSender in the foreground and reports the outcome as a "message" string in its output Data.
 * An EmailException becomes a failure result with a message chosen from its cause or its type. An
 * unrecognised case becomes a failure with empty data.
 */
package com.norvovia.common.tasks;

import app.logs.AppLogger;

import app.meter.MailSender;

import android.content.Context;
import android.content.pm.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkerParameters;

import com.norvovia.common.R;
import com.norvovia.common.ResourceIds;
import com.norvovia.common.exception.EmailException;
import com.norvovia.common.exception.SmtpConfigurationMissingException;

import java.util.LinkedHashMap;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;

public class SendEmailTask extends ForegroundWorker {
    public final String subject;
    public final String message;
    public final String toAddress;

    public SendEmailTask(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        Data inputData = params.getInputData();
        subject = inputData.getString("Subject");
        message = inputData.getString("Message");
        toAddress = inputData.getString("ToAddress");

        // A missing key fails construction before any work runs, so doActualWork can rely on all
        // three fields being non-null.
        if (subject == null || message == null || toAddress == null) {
            throw new IllegalArgumentException("Required parameters not provided.");
        }
    }

    @Override
    public Result doActualWork() {
        MailSender mailSender = new MailSender();
        try
        {
            // configure must run before sendEmail. Only EmailException is caught below, so any
            // other exception leaves doActualWork.
            mailSender.configure(getApplicationContext());
            mailSender.sendEmail(toAddress, subject, message, null);
            LinkedHashMap<String, Object> resultMap = new LinkedHashMap<>();
            resultMap.put("message", getApplicationContext().getString(R.string.toast_email_sent));
            Data output = new Data.Builder().putAll(resultMap).build();
            return Result.success(output);
        }
        catch(EmailException exception)
        {
            AppLogger.ErrorReporter.warn("SendEmailTask", "Failed to send email.", exception);
            int stringId;
            // AuthenticationFailedException and SendFailedException are subclasses of
            // MessagingException in JavaMail, so they are tested first. An authentication failure
            // would otherwise get the generic connection message.
            if (exception.getCause() != null && exception.getCause() instanceof AuthenticationFailedException) {
                stringId = R.string.toast_login_or_pwd_incorrect;
            }
            else if (exception.getCause() != null && exception.getCause() instanceof SendFailedException)
            {
                stringId = R.string.toast_email_send_failed;
            }
            else if (exception.getCause() != null && exception.getCause() instanceof MessagingException)
            {
                stringId = R.string.toast_connection_failed;
            }
            else if (exception instanceof SmtpConfigurationMissingException)
            {
                stringId = R.string.toast_configuration_missing;
            }
            else
            {
                AppLogger.ErrorReporter.error(
                        new RuntimeException("Unhandled EmailException case.", exception), "SendEmailTask");
                // The failure carries no "message" key, so the caller gets no text for this case.
                return Result.failure(new Data.Builder().build());
            }

            Data.Builder data = new Data.Builder();
            data.putString("message", getApplicationContext().getString(stringId));
            return Result.failure(data.build());
        }
    }

    /**
     * The foreground service type is data sync, matching the other workers in this package.
     */
    @Override
    public int getForegroundServiceType() {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
    }

    @Override
    public CharSequence getNotificationTitle() {
        return getString(R.string.mail_test_email_subject);
    }

    @Override
    public CharSequence getNotificationText() {
        return getString(R.string.mail_progress_dialog_text);
    }

    @Override
    public int getNotificationIcon() {
        return ResourceIds.drawable.settings_icon_email;
    }

}
