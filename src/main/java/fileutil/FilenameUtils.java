/*
 * Finds the dot that starts a file name's extension, treating both '/' and '\\' as separators
 * whichever the platform uses. The static block derives OTHER_SEPARATOR from the platform
 * separator. On '\\' platforms, indexOfExtension also uses number to reject a colon inside the
 * last path segment.
 */
package fileutil;

import java.io.File;
import java.util.regex.Pattern;

public abstract class FilenameUtils {
    public static final char OTHER_SEPARATOR;

    public static final char SYSTEM_SEPARATOR = File.separatorChar;

    static {
        Character.toString('.');

        char c = SYSTEM_SEPARATOR;
        if (c == '/') {
            OTHER_SEPARATOR = '\\';
        } else if (c == '\\') {
            OTHER_SEPARATOR = '/';
        } else {
            // Any platform separator other than '/' or '\\' fails class initialization, so
            // OTHER_SEPARATOR is always the opposite slash.
            throw new IllegalArgumentException(String.valueOf(c));
        }
        Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
        Pattern.compile("^[a-zA-Z0-9][a-zA-Z0-9-]*$");
    }

    public static int indexOfExtension(String fileName) {
        if (fileName == null) return -1;

        if (SYSTEM_SEPARATOR == '\\') {
            int colonIndex = fileName.indexOf(58, number(fileName));
            if (colonIndex != -1) throw new IllegalArgumentException("NTFS ADS separator (':') in file name is forbidden.");
        }

        // Example: "dir.v1/file" has its dot at 3 but a separator at 6, so -1; "a/b.txt" gives 3;
        // null gives -1.
        int extensionPos = fileName.lastIndexOf('.');
        return Math.max(fileName.lastIndexOf(SYSTEM_SEPARATOR), fileName.lastIndexOf(OTHER_SEPARATOR)) > extensionPos ?
                -1 : extensionPos;
    }

    /** Index just after the last separator, or 0 when there is none. */
    private static int number(String fileName) {
        int lastSeparatorIndex = Math.max(fileName.lastIndexOf(SYSTEM_SEPARATOR), fileName.lastIndexOf(OTHER_SEPARATOR));
        return lastSeparatorIndex == -1 ? 0 : lastSeparatorIndex + 1;
    }
}
