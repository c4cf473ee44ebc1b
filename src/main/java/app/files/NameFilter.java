package app.files;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose name ends with one of the given suffixes (extensions). The int picks the
 * letter case: 1 ignores it, any other value compares exactly.
 */
public class NameFilter implements FileFilter {
    protected final String[] names;
    protected final boolean ignoreCase;

    public NameFilter(String name, int caseMode) {
        this.names = new String[]{name};
        this.ignoreCase = caseMode == 1;
    }

    public NameFilter(String... names) {
        this.names = names;
        this.ignoreCase = false;
    }

    /** Whether the file name matches the given name: here, ends with it. */
    protected boolean matches(String fileName, String name) {
        return fileName.regionMatches(ignoreCase, fileName.length() - name.length(), name, 0, name.length());
    }

    @Override
    public boolean accept(File file) {
        String fileName = file.getName();
        for (String name : names) {
            if (name != null && matches(fileName, name)) return true;
        }
        return false;
    }
}
