/*
 * PAM telegram that rebuilds its bytes on each getBytes call by encoding a timestamp command. The
 * encoded command is wrapped with a header and framed for the command's device id with its
 * encryption key and repeatable flag. The command is transient. When it is missing, as after
 * deserialization, a TimestampRequest with useSendTime set is built again from the stored source
 * id and key.
 */
package app.telegram;

import com.norvovia.common.model.EncryptionKey;

import java.nio.ByteBuffer;

import app.meter2.MessageFrameBuilder;
import app.protocol.command.TimestampCommand;
import app.protocol.command.TimestampRequest;
import app.request.ChainedRequestBuilder;

public final class EncryptingTelegram extends PamTelegram
{
    public transient TimestampCommand command;
    public final long sourceId;
    public final EncryptionKey key;
    
    public EncryptingTelegram(final TimestampCommand command, final PamTelegram pamTelegram) {
        super(pamTelegram.bytes);
        this.command = command;
        this.label = pamTelegram.label;
        this.sourceId = command.deviceId;
        this.key = command.getEncryptionKey();
    }
    
    @Override
    public final byte[] getBytes() {
        if (this.command == null) {
            final TimestampRequest timestampRequest = new TimestampRequest();
            timestampRequest.useSendTime = true;
            timestampRequest.srfAddress = this.sourceId;
            final ChainedRequestBuilder requestBuilder = (TimestampRequest)timestampRequest.builder;
            requestBuilder.encryptionKey = this.key;
            this.command = (TimestampCommand)((TimestampRequest)requestBuilder.builder).build();
        }
        final ByteBuffer value = MessageFrameBuilder.wrapWithHeader(ByteBuffer.wrap(this.command.encode()), this.command.code);
        final byte[] bytes = MessageFrameBuilder.buildMessage(this.command.deviceId, value.array(), this.command.getEncryptionKey(), this.command.repeatable).bytes;
        final byte[] bytes2 = this.bytes;
        // The new frame is copied over the existing array for its full length, so the built
        // message must be at least that long; buffer is then rewrapped over the updated array.
        System.arraycopy(bytes, 0, bytes2, 0, bytes2.length);
        this.buffer = ByteBuffer.wrap(this.bytes);
        return this.bytes;
    }
}
