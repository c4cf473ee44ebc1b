/*
 * Mutable builder shared by FirstMessage and SecondMessage, where type chooses which one it builds
 * and parses: 0 means FirstMessage and every other value SecondMessage. It collects the two int
 * fields with presence bits, merges them from existing messages or a coded stream, and builds a
 * new message that takes its unknown fields from a.
 */
package proto;

import A8.b_2;
import A8.f_2;
import A8.i_2;
import A8.k;
import A8.p_2;
import A8.w_2;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class MessageBuilder extends k implements w_2 {
    /**
     * Same presence bits as the messages: 0x1 for fieldOne, 0x2 for fieldTwo.
     */
    public int bitField;
    public int fieldOne;
    public int fieldTwo;
    public final int type;

    public MessageBuilder(int type) {
        this.type = type;
    }

    /**
     * The default instance is skipped; otherwise only fields marked present overwrite the builder,
     * so merging a message with just fieldTwo = 7 into a builder holding fieldOne = 5 keeps both,
     * with bitField 3. Unknown fields are appended to a through b.
     */
    public void mergeFirst(FirstMessage firstMessage) {
        if (firstMessage == FirstMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((firstMessage.bitField & 0x1) == 1) {
            int fieldOne = firstMessage.fieldOne;
            bitField |= 0x1;
            this.fieldOne = fieldOne;
        }
        if ((firstMessage.bitField & 0x2) == 2) {
            int fieldTwo = firstMessage.fieldTwo;
            bitField |= 0x2;
            this.fieldTwo = fieldTwo;
        }
        this.a = this.a.b(firstMessage.unknownFields);
    }

    /**
     * Same rules as mergeFirst for SecondMessage; nothing checks type here, so either merge can
     * run on any builder.
     */
    public void mergeSecond(SecondMessage secondMessage) {
        if (secondMessage == SecondMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((secondMessage.bitField & 0x1) == 1) {
            int fieldOne = secondMessage.fieldOne;
            bitField |= 0x1;
            this.fieldOne = fieldOne;
        }
        if ((secondMessage.bitField & 0x2) == 2) {
            int fieldTwo = secondMessage.fieldTwo;
            bitField |= 0x2;
            this.fieldTwo = fieldTwo;
        }
        this.a = this.a.b(secondMessage.unknownFields);
    }

    @Override
    public final b_2 c() {
        // The isInitialized result is discarded; both message types always return true.
        switch (this.type) {
            case 0: {
                final FirstMessage firstMessage = this.buildFirst();
                firstMessage.isInitialized();
                return firstMessage;
            }
            default: {
                final SecondMessage secondMessage = this.buildSecond();
                secondMessage.isInitialized();
                return secondMessage;
            }
        }
    }

    /**
     * Values are copied even when unset, but only set bits carry over: bitField 2 gives n = 0 and
     * n2 = 2, so fieldOne's value is left out of sizing and writing.
     */
    public FirstMessage buildFirst() {
        final FirstMessage result = new FirstMessage(this);
        final int bitField = this.bitField;
        final int n = 1 & (bitField & 0x1);
        result.fieldOne = this.fieldOne;
        int n2 = n;
        if ((bitField & 0x2) == 0x2) {
            n2 = (0x2 | n);
        }
        result.fieldTwo = this.fieldTwo;
        result.bitField = n2;
        return result;
    }

    public SecondMessage buildSecond() {
        final SecondMessage result = new SecondMessage(this);
        final int bitField = this.bitField;
        final int n = 1 & (bitField & 0x1);
        result.fieldOne = this.fieldOne;
        int n2 = n;
        if ((bitField & 0x2) == 0x2) {
            n2 = (0x2 | n);
        }
        result.fieldTwo = this.fieldTwo;
        result.bitField = n2;
        return result;
    }

    @Override
    public final Object clone() {
        // Copies through a built message, so only fields marked present keep their values; the
        // clone's fieldOne stays 0 when bit 0x1 was unset.
        switch (this.type) {
            case 0: {
                final MessageBuilder fromType = new MessageBuilder(0);
                fromType.mergeFirst(this.buildFirst());
                return fromType;
            }
            default: {
                final MessageBuilder fromType2 = new MessageBuilder(1);
                fromType2.mergeSecond(this.buildSecond());
                return fromType2;
            }
        }
    }

    /**
     * On success the parsed message is merged and the builder returned for chaining; on
     * InvalidProtocolBufferException the partial message carried by the exception is merged before
     * the exception is rethrown.
     */
    @Override
    public final k d(f_2 coded, i_2 check) throws InvalidProtocolBufferException {
        switch (this.type) {
            case 0: {
                FirstMessage firstMessage = null;
                FirstMessage parsed;
                try {
                    try {
                        FirstMessage.PARSER.getClass();
                        parsed = new FirstMessage(coded);
                    } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                        firstMessage = (FirstMessage) invalidProtocolBufferException.a;
                        throw invalidProtocolBufferException;
                    }
                } catch (Throwable throwable) {
                    // Keep whatever was parsed before the failure.
                    if (firstMessage != null) {
                        this.mergeFirst(firstMessage);
                    }
                    throw throwable;
                }
                this.mergeFirst(parsed);
                return this;
            }
            default: {
                SecondMessage secondMessage = null;
                SecondMessage parsed;
                try {
                    try {
                        SecondMessage.PARSER.getClass();
                        parsed = new SecondMessage(coded);
                    } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                        secondMessage = (SecondMessage) invalidProtocolBufferException.a;
                        throw invalidProtocolBufferException;
                    }
                } catch (Throwable throwable) {
                    if (secondMessage != null) {
                        this.mergeSecond(secondMessage);
                    }
                    throw throwable;
                }
                this.mergeSecond(parsed);
                return this;
            }
        }
    }

    @Override
    public final k e(p_2 abstractMessage) {
        switch (this.type) {
            case 0:
                mergeFirst((FirstMessage) abstractMessage);
                return this;
            default:
                mergeSecond((SecondMessage) abstractMessage);
                return this;
        }
    }
}
