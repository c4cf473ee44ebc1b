package app.dispatch;

import android.util.Log;

import app.logging.LogConfig;
import app.meter2.Logger2;
import app.telegram.ListTelegram;

import com.norvovia.sirt.exception.InvalidAckTelegramException;
import com.norvovia.sirt.exception.SirtCommunicationException;
import com.norvovia.sirt.exception.SirtTimeoutException;

import java.util.Iterator;

import org.joda.time.DateTimeUtils;

/**
 * The write thread of a SIRT session (the app's own branch of DispatchTask, type 0). The PAM pool
 * goes in secondary and the RAC pool in tertiary, and both pools share the session in primary.
 */
public final class SirtWriteTask implements Runnable {

    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public SirtWriteTask(SirtSession session) {
        primary = session;
        secondary = new TelegramPool(session, session.telegramsByAddress, session.pamQueue,
                (byte) -126, (byte) -127);
        tertiary = new TelegramPool(session, session.sentRacByAddress, session.racQueue,
                (byte) -117, (byte) -120);
    }

    public void sendAck() throws InvalidAckTelegramException, SirtTimeoutException, SirtCommunicationException {
        SirtSession sirtSession = (SirtSession) this.primary;
        ((TelegramPool) this.secondary).processAcknowledgements(sirtSession.bupByAddress, sirtSession.pamResponseByAddress);
    }

    /**
     * Holds the racsWaitingForFep lock for the whole scan, so iterator.remove and the retry
     * counters are changed under that one monitor. A telegram counts as timed out only when
     * baseTime (the expected FEP time) is non-zero and more than 5000 ms have passed. An index
     * (retries left) of -1 means retry forever, 0 drops it, and a positive value resends it and
     * counts down. Any other negative value drops it and logs an error. With index 2 it is resent
     * twice, and the third timeout removes it.
     */
    public void retryTimedOutTelegrams()
            throws InvalidAckTelegramException, SirtTimeoutException, SirtCommunicationException {
        SirtSession sirtSession = (SirtSession) this.primary;
        synchronized (sirtSession.racsWaitingForFep) {
            Iterator iterator = sirtSession.racsWaitingForFep.iterator();
            while (iterator.hasNext()) {
                ListTelegram telegram = (ListTelegram) iterator.next();
                long now = DateTimeUtils.currentTimeMillis();
                long sentAt = telegram.baseTime;
                if (sentAt != 0L && sentAt + 5000L < now) {
                    int retries = telegram.index;
                    if (retries == -1) {
                        Logger2.debug("f", "FEP telegram timed out, but it has infinite retries, first hop address: "
                                + telegram.getAddress());
                        sirtSession.addRac(telegram);
                        // Setting baseTime to 0 takes the telegram out of the timeout check until
                        // baseTime is set again, so it is not resent on every 500 ms pass.
                        telegram.baseTime = 0L;
                        continue;
                    }
                    if (retries == 0) {
                        Logger2.debug("f",
                                "FEP telegram timed out, no other retries -> removing item, first hop address: "
                                + telegram.getAddress());
                        iterator.remove();
                        // The first hop is dropped only when the telegram itself is removed, never
                        // on a plain resend.
                        sirtSession.removeRac(telegram.getAddress());
                        continue;
                    }
                    if (retries > 0) {
                        Logger2.debug("f", "FEP telegram timed out, remaining retries: " + retries
                                + ", first hop address: " + telegram.getAddress());
                        sirtSession.addRac(telegram);
                        telegram.baseTime = 0L;
                        telegram.index--;
                        continue;
                    }
                    Logger2.error("f", "FEP telegram timed out, removing item, because of unknown RAC retry value: "
                            + retries);
                    iterator.remove();
                    sirtSession.removeRac(telegram.getAddress());
                }
            }
        }
        ((TelegramPool) this.tertiary).processAcknowledgements(((SirtSession) this.primary).bupByAddress, null);
    }


    // Write loop for a SIRT session. Each pass retries timed-out telegrams, sends pending
    // acks, then sleeps 500 ms. A timeout or an invalid ack restarts the pass at once
    // without the sleep. A communication error closes the connection. An interrupt ends
    // the loop without closing it. The loop also ends as soon as the session stops
    // reporting connected.
    @Override
    public void run() {
        Logger2.debug("f", "write thread started");
        while (true) {
            SirtSession sirtSession = (SirtSession) this.primary;
            if (!sirtSession.connected) {
                break;
            }
            try {
                this.retryTimedOutTelegrams();
                this.sendAck();
                Thread.sleep(500L);
                continue;
            } catch (InterruptedException interruptedException) {
                Logger2.debug("f", "write thread interrupted");
            } catch (SirtTimeoutException sirtTimeoutException) {
                Logger2.debug("f", "ACK timed out: " + sirtTimeoutException.getMessage());
                continue;
            } catch (InvalidAckTelegramException invalidAckTelegramException) {
                Logger2.debug("f", "Invalid ack: " + invalidAckTelegramException.getMessage());
                continue;
            } catch (SirtCommunicationException sirtCommunicationException) {
                // The verbose log is written only while the session still reports
                // connected. closeConnection is called in either case.
                if (sirtSession.connected) {
                    LogConfig logConfig = Logger2.config;
                    if (logConfig != null && logConfig.verbose) {
                        Log.v("f", "Sirt write thread ends with exception ", sirtCommunicationException);
                    }
                }
                sirtSession.closeConnection();
            }
            break;
        }
        Logger2.debug("f", "write thread ended");
        return;
    }
}
