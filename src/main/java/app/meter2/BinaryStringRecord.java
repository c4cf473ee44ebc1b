package app.meter2;

import org.apache.poi.xssf.binary.XSSFBUtils;

public abstract class  BinaryStringRecord {
    /** Reads a nullable wide string into the record; returns the bytes read, or 0 when at most four bytes remain. */
    public static int readNullableString(byte[] bytes, int index, org.apache.poi.xssf.binary.e_2 record) {
        // With too few bytes the method returns 0 and leaves record.c unchanged, e.g. length 10
        // with index 6.
        if (index + 4 >= bytes.length) {
            return 0;
        }

        StringBuilder strb = new StringBuilder();
        int numRead = XSSFBUtils.readXLNullableWideString(bytes, index, strb);
        // Every successful read replaces record.c.
        record.c = strb.toString();

        return numRead;
    }

    public abstract String describe();
}
