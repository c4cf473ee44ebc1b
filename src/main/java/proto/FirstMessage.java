/*
 * Protocol-buffer message with two optional int fields, numbered 1 and 2, plus preserved unknown
 * fields. It parses itself from a coded stream, reports its serialized size and writes itself out,
 * tracking in bitField which fields were present. MessageBuilder of type 0 builds and merges it,
 * and PARSER and DEFAULT_INSTANCE are the shared static entry points.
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

public final class FirstMessage extends p_2 {
    public static final FirstMessage DEFAULT_INSTANCE = new FirstMessage();
    public static final MessageParser PARSER = new MessageParser(25);
    /**
     * Bit 0x1 marks fieldOne as present and 0x2 fieldTwo; only marked fields count toward the size
     * and get written.
     */
    public int bitField;
    public int fieldOne;
    public int fieldTwo;
    /**
     * -1 means not yet computed; isInitialized stores 1 here and a() stores its byte count in the
     * next field.
     */
    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;
    public final e_2 unknownFields;

    static {
        FirstMessage.DEFAULT_INSTANCE.fieldOne = 0;
        FirstMessage.DEFAULT_INSTANCE.fieldTwo = 0;
    }

    public FirstMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = e_2.a;
    }

    public FirstMessage(final f_2 codedInputStream) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.fieldOne = 0;
        this.fieldTwo = 0;
        final d_2 output = new d_2();
        final g_2 instance = g_2.z(output, 1);
        int done = 0;
        try {
            while (done == 0) {
                // Tags follow the protobuf wire format: 8 is field 1 and 16 is field 2, both
                // varints (field << 3 | 0); 0 ends the loop, and any other tag goes to q with the
                // unknown-field writer, a false result also ending it.
                final int tag = codedInputStream.n();
                if (tag == 0) {
                    done = 1;
                }
                else if (tag == 8) {
                    this.bitField |= 0x1;
                    this.fieldOne = codedInputStream.k();
                }
                else if (tag == 16) {
                    this.bitField |= 0x2;
                    this.fieldTwo = codedInputStream.k();
                }
                else if (!codedInputStream.q(tag, instance)) {
                    done = 1;
                }
            }
        }
        catch (InvalidProtocolBufferException up) {
            // The partly filled message rides on the exception so MessageBuilder.d can merge what
            // was read before the error.
            up.a = this;
            throw up;
        }
        catch (IOException ex) {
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
                // Set in finally, so the final field is assigned whether parsing succeeds or
                // throws.
                this.unknownFields = output.d();
            }
        }
    }

    /**
     * Takes only the unknown fields; buildFirst copies the values and presence bits afterwards.
     */
    public FirstMessage(final MessageBuilder messageBuilder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = messageBuilder.a;
    }

    @Override
    public final int a() {
        final int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        // With only fieldOne set to 5, the total is g_2.k(1, 5) plus the unknown fields' size;
        // later calls return the cached value.
        int computeInt32Size = 0;
        if ((0x1 & this.bitField) == 0x1) {
            computeInt32Size = 0 + g_2.k(1, this.fieldOne);
        }
        int n = computeInt32Size;
        if ((0x2 & this.bitField) == 0x2) {
            n = computeInt32Size + g_2.k(2, this.fieldTwo);
        }
        return this.memoizedSerializedSize = this.unknownFields.size() + n;
    }

    @Override
    public final k c() {
        return new MessageBuilder(0);
    }

    @Override
    public final k d() {
        final MessageBuilder builder = new MessageBuilder(0);
        builder.mergeFirst(this);
        return builder;
    }

    @Override
    public final void e(final g_2 codedOutputStream) {
        // Computes and caches the size before any field is written.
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
        // Always true, since no field is required; the cached 1 only short-cuts later calls.
        final byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == 1) {
            return true;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
}
