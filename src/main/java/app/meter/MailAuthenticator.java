package app.meter;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Reads username and password from the sender at each request, so later configure() calls affect
 * later sessions.
 */
public final class MailAuthenticator extends Authenticator {
    public final MailSender config;

    public MailAuthenticator(MailSender mailSender) {
        super();
        this.config = mailSender;
    }

    @Override // javax.mail.Authenticator
    public final PasswordAuthentication getPasswordAuthentication() {
        MailSender mailSender = this.config;
        return new PasswordAuthentication(mailSender.username, mailSender.password);
    }
}
