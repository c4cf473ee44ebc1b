/*
 * Walks a BLE advertising payload as a chain of length-type-value entries and collects the
 * advertised service UUIDs into first and a local name into second. Each entry's first byte counts
 * its type byte plus its value. Parsing stops at a zero length, at a lone trailing length byte, or
 * at an entry that would run past the array. Calling parseProperties again appends to first and
 * may overwrite second.
 */
package app.support

import app.meter2.BleLogger
import java.nio.charset.StandardCharsets
import java.util.UUID

/**
 * A BLE advertisement record parsed into its service UUIDs (`first`) and its local name
 * (`second`, empty until a name entry is read).
 */
class AdvertisementData {
    @JvmField
    var first: ArrayList<UUID> = ArrayList()

    @JvmField
    var second: String = ""

    /**
     * For data 03 03 0F 18, the length is 3 and type 3 sits at index 1. The value is bytes 2..3
     * (0F 18), and valueEnd 4 equals the size, so the entry is read and the loop ends.
     */
    fun parseProperties(data: ByteArray) {
        var offset = 0

        while (offset < data.size) {
            val typeIndex = offset + 1
            val propLen = data[offset].toInt() and 255
            if (propLen.toInt() == 0 || typeIndex >= data.size) {
                return
            }
            val valueEnd = propLen + typeIndex
            // Parsing stops at any entry whose end index passes the array size, so the last entry
            // may end exactly at the end of the array.
            if (valueEnd > data.size) break
            val valueStart = offset + 2
            val propId = data[typeIndex].toInt() and 255

            // The value leaves out the length and type bytes; copyOfRange excludes valueEnd.
            val value = data.copyOfRange(valueStart, valueEnd)
            val uuids = first
            // Types not listed here are skipped. Types 8 and 9 both set the name, so the last name
            // entry read wins.
            when (propId) {
                9 -> {
                    try {
                        second = String(value, StandardCharsets.UTF_8)
                    } catch (throwable: Exception) {
                        BleLogger.logError(throwable)
                    }
                }
                8 -> {
                    try {
                        second = String(value, StandardCharsets.UTF_8)
                    } catch (throwable: Exception) {
                        BleLogger.logError(throwable)
                    }
                }
                // Only the first 16 bytes are read, so a list of several UUIDs yields just its
                // first. The bytes arrive least significant first, so they are written from index
                // 15 down, with a hyphen after output bytes 3, 5, 7 and 9 to give the 8-4-4-4-12
                // form.
                7 -> if (value.size >= 16) {
                    val sb = StringBuilder()
                    for (i in 0..15) {
                        sb.append(String.format("%02x", value[15 - i].toInt() and 255))
                        if (i == 3 || i == 5 || i == 7 || i == 9) {
                            sb.append('-')
                        }
                    }
                    uuids.add(UUID.fromString(sb.toString()))
                }
                6 -> if (value.size >= 16) {
                    val sb = StringBuilder()
                    for (i in 0..15) {
                        sb.append(String.format("%02x", value[15 - i].toInt() and 255))
                        if (i == 3 || i == 5 || i == 7 || i == 9) {
                            sb.append('-')
                        }
                    }
                    uuids.add(UUID.fromString(sb.toString()))
                }

                // Only the first two bytes are read. For value 0F 18 they are reversed to 180f,
                // giving 0000180f-0000-1000-8000-00805F9B34FB.
                3, 2 -> if (value.size >= 2) {
                    // 16-bit UUID expanded with the Bluetooth base UUID
                    val sb = StringBuilder()
                    sb.append("0000")
                    for (i in 0..1) {
                        sb.append(String.format("%02x", value[1 - i].toInt() and 255))
                    }
                    sb.append("-0000-1000-8000-00805F9B34FB")
                    uuids.add(UUID.fromString(sb.toString()))
                }
            }
            // The next entry starts right after this one's value.
            offset = valueEnd
        }
    }
}
