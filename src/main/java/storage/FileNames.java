package storage;

/**
 * Makes a value usable as part of a file or folder name.
 */
public final class FileNames {

    private FileNames() {
    }

    /**
     * Replaces each character that a file system does not allow in a name (path separators and
     * \ : * ? " < > |) with an underscore. Other characters are kept.
     */
    public static String escape(String name) {
        StringBuilder builder = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            builder.append("/\\:*?\"<>|".indexOf(c) >= 0 || c < ' ' ? '_' : c);
        }
        return builder.toString();
    }
}
