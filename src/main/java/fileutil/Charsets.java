/*
 * Declares INDEX_NONE as 0 and, when the class loads, builds a TreeMap of the six StandardCharsets
 * constants keyed by canonical name.
 */
package fileutil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.TreeMap;

public abstract class Charsets {
    public static final int INDEX_NONE = 0;

    static {
        // String.CASE_INSENSITIVE_ORDER makes "utf-8" and "UTF-8" one key, so a put under a
        // differently cased name replaces the entry.
        TreeMap map = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        Charset charset = StandardCharsets.ISO_8859_1;
        map.put(charset.name(), charset);
        Charset charset1 = StandardCharsets.US_ASCII;
        map.put(charset1.name(), charset1);
        Charset charset2 = StandardCharsets.UTF_16;
        map.put(charset2.name(), charset2);
        Charset charset3 = StandardCharsets.UTF_16BE;
        map.put(charset3.name(), charset3);
        Charset charset4 = StandardCharsets.UTF_16LE;
        map.put(charset4.name(), charset4);
        Charset charset5 = StandardCharsets.UTF_8;
        map.put(charset5.name(), charset5);
        Collections.unmodifiableSortedMap(map);
    }
}
