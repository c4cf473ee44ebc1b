/*
 * Encodes an alarm-reset payload of two bytes: the marker 3, then the reset flags merged with the
 * values of the selected events.
 */
package app.protocol.command;

import alarm.AlarmFlagsExtended;

import com.norvovia.common.enums.AlarmFlows;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Set;

public final class AlarmResetCommand extends Command {
    public Set events;
    public int flags;

    public final byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.put((byte) 3);
        int flags = this.flags;
        Set events = this.events;
        // Null or empty events send flags as they are.
        if (events != null && !events.isEmpty()) {
            Iterator it = events.iterator();
            // extended flags are matched against the original flags, not the accumulated ones
            int result = flags;
            while (it.hasNext()) {
                AlarmFlows flows = (AlarmFlows) it.next();
                // Plain AlarmFlows always add their value; an AlarmFlagsExtended adds it only when
                // its low bit equals flags, which can match only when flags is 0 or 1. Example:
                // flags 1 with extended values 3 and 2 adds 3 but skips 2, giving 3.
                if (!(flows instanceof AlarmFlagsExtended) || (((AlarmFlagsExtended) flows).value & 1) == flags) {
                    result |= flows.getValue();
                }
            }
            flags = result;
        }
        // Only the low 8 bits of the merged flags are written.
        buffer.put((byte) flags);
        buffer.flip();
        return buffer.array();
    }

    public AlarmResetCommand(int code, boolean acknowledged, boolean repeatable) {
        super(code, acknowledged, repeatable);
    }
}
