/*
 * Turns a key list into KeyEntry objects by reading CSV text, a JSON array or an Excel stream,
 * depending on the kind chosen at construction. parseKeys is the single entry point, and it casts
 * source to the type that kind requires, so the two fields must agree. CSV and Excel share one row
 * layout: the key is in the first column, the address is in the fourth column or else the second,
 * and an optional timestamp is in the fifth. In both, the first row is dropped as a header. Every
 * failure leaves as an exception, rethrown through sneakyThrow.
 */
package app.keyimport;

import app.meter.MeterAddress;
import app.meter.NorvoviaUtil;
import app.meter2.KeyFileParser;

import com.norvovia.common.exception.InvalidKeyFileException;
import com.norvovia.common.util.exception.InvalidSrfAddressException;
import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KeyListLoader extends KeyFileParser {
    /**
     * 0 selects CSV, 1 selects JSON, and any other value selects Excel.
     */
    public final int kind;
    /**
     * A String for kinds 0 and 1 and an InputStream for every other kind; a mismatch fails with
     * ClassCastException inside parseKeys.
     */
    public final Object source;

    public KeyListLoader(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final ArrayList parseKeys() {
        try {
            // Serves as the separator index in the CSV branch and as the array position in the
            // JSON branch.
            int index = 0;
            int loaderKind = this.kind;
            // Only the first three entries of NorvoviaUtil.SEPARATORS are tried, in array order. The
            // first one whose opening record has four or more columns is used.
            int separatorCount = 3;
            if (loaderKind == 0) {
                char[] separators = NorvoviaUtil.SEPARATORS;
                while (true) {
                    if (index >= separatorCount) {
                        break;
                    }
                    char value = separators[index];
                    CsvParserSettings csvSettings = new CsvParserSettings();
                    csvSettings.getFormat().setDelimiter(value);
                    CsvParser reader = new CsvParser(csvSettings);
                    String text = (String) this.source;
                    // Only the first record is read to check whether this separator yields enough
                    // columns. Null or empty text gives null, so every separator is skipped and
                    // the method ends with "Invalid csv file.".
                    String[] readText = reader.parseLine(text);
                    if (readText != null && 4 <= readText.length) {
                        CsvParserSettings csvSettings2 = new CsvParserSettings();
                        // The full parse detects line endings from the text itself, which the
                        // first-record probe above did not need.
                        csvSettings2.setLineSeparatorDetectionEnabled(true);
                        csvSettings2.getFormat().setDelimiter(value);
                        CsvParser reader3 = new CsvParser(csvSettings2);
                        List<String[]> arrayList = reader3.parseAll(new StringReader(text));
                        if (arrayList.isEmpty()) {
                            throw new InvalidKeyFileException("Invalid csv file");
                        }
                        // Every record, header included, must have at least four columns or the
                        // whole file is rejected; unlike the Excel branch there is no upper limit.
                        Iterator it = arrayList.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                String[] strings = (String[]) it.next();
                                if (strings == null || strings.length < 4) {
                                    throw new InvalidKeyFileException("Invalid csv file");
                                }
                            } else {
                                ArrayList entries = new ArrayList();
                                // The header is dropped only after validation, so a header with
                                // fewer than four columns still rejects the file, and a
                                // header-only file gives an empty list.
                                arrayList.remove(0);
                                Iterator it2 = arrayList.iterator();
                                while (it2.hasNext()) {
                                    String[] csvRow = (String[]) it2.next();
                                    String timestamp = null;
                                    String key = csvRow.length > 0 ? csvRow[0] : null;
                                    // After validation every row has at least four columns, so
                                    // these length guards never yield null.
                                    String address = csvRow.length > 3 ? csvRow[3] : null;
                                    try {
                                        // Used only as a check: the parsed value is discarded and
                                        // the column text is kept. For a row K1,A1,x,B1,T1 where
                                        // B1 is not a valid address, the entry becomes address A1,
                                        // key K1, timestamp T1.
                                        MeterAddress.parseSrfAddressOrWmbus(address);
                                    } catch (InvalidSrfAddressException e) {
                                        // the fourth column holds no valid address, so the second one is used
                                        address = csvRow.length > 3 ? csvRow[1] : null;
                                    }
                                    if (csvRow.length > 4) {
                                        timestamp = csvRow[4];
                                    }
                                    entries.add(new KeyEntry(address, key, timestamp));
                                }
                                return entries;
                            }
                        }
                    }
                    index++;
                }
                throw new InvalidKeyFileException("Invalid csv file.");
            } else if (loaderKind != 1) {
                InputStream inputStream = (InputStream) this.source;
                ArrayList<String[]> rows;
                try {
                    // Any read failure becomes InvalidKeyFileException with the original cause
                    // attached.
                    rows = NorvoviaUtil.readExcelRows(inputStream);
                } catch (IOException | InvalidFormatException e) {
                    throw new InvalidKeyFileException("Invalid Excel file", e);
                }
                if (!rows.isEmpty()) {
                    Iterator<String[]> it3 = rows.iterator();
                    while (true) {
                        if (it3.hasNext()) {
                            String[] excelRow = it3.next();
                            // Excel rows must have four or five columns; a null row or any other
                            // width rejects the whole file, header included.
                            if (excelRow != null && excelRow.length >= 4 && excelRow.length <= 5) {
                                continue;
                            }
                            throw new InvalidKeyFileException("Invalid Excel file");
                        } else {
                            ArrayList entries2 = new ArrayList();
                            // The header is removed as in the CSV branch, so a sheet with only a
                            // header gives an empty list.
                            rows.remove(0);
                            for (String[] excelRow2 : rows) {
                                String key = excelRow2.length > 0 ? excelRow2[0] : null;
                                String address = excelRow2.length > 3 ? excelRow2[3] : null;
                                try {
                                    MeterAddress.parseSrfAddressOrWmbus(address);
                                } catch (InvalidSrfAddressException e) {
                                    // the fourth column holds no valid address, so the second one is used
                                    address = excelRow2.length > 3 ? excelRow2[1] : null;
                                }
                                entries2.add(new KeyEntry(address, key, excelRow2.length > 4 ? excelRow2[4] : null));
                            }
                            return entries2;
                        }
                    }
                } else {
                    throw new InvalidKeyFileException("Invalid Excel file");
                }
            } else {
                try {
                    // Each element must be an object. getJSONObject and getString throw
                    // JSONException for wrong types or missing keys, and the catch below turns
                    // that into InvalidKeyFileException.
                    JSONArray jsonArray = new JSONArray((String) this.source);
                    ArrayList entries3 = new ArrayList();
                    while (index < jsonArray.length()) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        // The presence of RandomKey selects the capitalised field set; otherwise
                        // the lowercase address and key fields are required and timestamp is
                        // optional.
                        if (jsonObject.has("RandomKey")) {
                            // When RadioAddress is absent, MeterRadioAddress is read instead and
                            // must then exist.
                            String addressName = jsonObject.has("RadioAddress") ? "RadioAddress" : "MeterRadioAddress";
                            entries3.add(new KeyEntry(jsonObject.getString(addressName), jsonObject.getString("RandomKey"), jsonObject.has("Timestamp") ? jsonObject.getString("Timestamp") : null));
                        } else {
                            entries3.add(new KeyEntry(jsonObject.getString("address"), jsonObject.getString("key"), jsonObject.has("timestamp") ? jsonObject.getString("timestamp") : null));
                        }
                        index++;
                    }
                    return entries3;
                } catch (JSONException e) {
                    throw new InvalidKeyFileException("Invalid Json file", e);
                }
            }
        } catch (Throwable undeclared) {
            // Rethrows whatever was caught with its original type; this throw is never reached
            // because sneakyThrow always throws.
            throw sneakyThrow(undeclared);
        }
    }

    // rethrows checked exceptions that parseKeys() does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
