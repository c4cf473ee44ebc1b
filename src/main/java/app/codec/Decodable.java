package app.codec;

import com.norvovia.common.model.EncryptionKey;

/**
 * A frame whose payload can be decrypted with a version 2 key: the control field, CI field, time
 * and address give the CCM nonce (app.meter2.CcmCipher.buildNonce), the payload and MAC the
 * input.
 */
public interface Decodable
{
    byte getControlField();

    byte getCiField();

    /** Nonce time, seconds since 2000-01-01 UTC. */
    long getTimestamp();

    long getIdentifier();

    byte[] getPayload();

    void setPayload(byte[] payload);

    byte[] getMac();

    void setKey(EncryptionKey key);
}
