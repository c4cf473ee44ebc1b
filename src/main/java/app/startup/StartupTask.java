package app.startup;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The start-up job that the application submits to its executor at the end of onCreate
 * (job number 25). It installs the Bouncy Castle provider as "BC", first in the provider list:
 * the telegram decryption asks for "BC" by name (AES/CTR, AES/CCM), and the "BC" that Android
 * ships is a stripped copy without those ciphers, so that one is removed first. Building the
 * provider is slow, which is why it runs off the main thread.
 */
public final class StartupTask implements Runnable {
    public final Object application;
    public final int job;

    public StartupTask(Object application, int job) {
        this.application = application;
        this.job = job;
    }

    @Override
    public void run() {
        Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }
}
