/*
 * Protocol-buffer message with the same layout as FirstMessage: optional int fields numbered 1 and
 * 2, presence bits in bitField and preserved unknown fields. It is parsed from a coded stream,
 * sized and written here, while MessageBuilder of type 1 merges and builds it; newBuilder gives a
 * builder already holding a message's values.
 */
package proto;

import A8.d_2;
import A8.e_2;
import A8.f_2;
import A8.g_2;
import A8.k;
import A8.p_2;

import parsing.MessageParser;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class SecondMessage extends p_2 {
    public static final SecondMessage DEFAULT_INSTANCE = new SecondMessage();
    public static final MessageParser PARSER = new MessageParser(26);
    /**
     * 0x1 records that fieldOne was read or merged, 0x2 the same for fieldTwo; absent fields keep
     * 0 and are skipped on output.
     */
    public int bitField;
    public int fieldOne;
    public int fieldTwo;
    public byte memoizedIsInitialized;
    /**
     * -1 until a() first runs; nothing shown resets it afterwards.
     */
    public int memoizedSerializedSize;
    public final e_2 unknownFields;

    static {
        SecondMessage.DEFAULT_INSTANCE.fieldOne = 0;
        SecondMessage.DEFAULT_INSTANCE.fieldTwo = 0;
    }

    public SecondMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = e_2.a;
    }

    public SecondMessage(final f_2 codedInputStream) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.fieldOne = 0;
        this.fieldTwo = 0;
        final d_2 newOutput = new d_2();
        final g_2 instance = g_2.z(newOutput, 1);
        int done = 0;
        try {
            while (done == 0) {
                // Tag 8 (field 1 << 3, varint) and tag 16 (field 2 << 3, varint) fill the fields
                // and set their bits; a 0 tag, or a false result from q for any other tag, stops
                // the loop.
                final int tag = codedInputStream.n();
                if (tag == 0) {
                    done = 1;
                }
                else if (tag == 8) {
                    this.bitField |= 1;
                    this.fieldOne = codedInputStream.k();
                }
                else if (tag == 16) {
                    this.bitField |= 2;
                    this.fieldTwo = codedInputStream.k();
                }
                else if (!codedInputStream.q(tag, instance)) {
                    done = 1;
                }
            }
        }
        catch (InvalidProtocolBufferException up) {
            // Attaching this lets MessageBuilder.d merge the fields read before the failure.
            up.a = this;
            throw up;
        }
        catch (IOException ex) {
            // Plain I/O errors are rewrapped the same way, keeping the message text.
            final InvalidProtocolBufferException up = new InvalidProtocolBufferException(ex.getMessage());
            up.a = this;
            throw up;
        }
        finally {
            // Unknown fields are kept as raw bytes.
            try {
                instance.w();
            }
            catch (IOException ex2) {}
            finally {
                // Runs in finally, so unknownFields is set on every exit, including a throw.
                this.unknownFields = newOutput.d();
            }
        }
    }

    /**
     * Values and presence bits are filled in by buildSecond after this returns.
     */
    public SecondMessage(final MessageBuilder builder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.a;
    }

    /**
     * Type 1 selects the SecondMessage paths in MessageBuilder; merging the default instance
     * leaves the builder empty.
     */
    public static MessageBuilder newBuilder(final SecondMessage message) {
        final MessageBuilder builder = new MessageBuilder(1);
        builder.mergeSecond(message);
        return builder;
    }

    @Override
    public final int a() {
        final int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        // With both bits set the size is g_2.k(1, fieldOne) + g_2.k(2, fieldTwo) + unknown bytes;
        // with bitField 0 only the unknown bytes count.
        int computeInt32Size = 0;
        if ((1 & this.bitField) == 1) {
            computeInt32Size = 0 + g_2.k(1, this.fieldOne);
        }
        int n = computeInt32Size;
        if ((2 & this.bitField) == 0x2) {
            n = computeInt32Size + g_2.k(2, this.fieldTwo);
        }
        return this.memoizedSerializedSize = this.unknownFields.size() + n;
    }

    @Override
    public final k c() {
        // A fresh, empty type 1 builder, unlike d(), which copies this message's values.
        return new MessageBuilder(1);
    }

    @Override
    public final k d() {
        return newBuilder(this);
    }

    @Override
    public final void e(final g_2 codedOutputStream) {
        this.a();
        if ((0x1 & this.bitField) == 0x1) {
            codedOutputStream.M(1, this.fieldOne);
        }
        if ((0x2 & this.bitField) == 0x2) {
            codedOutputStream.M(2, this.fieldTwo);
        }
        codedOutputStream.R(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        // No field is required, so the answer is true either way; caching 1 only skips the check
        // next time.
        final byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == 1) {
            return true;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
}
