package app.meter;

import android.webkit.MimeTypeMap;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * MIME types come from the platform MimeTypeMap at enum initialisation. A failed lookup throws
 * during class load and breaks every use of the enum.
 */
public enum ExportFormat {
    CSV(".csv"),
    EXCEL(".xlsx"),
    EXCEL_LEGACY(".xls"),
    XML(".xml"),
    JSON(".json"),
    PNG(".png"),
    PEM(".pem");
    
    public static final Set spreadsheetFormats = Collections.unmodifiableSet(EnumSet.of(CSV, EXCEL, EXCEL_LEGACY));
    public static final Set structuredFormats;
    public final String extension;
    public final String[] mimeTypes;

    static {
        Collections.unmodifiableSet(EnumSet.of(CSV, EXCEL));
        structuredFormats = Collections.unmodifiableSet(EnumSet.of(CSV, EXCEL, EXCEL_LEGACY, XML, JSON));
        Collections.unmodifiableSet(EnumSet.of(PEM));
    }

    /**
     * Collects each format's mimeTypes in the set's iteration order. An empty set yields an empty
     * array.
     */
    public static String[] toMimeTypes(Set set) {
        String[] strArr = new String[0];
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String[] mimeTypes = ((ExportFormat) it.next()).mimeTypes;
            String[] joined = Arrays.copyOf(strArr, strArr.length + mimeTypes.length);
            System.arraycopy(mimeTypes, 0, joined, strArr.length, mimeTypes.length);
            strArr = joined;
        }
        return strArr;
    }

    ExportFormat(String str) {
        this.extension = str;
        // Drops the leading dot, e.g. ".xlsx" becomes "xlsx".
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(str.substring(1));
        Objects.requireNonNull(mimeTypeFromExtension);
        this.mimeTypes = new String[]{mimeTypeFromExtension};
    }
}
