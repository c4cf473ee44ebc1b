/*
 * Checks that KeyListLoader reads key entries from CSV with any of three separators and from JSON,
 * and that XmlKeyLoader reads a key from XML. The tests pass 0 with CSV text and 1 with JSON text.
 * A CSV without a Key column must be refused with an exception.
 */
package app.keyimport;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** Key files (CSV with ; , or |, JSON, XML) parsed into key entries. */
@RunWith(RobolectricTestRunner.class)
public class KeyFileParsingTest {

    private static final String KEY = "000102030405060708090a0b0c0d0e0f";

    @Test
    public void csvWithEachSeparator() throws Exception {
        for (String sep : new String[]{";", ",", "|"}) {
            // The header names the Key, Address and Timestamp columns, with two filler columns
            // between; the first data row has no Timestamp field and the second has one, so both
            // short and full rows must parse.
            String csv = "Key" + sep + "b" + sep + "c" + sep + "Address" + sep + "Timestamp\n"
                    + KEY + sep + "x" + sep + "y" + sep + "1010-1234567\n"
                    + KEY + sep + "x" + sep + "y" + sep + "1010-1234568" + sep + "2024-01-08\n";
            ArrayList<?> keys = new KeyListLoader(csv, 0).parseKeys();
            // The separator is the assertion message, so a failure shows which separator broke.
            assertEquals(sep, 2, keys.size());
            assertEquals("1010-1234567", ((KeyEntry) keys.get(0)).address);
            assertEquals(KEY, ((KeyEntry) keys.get(1)).key);
            assertEquals("2024-01-08", ((KeyEntry) keys.get(1)).timestamp);
        }
    }

    @Test
    public void jsonAndXml() throws Exception {
        // The two objects use different field names, address and key against RadioAddress,
        // RandomKey and Timestamp, so both spellings must be accepted.
        String json = "[{\"address\":\"1010-1234567\",\"key\":\"" + KEY + "\"},"
                + "{\"RadioAddress\":\"1010-1234568\",\"RandomKey\":\"" + KEY + "\",\"Timestamp\":\"5\"}]";
        ArrayList<?> keys = new KeyListLoader(json, 1).parseKeys();
        assertEquals(2, keys.size());
        assertEquals("1010-1234568", ((KeyEntry) keys.get(1)).address);
        assertEquals("5", ((KeyEntry) keys.get(1)).timestamp);

        XmlKeyLoader xml = new XmlKeyLoader();
        xml.xmlContent = "<Root><KeyMappingWithRadioAddress><RadioAddress>1010-1234567</RadioAddress><RandomKey>"
                + KEY + "</RandomKey></KeyMappingWithRadioAddress></Root>";
        assertEquals(KEY, ((KeyEntry) xml.parseKeys().get(0)).key);
    }

    @Test
    public void csvWithoutKeyColumnIsRefused() {
        // Any exception passes; the header a;b has no Key column.
        assertThrows(Exception.class, () -> new KeyListLoader("a;b\nc;d", 0).parseKeys());
    }
}
