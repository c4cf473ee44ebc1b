package app.files;

/**
 * Accepts the files whose name starts with the given text (the hash that names a file's cache
 * entries). The int picks the letter case as in NameFilter.
 */
public class HashNameFilter extends NameFilter {
    public HashNameFilter(String prefix, int caseMode) {
        super(prefix, caseMode);
    }

    @Override
    protected boolean matches(String fileName, String name) {
        return fileName.regionMatches(ignoreCase, 0, name, 0, name.length());
    }
}
