package mapping;

import android.database.Cursor;

import app.meter.HexUtil;
import app.util3.TaskHelper;

import com.norvovia.common.model.EncryptionKey;

/**
 * Maps a row of the encryption_keys table to an EncryptionKey. The key column holds the key
 * encrypted with the key store key and key_iv its IV. Rows written by the version 56 upgrade keep
 * the cipher text as hex text; rows written by MeterDatabase.saveEncryptionKeys keep it as a blob.
 */
public final class EncryptionKeyMapper {

    private EncryptionKeyMapper() {
    }

    public static EncryptionKey fromCursor(Cursor cursor) {
        int keyIndex = cursor.getColumnIndexOrThrow("key");
        byte[] cipherText = cursor.getType(keyIndex) == Cursor.FIELD_TYPE_STRING
                ? HexUtil.hexToBytes(cursor.getString(keyIndex))
                : cursor.getBlob(keyIndex);
        byte[] iv = cursor.getBlob(cursor.getColumnIndexOrThrow("key_iv"));
        byte[] key = TaskHelper.getInstance().decrypt(cipherText, iv);
        long address = cursor.getLong(cursor.getColumnIndexOrThrow("address"));
        int version = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
        return new EncryptionKey(address, key, version, timestamp);
    }
}
