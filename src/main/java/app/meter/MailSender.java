package app.meter;

import android.content.Context;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.exception.EmailConfigurationMissingException;
import com.norvovia.common.exception.EmailException;
import com.norvovia.common.exception.SmtpConfigurationMissingException;

import java.io.File;
import java.util.Properties;
import java.util.SortedSet;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * configure() must run before sendEmail(). Otherwise host is null and the emptiness check throws
 * NullPointerException.
 */
public final class MailSender {
    public String host;
    public String password;
    public String port;
    public Properties sessionProperties;
    public String username;

    /**
     * Missing settings read as empty strings, which sendEmail() then rejects.
     */
    public final void configure(Context context) {
        HybridPreferenceDataStore dataStore = AppSettings.getPreferences();
        this.host = dataStore.getStringForResource(ResourceIds.string.key_mail_host, "");
        this.port = dataStore.getStringForResource(ResourceIds.string.key_mail_port, "");
        String security = dataStore.getStringForResource(ResourceIds.string.key_mail_security, "");
        this.username = dataStore.getStringForResource(ResourceIds.string.key_mail_username, "");
        this.password = dataStore.getStringForResource(ResourceIds.string.key_mail_password, "");
        this.sessionProperties = new Properties();
        // SMTPS starts TLS at connect on the configured port. STARTTLS upgrades a plain
        // connection. Any other value sets neither property.
        if (security.equals(context.getString(ResourceIds.string.mail_smtps_value))) {
            this.sessionProperties.put("mail.smtp.ssl.enable", "true");
            this.sessionProperties.put("mail.smtp.socketFactory.port", this.port);
            this.sessionProperties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        } else if (security.equals(context.getString(ResourceIds.string.mail_starttls_value))) {
            this.sessionProperties.put("mail.smtp.starttls.enable", "true");
        }
        this.sessionProperties.put("mail.smtp.host", this.host);
        this.sessionProperties.put("mail.smtp.port", this.port);
        // Values are milliseconds passed as strings: 20 s read timeout, 60 s connect timeout.
        this.sessionProperties.put("mail.smtp.timeout", String.valueOf(20000));
        this.sessionProperties.put("mail.smtp.connectiontimeout", String.valueOf(60000));
        // Authentication is always requested. MailAuthenticator supplies the credentials.
        this.sessionProperties.put("mail.smtp.auth", "true");
        javax.activation.MailcapCommandMap commandMap = (javax.activation.MailcapCommandMap) javax.activation.CommandMap.getDefaultCommandMap();
        // Mailcap entries mapping text, multipart and rfc822 types to the com.sun.mail handlers.
        commandMap.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        commandMap.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        commandMap.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        commandMap.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        commandMap.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        // Install the mail content handlers as the default command map.
        Class<javax.activation.CommandMap> commandMapClass = javax.activation.CommandMap.class;
        synchronized (commandMapClass) {
            SecurityManager securityManager = System.getSecurityManager();
            // A refused checkSetFactory is rethrown unless this class has a non-bootstrap loader
            // with a parent, shared with the map class.
            if (securityManager != null) {
                try {
                    securityManager.checkSetFactory();
                } catch (SecurityException e) {
                    ClassLoader classLoader = commandMapClass.getClassLoader();
                    if (classLoader == null || classLoader.getParent() == null
                            || classLoader != javax.activation.MailcapCommandMap.class.getClassLoader()) {
                        throw e;
                    }
                }
            }
            javax.activation.CommandMap.setDefaultCommandMap(commandMap);
        }
    }

    /**
     * SmtpConfigurationMissingException if host, port, username or password is empty, checked
     * before the recipient. EmailConfigurationMissingException if the recipient is empty. Any
     * MessagingException becomes EmailException.
     */
    public final void sendEmail(String recipient, String subject, String body, SortedSet attachments) throws EmailException {
        if (!this.host.isEmpty() && !this.port.isEmpty() && !this.username.isEmpty() && !this.password.isEmpty()) {
            if (recipient.isEmpty()) {
                throw new EmailConfigurationMissingException("Export email address not set");
            }
            Session session = Session.getInstance(this.sessionProperties, new MailAuthenticator(this));
            try {
                MimeMessage mimeMessage = new MimeMessage(session);
                // username is also the From address, so it must parse as an address.
                mimeMessage.setFrom(new InternetAddress(this.username));
                mimeMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
                mimeMessage.setSubject(subject);
                MimeMultipart mimeMultipart = new MimeMultipart();
                mimeMessage.setContent(mimeMultipart);
                MimeBodyPart mimeBodyPart = new MimeBodyPart();
                mimeBodyPart.setText(body);
                mimeMultipart.addBodyPart(mimeBodyPart);
                // A null or empty set sends the body only. Only the first element's type is
                // checked. Files are attached in the set's sort order.
                if (attachments != null && attachments.size() > 0) {
                    if (attachments.iterator().next() instanceof File) {
                        for (File file : (SortedSet<File>) attachments) {
                            MimeBodyPart mimeBodyPart2 = new MimeBodyPart();
                            mimeBodyPart2.setDataHandler(new javax.activation.DataHandler(new javax.activation.FileDataSource(file)));
                            mimeBodyPart2.setFileName(file.getName());
                            mimeMultipart.addBodyPart(mimeBodyPart2);
                        }
                    }
                }
                Transport.send(mimeMessage);
            } catch (MessagingException e) {
                throw new EmailException("Unable to send email", e);
            }
        } else {
            throw new SmtpConfigurationMissingException("SMTP not properly configured");
        }
    }
}
