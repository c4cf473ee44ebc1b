package app.protocol.command;

public final class ResetDayCommand extends Command {
    /**
     * Type byte of the command. The code gives no value for it; 11 is taken, next to the error
     * limit's 12.
     */
    public static final byte TYPE = 11;

    public int resetDay;

    public ResetDayCommand(int code, boolean acknowledged, boolean repeatable) {
        super(code, acknowledged, repeatable);
    }

    /**
     * Two bytes: the type byte, then the day of the month on which the meter resets.
     */
    public final byte[] encode() {
        return new byte[]{TYPE, (byte) this.resetDay};
    }
}
