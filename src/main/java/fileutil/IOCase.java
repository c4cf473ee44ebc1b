/*
 * Case-sensitivity modes, each with a display name returned by toString; SYSTEM takes its flag
 * from ChannelHost.CURRENT.caseSensitive during enum initialization.
 */
package fileutil;

public enum IOCase {
    SENSITIVE("Sensitive", true),
    INSENSITIVE("Insensitive", false),
    SYSTEM("System", ChannelHost.CURRENT.caseSensitive);

    public final String name;

    public final transient boolean sensitive;

    IOCase(String name, boolean sensitive) {
        this.name = name;
        this.sensitive = sensitive;
    }

    @Override
    public final String toString() {
        return name;
    }
}
