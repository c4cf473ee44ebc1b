/*
 * Gathers stateless helpers the app calls from many places: building meter data from received
 * telegram bytes and filling a Readout from it, mapping alarm bit fields to alarm sets per device
 * type, choosing a unit exponent for a usage value, and file, URI, stream, intent and audio
 * chores. Most helpers stand alone, but some form chains: applyTelegram runs decodeTelegram,
 * getAlarmsForDevice reaches getAlarmBits, which merges getSrfAlarms and getExtendedAlarms, and
 * selectUnitExponent pairs roundToUnit with isInRange. deleteRecursively walks listFilesSorted and
 * passes each entry to clearFileCache, which uses deleteFile, getCacheDirFor and sha256Name. The
 * only mutable shared state is lastBeepTime, which playBeep uses to throttle tones.
 */
package app.meter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import app.documents.FileDocumentSource
import app.documents.UriDocumentSource
import app.files.HashNameFilter
import app.files.NameFilter
import app.keyimport.MeterKeyId
import app.logs.AppLogger
import app.meter2.DocumentSource
import app.meter2.WMbusDecryptor
import app.shell.AppComponent
import app.core.SirtApplication
import app.telegram.DeviceTelegram
import app.telegram.FrameData
import app.telegram.MeterData
import app.telegram.MeterTelegram
import app.telegram.SemiTelegram
import app.usb.UsbDeviceListener
import app.util.CommonUtils
import app.util2.MapBuilder
import com.norvovia.common.enums.TelegramType
import com.norvovia.common.ResourceIds
import com.norvovia.common.enums.AlarmParser
import com.norvovia.common.enums.DeviceCategory
import com.norvovia.common.enums.DeviceType
import com.norvovia.common.enums.DomoJetRWmbusAlarmBits
import com.norvovia.common.enums.DomoMukWmbusAlarmBits
import com.norvovia.common.enums.DomoWmbusAlarmBits
import com.norvovia.common.enums.EccusWmbusAlarmBits
import com.norvovia.common.enums.ExtendedSrfAlarmBits
import com.norvovia.common.enums.ReadoutStatus
import com.norvovia.common.enums.SrfAlarmBits
import com.norvovia.common.exception.FileCopyException
import com.norvovia.common.exception.InvalidKeyFileException
import com.norvovia.common.exception.NorvoviaRuntimeException
import com.norvovia.common.exception.UriAccessException
import com.norvovia.common.model.EncryptionKey
import com.norvovia.common.model.EncryptionKeys
import com.norvovia.common.model.Readout
import com.norvovia.common.model.TelegramPayload
import com.norvovia.read.BaseReadApplication
import com.norvovia.sirt.telegram.wmbus.WMbusTelegram
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.InputStream
import java.io.InputStreamReader
import java.io.IOException
import java.io.OutputStream
import java.math.BigDecimal
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.TreeSet
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.ShortBufferException
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.WorkbookFactory

object NorvoviaUtil {
/**
 * Time in milliseconds of the last playBeep attempt, or null before the first one; volatile so a
 * write on one thread is seen by calls on other threads.
 */
@Volatile
var lastBeepTime: Long? = null

@JvmField val SEPARATORS = charArrayOf(';', ',', '|')

/**
 * Resolves a string resource through the Application held by the view model, so no Activity
 * context is needed.
 */
@JvmStatic fun getAppString(viewModel: AndroidViewModel, resId: Int): String {
    val application: Application = viewModel.getApplication()
    return application.getString(resId)
}

/**
 * Copies the named string values into a map in the order the keys are given. Returns null if the
 * bundle is null, a key is absent, or a key yields null (Bundle.getString also gives null when the
 * stored value is not a String), so callers get either every key or nothing.
 */
@JvmStatic fun bundleToMap(bundle: Bundle?, vararg keys: String): LinkedHashMap<String, String>? {
    if (!containsKeys(bundle, *keys)) {
        return null
    }
    // The capacity from MapBuilder is raised to at least 16, the default initial capacity of a
    // LinkedHashMap.
    val capacity = MapBuilder.mapCapacity(
        keys.size
    )
    val map = LinkedHashMap<String, String>(if (capacity < 16) 16 else capacity)
    for (key in keys) {
        // containsKeys returned true above only for a non-null bundle, so this !! cannot fail.
        val value = bundle!!.getString(key)
        if (value == null) {
            AppLogger.ErrorReporter.reportException(
                IllegalStateException(CommonUtils.concatTriple("Value for key: ", key, " is null")),
                "IntentUtil"
            )
            return null
        }
        map.put(key, value)
    }
    return map
}

/**
 * Builds the telegram class matching the payload type and returns it as MeterData. A payload
 * without received bytes, or with a type other than BUP, SEMI or WMBUS, yields null. Unencrypted
 * telegrams are returned as built; encrypted ones go through WMbusDecryptor.decryptTelegram with
 * the given keys, and its result is cast to MeterData.
 */
@JvmStatic fun decodeTelegram(
    tp: TelegramPayload,
    encryptionKeys: EncryptionKeys?
): MeterData? {
    // dt and td always point at the same object; dt is used for the DeviceTelegram members and td
    // is the value handed back.
    var dt: DeviceTelegram? = null
    var td: MeterData? = null
    if (tp.getReceivedBytes() != null) {
        when (tp.getType()) {
            TelegramType.BUP -> {
                dt = MeterTelegram(tp.getReceivedBytes(), tp.getTime())
                td = dt
            }

            TelegramType.SEMI -> {
                dt = SemiTelegram(tp.getReceivedBytes(), tp.getTime())
                td = dt
                // Only an unencrypted SEMI telegram is wrapped by WMbusDecryptor; an encrypted one
                // keeps the raw SemiTelegram for the decryption step below.
                if (!tp.isEncrypted()) {
                    dt = WMbusDecryptor.wrapSemiTelegram(dt)
                    td = dt
                }
            }

            TelegramType.WMBUS -> {
                dt = WMbusTelegram(tp.getReceivedBytes(), tp.getTime())
                td = dt
            }

            else -> {}
        }
    }
    if (dt != null) {
        // The payload's receiver is stored as the device type before either return, so plain and
        // decrypted results both carry it.
        dt.deviceType = tp.getReceiver()
        if (!tp.isEncrypted()) {
            return td
        }
        return WMbusDecryptor.decryptTelegram(
            dt,
            if (tp.isEncrypted()) encryptionKeys else null
        ) as MeterData
    }
    return null
}

/**
 * Turns a stored path or URI string into a Uri. A null input is treated as the empty string, a
 * string starting with the file separator becomes a file URI, and anything else is parsed
 * unchanged, so an existing content URI string keeps its scheme.
 */
@JvmStatic fun parseUri(path: String?): Uri? {
    var path = path
    if (path == null) {
        path = ""
    }
    if (path.startsWith(File.separator)) {
        return Uri.fromFile(File(path))
    }
    return Uri.parse(path)
}

/**
 * Returns the USB listener held by the application; the application context must be a
 * BaseReadApplication, or the cast throws ClassCastException.
 */
@JvmStatic fun getAppState(context: Context): UsbDeviceListener {
    val application: Application =
        context.applicationContext as Application
    return (application as BaseReadApplication).usbManager
}

/**
 * Picks the alarm decoder by device type id: CORDONEL_433 splits the value into SRF and extended
 * bytes through getAlarmBits, while DOMOJET, DOMOMUK, DOMO and ECCUS each use their own alarm bit
 * enum. A null argument or any other type yields a new empty set rather than null.
 */
@JvmStatic fun getAlarmsForDevice(alarmValue: Int?, deviceType: Int?): Set<Any?> {
    if (alarmValue != null && deviceType != null) {
        if (deviceType == DeviceType.CORDONEL_433.getId()) {
            return getAlarmBits(alarmValue, deviceType)
        }
        if (deviceType == DeviceType.DOMOJET.getId()) {
            return DomoJetRWmbusAlarmBits.getAlarms(alarmValue)
        }
        if (deviceType == DeviceType.DOMOMUK.getId()) {
            return AlarmParser.getAlarms(alarmValue, DomoMukWmbusAlarmBits.values())
        }
        if (deviceType == DeviceType.DOMO.getId()) {
            return DomoWmbusAlarmBits.getAlarms(alarmValue)
        }
        if (deviceType == DeviceType.ECCUS.getId()) {
            return EccusWmbusAlarmBits.getAlarms(alarmValue)
        }
    }
    return HashSet()
}

/**
 * Handles the result of a document picker: returns null unless the result is RESULT_OK and
 * requestCode is one of integers. A single pick arrives in getData; when that is null the list is
 * rebuilt from the ClipData items of a multiple pick. Every URI then gets persisted read and write
 * permission so it stays usable after the app restarts.
 */
@JvmStatic fun collectPickedUris(
    context: Context,
    integers: Array<Int>,
    requestCode: Int,
    resultCode: Int,
    resultData: Intent
): ArrayList<Uri?>? {
    if (resultCode != Activity.RESULT_OK || !Arrays.asList<Int>(*integers).contains(requestCode)) {
        return null
    }
    val result = ArrayList<Uri?>()
    // Adding getData first and removing it when null lets one list serve both single and multiple
    // picks; if there is no ClipData either, the !! below throws.
    result.add(resultData.getData())
    if (result.contains(null)) {
        result.removeAt(0)
        val clipData = resultData.getClipData()!!
        var i = 0
        while (i < clipData.getItemCount()) {
            result.add(clipData.getItemAt(i).getUri())
            i++
        }
    }
    for (uri in result) {
        context.getContentResolver()!!.takePersistableUriPermission(
            uri!!,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
    }
    return result
}

/**
 * Checks usageValue against both bounds after each is multiplied by 10^(3 - exponent) with
 * movePointRight; both ends are inclusive. Example: bounds 1.0 and 65.535 with exponent 0 become
 * 1000.0 and 65535.0, so 2000.0 is in range and 999.0 is not.
 */
@JvmStatic fun isInRange(
    rangeMin: Double,
    rangeMax: Double,
    usageValue: Double,
    exponent: Int
): Boolean {
    // BigDecimal(double) keeps the exact binary expansion of the double; scaling to 10 places with
    // half-up rounding trims that noise before the shift.
    val currentMin = BigDecimal(rangeMin).setScale(10, BigDecimal.ROUND_HALF_UP)
    val currentMax = BigDecimal(rangeMax).setScale(10, BigDecimal.ROUND_HALF_UP)
    val newMin = currentMin.movePointRight((-exponent) + 3).toDouble()
    val newMax = currentMax.movePointRight((-exponent) + 3).toDouble()
    return usageValue >= newMin && usageValue <= newMax
}

/**
 * Uses ConnectivityManager's NetworkInfo API; no active network gives false.
 */
@JvmStatic fun isNetworkConnected(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = cm.getActiveNetworkInfo()
    return networkInfo != null && networkInfo.isConnected()
}

/**
 * Lists the entries of dir that pass filenameFilter, subdirectories included, and when recursive
 * also everything below them. The TreeSet orders by File's natural path order or by comparator,
 * and drops entries the comparator treats as equal. A missing dir gives an empty set silently; an
 * existing non-directory gives an empty set after an error report.
 */
@JvmStatic fun listFilesSorted(
    dir: File,
    filenameFilter: NameFilter?,
    recursive: Boolean,
    comparator: Comparator<File>?
): TreeSet<File> {
    val children = if (comparator == null) TreeSet<File>() else TreeSet<File>(comparator)
    if (dir.isDirectory()) {
        // A null filter lists every entry; a null array from listFiles, as on an I/O error, is
        // treated as no entries.
        val files = dir.listFiles(filenameFilter as FileFilter?)
        if (files != null) {
            for (file in files) {
                if (file.isFile()) {
                    children.add(file)
                } else if (file.isDirectory()) {
                    children.add(file)
                    // The same filter and comparator are passed down, and a subdirectory the
                    // filter rejects is neither listed nor descended into.
                    if (recursive) {
                        children.addAll(
                            listFilesSorted(
                                file,
                                filenameFilter,
                                true,
                                comparator
                            )
                        )
                    }
                }
            }
        }
    } else if (dir.exists()) {
        AppLogger.ErrorReporter.reportException(
            NorvoviaRuntimeException(dir.getAbsolutePath() + " is not a directory"),
            "FileUtil"
        )
    }
    return children
}

/**
 * Resolves subDir against dir with resolveFile and lists only that directory's direct entries in
 * natural order; a null subDir throws at the !!.
 */
@JvmStatic fun listFilesInPath(
    dir: File,
    subDir: String?,
    filenameFilter: NameFilter
): TreeSet<File> {
    val resolved = resolveFile(
        dir,
        subDir!!
    )
    return listFilesSorted(resolved, filenameFilter, false, null)
}

// Reads the bytes as BCD digits from the last byte back to the first; nibbles above 9 become "0".
@JvmStatic fun bytesToHexReversed(offset: Int, len: Int, bytes: ByteArray?): String? {
    val result = StringBuffer()
    // A null array or a range outside the array leaves the buffer empty, so the result is ""
    // rather than null. Example: bytes 0x12, 0x34 with offset 0 and len 2 give "3412".
    if (bytes != null && offset >= 0 && (offset + len) <= bytes.size) {
        for (i in offset + len - 1 downTo offset) {
            val value = bytes[i].toInt()
            // Masking with 0xff before the shift stops a negative byte from sign-extending, so
            // 0x9A reads as high nibble 9.
            val high = (value and 0xff) shr 4
            result.append(if (high >= 10) "0" else high.toString())
            val low = value and 0xf
            result.append(if (low >= 10) "0" else low.toString())
        }
    }
    return result.toString()
}

/**
 * Reads the first sheet into a list with one string array per row index from 0 to the last row,
 * each array as wide as the widest row. Missing rows become all-null arrays and missing cells stay
 * null; present cells hold their displayed text from DataFormatter. The workbook is closed in
 * finally, even on failure.
 */
@Throws(IOException::class, org.apache.poi.openxml4j.exceptions.InvalidFormatException::class)
@JvmStatic fun readExcelRows(inputStream: InputStream): ArrayList<Array<String?>> {
    val book = WorkbookFactory.create(inputStream, null)
    try {
    val sheet = book.getSheetAt(0)
    val formatter = DataFormatter(false)

    val end = sheet.lastRowNum
    var lastColumn = -1

    for (rowNo in 0..end) {
        val row = sheet.getRow(rowNo)
        if (row == null) {
            continue
        }
        // lastCellNum is one past a row's last cell index, so this pass finds the widest row's
        // count.
        if (lastColumn < row.lastCellNum) {
            lastColumn = row.lastCellNum.toInt()
        }
    }
    // With no cells at all the width falls back to one column; otherwise the decrement turns the
    // count into the largest index, so rows with lastCellNum 3 and 5 give lastColumn 4 and arrays
    // of length 5.
    if (lastColumn == -1) {
        lastColumn = 0
    } else {
        lastColumn--
    }
    val rows = ArrayList<Array<String?>>(end + 1)
    for (i in 0..end) {
        val row = sheet.getRow(i)
        val cells = arrayOfNulls<String>(lastColumn + 1)
        // The array is added before the null check so the list index always equals the sheet row
        // number.
        rows.add(cells)

        if (row == null) {
            continue
        }
        // Each cell is written at its own column index j, so leading empty columns stay null.
        for (j in row.getFirstCellNum()..<row.getLastCellNum()) {
            val cell = row.getCell(j)
            if (cell == null) {
                continue
            }
            cells[j] = formatter.formatCellValue(cell, null, null)
        }
    }
    return rows
    } finally {
        book.close()
    }
}

/**
 * Plays a short tone on the notification stream at most once per 200 ms and ignores calls arriving
 * sooner. The timestamp is updated even when playing fails, so a failure also starts the quiet
 * period.
 */
@JvmStatic fun playBeep(context: Context) {
    if (lastBeepTime == null || lastBeepTime!! + 200 < System.currentTimeMillis()) {
        try {
            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            val currentVolume = audio!!.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
            val maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
            // Maps the notification volume to a 0 to 100 gain with integer division, e.g. level 5
            // of 7 gives 71; a maximum of 0 throws ArithmeticException, which the catch logs.
            val gain = currentVolume * 100 / maxVolume
            val toneGenerator =
                ToneGenerator(AudioManager.STREAM_NOTIFICATION, gain)
            toneGenerator.startTone(97, 200)
            // The generator is released on the main looper 200 ms later, once the 200 ms tone has
            // had time to play, so each beep frees its native resources.
            Handler(Looper.getMainLooper()).postDelayed({ toneGenerator.release() }, 200)
        } catch (ex: Exception) {
            AppLogger.ErrorReporter.logError(
                "DeviceUtil",
                "Error in playing sound.",
                ex
            )
        }
        lastBeepTime = System.currentTimeMillis()
    }
}

/**
 * Reads the whole stream as text in the given encoding, appending "\n" after each line, so "\r\n"
 * endings become "\n" and non-empty output always ends with a newline. Both stream and reader are
 * closed in finally; read errors propagate, close errors are only logged.
 */
@JvmStatic fun readStreamToString(`is`: InputStream, encoding: String): String {
    val sb = StringBuilder()
    var reader: BufferedReader? = null
    try {
        reader = BufferedReader(InputStreamReader(`is`, encoding))
        var line: String?
        while ((reader.readLine().also { line = it }) != null) {
            sb.append(line)
            sb.append("\n")
        }
    } finally {
        closeQuietly(`is`)
        if (reader != null) {
            try {
                reader.close()
            } catch (ex: IOException) {
                AppLogger.ErrorReporter.logWarning("FileUtil", "problem closing reader")
            }
        }
    }
    return sb.toString()
}

/**
 * Renames photoParentPath/oldName to photoParentPath/newName when the old directory exists; the
 * Boolean from renameTo is not examined, and only thrown exceptions are logged.
 */
@JvmStatic fun renamePhotoDir(photoParentPath: String, oldName: String, newName: String) {
    try {
        val oldDir: File = File(photoParentPath, oldName)
        if (oldDir.exists()) {
            oldDir.renameTo(File(photoParentPath, newName))
        }
    } catch (ex: Exception) {
        AppLogger.ErrorReporter.logError(
            "FileUtil",
            "Could not rename photo dir from: " + oldName + " to: " + newName, ex
        )
    }
}

/**
 * Rounds half-up to 3 - exponent decimal places: 1.23456 with exponent 0 gives 1.235, and 1234.0
 * with exponent 4 uses scale -1 and gives 1.23E+3. BigDecimal.valueOf starts from the double's
 * shortest decimal string, so 0.1 stays exactly 0.1.
 */
@JvmStatic fun roundToUnit(usageValue: Double, exponent: Int): BigDecimal? {
    return BigDecimal.valueOf(usageValue).setScale((-exponent) + 3, BigDecimal.ROUND_HALF_UP)
}

/**
 * Disabling dims the icon to alpha 100 of 255 so the state is visible; an item without an icon
 * only gets the enabled flag.
 */
@JvmStatic fun setMenuItemEnabled(item: MenuItem, enabled: Boolean) {
    item.setEnabled(enabled)
    if (item.getIcon() == null) {
        return
    }
    item.getIcon()?.setAlpha(if (enabled) 255 else 100)
}

/**
 * Copies in 1024-byte chunks until end of stream. An IOException is logged and swallowed, so the
 * caller cannot tell a partial copy from a full one; both streams are closed in every case.
 */
@JvmStatic fun copyStream(`in`: InputStream, out: OutputStream) {
    try {
        val buffer = ByteArray(1024) // buffer size
        while (true) {
            val len = `in`.read(buffer)
            if (len == -1) {
                break
            }
            out.write(buffer, 0, len)
        }
    } catch (ex: IOException) {
        AppLogger.ErrorReporter.logWarning("FileUtil", ex.message)
    } finally {
        closeQuietly(`in`)
        flushAndClose(out)
    }
}

// XORs every byte with a rolling mask that starts at 23 and advances as (mask + 31) % 13.
@JvmStatic fun applyXorMask(bytes: ByteArray?): ByteArray? {
    if (bytes == null) {
        return null
    }
    val result = ByteArray(bytes.size)
    // Returns a new array and leaves the input untouched. After the first byte the modulo keeps
    // the mask below 13, running 23, 2, 7, 12, 4 and so on; since the mask never depends on the
    // data, applying the method twice restores the original bytes.
    var mask = 0x17
    var maskFactor = 0
    for (i in bytes.indices) {
        result[i] = (mask xor bytes[i].toInt()).toByte()
        maskFactor = (mask + 31) % 13
        mask = maskFactor
    }
    return result
}

/**
 * Returns k - currentUnitExponent for the first of eight ranges, k from 0 to 7, that holds the
 * usage value rounded by roundToUnit to 3 - k + currentUnitExponent places; isInRange always
 * scales the bounds with currentUnitExponent. With currentUnitExponent 0, 30.0 lies in
 * 0.001..65.535 and gives 0, while 100.0 misses that, rounds to 100.00 inside 65.536..655.35 and
 * gives 1. Zero, negatives and values beyond every range throw IllegalArgumentException.
 */
@JvmStatic fun selectUnitExponent(usageValue: Double, currentUnitExponent: Int): Int {
    if (isInRange(
            0.000001,
            0.065535,
            roundToUnit(usageValue, -currentUnitExponent)!!.toDouble(),
            currentUnitExponent
        )
    ) {
        // -1 * currentUnitExponent is the k = 0 case of k - currentUnitExponent.
        return -1 * currentUnitExponent
    }
    if (isInRange(
            0.065536,
            0.65535,
            roundToUnit(usageValue, 1 - currentUnitExponent)!!.toDouble(),
            currentUnitExponent
        )
    ) {
        return 1 - currentUnitExponent
    }
    if (isInRange(
            0.65536,
            0.9999,
            roundToUnit(usageValue, 2 - currentUnitExponent)!!.toDouble(),
            currentUnitExponent
        )
    ) {
        return 2 - currentUnitExponent
    }
    if (isInRange(
            1.0,
            65.535,
            roundToUnit(usageValue, 3 - currentUnitExponent)!!.toDouble(),
            currentUnitExponent
        )
    ) {
        return 3 - currentUnitExponent
    }
    if (isInRange(
            65.536,
            655.35,
            roundToUnit(usageValue, 4 - currentUnitExponent)!!.toDouble(),
            currentUnitExponent
        )
    ) {
        return 4 - currentUnitExponent
    }
    if (isInRange(
            655.36,
            6553.5,
            roundToUnit(usageValue, 5 - currentUnitExponent)!!.toDouble(),
            currentUnitExponent
        )
    ) {
        return 5 - currentUnitExponent
    }
    if (isInRange(
            6553.6,
            65535.0,
            roundToUnit(usageValue, 6 - currentUnitExponent)!!.toDouble(),
            currentUnitExponent
        )
    ) {
        return 6 - currentUnitExponent
    }
    if (isInRange(
            65536.0,
            655350.0,
            roundToUnit(usageValue, 7 - currentUnitExponent)!!.toDouble(),
            currentUnitExponent
        )
    ) {
        return 7 - currentUnitExponent
    }
    throw IllegalArgumentException("Invalid userInput for currentUnitExponent")
}

/**
 * Returns true when the app is an AppComponent whose USB listener reports a connection. Otherwise,
 * for a SirtApplication, it asks SirtHelper whether any SIRT is connected and, if none is, shows a
 * ProgressSnackbar with a connect action before returning false; any other app gets false with no
 * message.
 */
@JvmStatic fun isDeviceConnected(activity: FragmentActivity): Boolean {
    if (activity.getApplicationContext() !is AppComponent || !getAppState(
            activity
        ).isConnected()
    ) {
        if (activity.getApplicationContext() is SirtApplication) {
            val isConnected =
                SirtHelper.isAnySirtConnected(activity)
            if (!isConnected) {
                val btnText =
                    ResourceIds.string.connect
                val action = ConnectClickListener()
                val progressSnackbar = ProgressSnackbar.makeSnackbar(
                    activity,
                    activity.getString(ResourceIds.string.sirt_not_connected),
                    10000
                )
                progressSnackbar.setAction(progressSnackbar.context.getText(btnText), action)
                progressSnackbar.show()
            }
            if (isConnected) {
                return true
            }
        }
        return false
    }
    return true
}

/**
 * Validates a source before copying: an inaccessible source throws UriAccessException, one whose
 * type or name cannot be read throws FileCopyException, and a normal return means both checks
 * passed.
 */
@Throws(FileCopyException::class, UriAccessException::class)
@JvmStatic fun checkSourceFile(sourceDirectory: DocumentSource) {
    if (!sourceDirectory.isAccessible()) {
        throw UriAccessException(sourceDirectory.getUri())
    }
    val type = sourceDirectory.getType()
    val name = sourceDirectory.getName()
    if (type == null || name == null) {
        throw FileCopyException(
            String.format(
                "Can't get type or name of srcFile: %s.",
                sourceDirectory.getUri()
            )
        )
    }
}

/**
 * Logs a close failure as a warning instead of throwing, so it can run in finally blocks without
 * masking an earlier exception.
 */
@JvmStatic fun closeQuietly(`is`: InputStream?) {
    if (`is` != null) {
        try {
            `is`.close()
        } catch (ex: IOException) {
            AppLogger.ErrorReporter.logWarning(
                "FileUtil",
                "Input stream close failed: " + ex.message
            )
        }
    }
}

/**
 * Flushing first writes out buffered bytes; an IOException from either step is logged, and a
 * failed flush skips the close.
 */
@JvmStatic fun flushAndClose(os: OutputStream?) {
    if (os != null) {
        try {
            os.flush()
            os.close()
        } catch (ex: IOException) {
            AppLogger.ErrorReporter.logWarning(
                "FileUtil",
                "Output stream close failed: " + ex.message
            )
        }
    }
}

/**
 * An intent with no extras gives false, because containsKeys rejects a null bundle.
 */
@JvmStatic fun hasExtraKeys(intent: Intent, vararg keys: String): Boolean {
    return containsKeys(intent.getExtras(), *keys)
}

/**
 * Returns true only for a non-null bundle holding every key; an empty key list gives true. Only
 * the first missing key is reported, since the loop returns right after reporting it.
 */
@JvmStatic fun containsKeys(bundle: Bundle?, vararg keys: String): Boolean {
    if (bundle == null) {
        return false
    }
    for (key in keys) {
        if (!bundle.containsKey(key)) {
            AppLogger.ErrorReporter.reportException(
                IllegalStateException(CommonUtils.concatPair("Bundle does not contain expected key: ", key)),
                "IntentUtil"
            )
        }
        if (!bundle.containsKey(key)) {
            return false
        }
    }
    return true
}

/**
 * Converts stored key records into EncryptionKey objects in list order; a null list gives an empty
 * list. A key string of exactly 64 characters fully matched by HexUtil.HEX_PATTERN gets key type
 * 2, any other string type 1, and a missing timestamp becomes 0.
 */
@JvmStatic fun toEncryptionKeys(keys: MutableList<MeterKeyId>?): MutableList<EncryptionKey?> {
    val result: MutableList<EncryptionKey?> = ArrayList<EncryptionKey?>()
    if (keys != null) {
        for (key in keys) {
            val timestamp = key.timestamp ?: 0L
            val keyData = key.key
            val defaultKey: EncryptionKey = MeterKeys.NO_KEY
            val keyType = if (keyData.length == 64 && HexUtil.HEX_PATTERN.matcher(keyData)
                    .matches()
            ) 2 else 1
            result.add(EncryptionKey(key.meterId, key.key, keyType, timestamp))
        }
    }
    return result
}

@Throws(
    InvalidKeyFileException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    ShortBufferException::class
)
/**
 * Runs the raw key through a cipher the caller has already initialised and returns the output as
 * hex. update writes the first part and doFinal appends the rest at ptLength, so the copied range
 * covers exactly the bytes produced. A hex string of any length other than 32 raises
 * InvalidKeyFileException.
 */
@JvmStatic fun decryptToHexKey(
    rawKey: ByteArray,
    rawCipher: Cipher
): String {
    val rawKeyLength = rawKey.size
    // The buffer is sized by getOutputSize for the whole input so both update and doFinal can
    // write into it.
    val cipherResult = ByteArray(rawCipher.getOutputSize(rawKeyLength))
    val ptLength = rawCipher.update(rawKey, 0, rawKeyLength, cipherResult, 0)
    val decryptedKey = HexUtil.bytesToHex(
        Arrays.copyOfRange(
            cipherResult,
            0,
            ptLength + rawCipher.doFinal(cipherResult, ptLength)
        )
    )
    if (decryptedKey.length != 32) {
        throw InvalidKeyFileException(
            "SRF key has invalid length: " + decryptedKey.length
        )
    }
    return decryptedKey
}

/**
 * A missing file is logged as a warning, but prepareForDelete and delete still run; the outcome is
 * logged, not returned or thrown.
 */
@JvmStatic fun deleteFile(sourceFile: FileDocumentSource?) {
    if (!sourceFile!!.file.exists()) {
        AppLogger.ErrorReporter.logWarning("FileUtil", "File does not exist " + Uri.fromFile(sourceFile.file))
    }
    val file = sourceFile.file
    FileDocumentSource.prepareForDelete(file)
    if (file.delete()) {
        AppLogger.ErrorReporter.logWarning("FileUtil", "deleted " + Uri.fromFile(sourceFile.file))
    } else {
        AppLogger.ErrorReporter.logWarning("FileUtil", "error while deleting " + Uri.fromFile(sourceFile.file))
    }
}

/**
 * Deletes f, then the entries in its cache directory that HashNameFilter accepts for the SHA-256
 * name of f's absolute path. The cache directory is chosen from the path string alone, so this
 * works after f itself is gone.
 */
@JvmStatic fun clearFileCache(context: Context, f: File?) {
    deleteFile(FileDocumentSource(f))
    val cacheDir = getCacheDirFor(context, f!!)
    listFilesSorted(
        cacheDir!!,
        HashNameFilter(sha256Name(f), 0),
        false,
        null
    )
        .forEach { it.delete() }
}

/**
 * Reversing File's natural path order puts "/a/b/c" before "/a/b" before "/a", so each entry is
 * cleared only after everything below it; dir itself goes last.
 */
@JvmStatic fun deleteRecursively(context: Context, dir: File?) {
    for (f in listFilesSorted(
        dir!!,
        null,
        true,
        java.util.Comparator.reverseOrder<File>()
    )) clearFileCache(context, f)
    clearFileCache(context, dir)
}

/**
 * Prefixes "0x" to HexUtil's padded hex form of the value.
 */
@JvmStatic fun toHexString(value: Int): String {
    return CommonUtils.concatPair("0x", HexUtil.toPaddedNumberHex(value.toLong(), 2))
}

/**
 * Maps the eight supported Cipher transformation strings to their algorithm: the four AES forms
 * give "AES" and the four DES forms give "DES". Null or any other string, including one differing
 * only in case, throws InvalidKeyFileException, so null is never returned.
 */
@Throws(InvalidKeyFileException::class)
@JvmStatic fun cryptoMethodToAlgorithm(cryptoMethod: String?): String? {
    if (cryptoMethod == null) {
        throw InvalidKeyFileException("empty crypto method")
    }
    when (cryptoMethod) {
        "AES/CBC/NoPadding", "AES/CBC/PKCS5Padding", "AES/ECB/NoPadding", "AES/ECB/PKCS5Padding" -> return "AES"

        "DES/ECB/PKCS5Padding", "DES/ECB/NoPadding", "DES/CBC/PKCS5Padding", "DES/CBC/NoPadding" -> return "DES"

        else -> throw InvalidKeyFileException("unknown crypto method: " + cryptoMethod)
    }
}

/**
 * Makes subDir absolute under dir unless subDir already contains dir's absolute path anywhere,
 * adding a separator only when subDir lacks a leading one. With dir /data/app, "logs" and "/logs"
 * both give /data/app/logs, while "/data/app/logs" is kept as it is.
 */
@JvmStatic fun resolveFile(dir: File, subDir: String): File {
    var resolved = subDir
    if (!resolved.contains(dir.getAbsolutePath())) {
        val sep = if (resolved.startsWith(File.separator)) "" else File.separator
        resolved = dir.getAbsolutePath() + sep + resolved
    }
    return File(resolved)
}

/**
 * Picks the cache directory on the same storage as f: paths under the first external files
 * directory map to the first external cache directory, paths under the last one to the last
 * external cache directory, and all others to the internal cache. With a single external volume
 * both checks use the same entry.
 */
@JvmStatic fun getCacheDirFor(context: Context, f: File): File? {
    val f1 = f.getAbsolutePath()
    if (f1.startsWith(context.getExternalFilesDirs(null)!![0]!!.getAbsolutePath())) return context.getExternalCacheDirs()!![0]
    val extStorage = context.getExternalFilesDirs(null)!!
    if (f1.startsWith(extStorage[extStorage.size - 1]!!.getAbsolutePath())) {
        val ext = context.getExternalCacheDirs()!!
        return ext[ext.size - 1]
    }
    return context.getCacheDir()
}

/**
 * Hashes the absolute path in UTF-8, not the contents, so equal names in different directories
 * give different results; if SHA-256 is unavailable the error is reported and the bare file name
 * is returned.
 */
@JvmStatic fun sha256Name(f: File): String? {
    val filename = f.getName()
    try {
        val sha = MessageDigest.getInstance("SHA-256")
        sha.update(f.getAbsolutePath()!!.toByteArray(StandardCharsets.UTF_8))
        return HexUtil.bytesToHex(sha.digest())
    } catch (nsae: NoSuchAlgorithmException) {
        AppLogger.ErrorReporter.reportException(RuntimeException(nsae), "FileUtil")
    }
    return filename
}

@JvmStatic fun getAlarmBits(alarmValue: Int, deviceType: Int): LinkedHashSet<Any?> {
    // Example: 0x0204 gives SRF byte 0x04 and extended byte 0x02; bits above the low 16 are
    // ignored. SRF alarms come first in the LinkedHashSet, which keeps insertion order and drops
    // duplicates.
    val srfAlarmValue = (alarmValue) and 0xFF
    val extededAlarmValue = (alarmValue shr 8) and 0xFF
    val allAlarms = getSrfAlarms(srfAlarmValue, deviceType)
    allAlarms.addAll(getExtendedAlarms(extededAlarmValue))
    return allAlarms
}

/**
 * Reports SIRT when a SirtApplication has any SIRT connected or an AppComponent passes
 * SirtHelper.isSirtConnectedAt with 2; failing that, USB when an AppComponent's USB listener is
 * connected; otherwise NONE. SIRT is checked first, so it wins when both are up.
 */
@JvmStatic fun getConnectionType(context: Context): InterfaceType? {
    if ((context.getApplicationContext() is SirtApplication
                && SirtHelper.isAnySirtConnected(context))
        || (context.getApplicationContext() is AppComponent
                && SirtHelper.isSirtConnectedAt(
            context,
            2
        ))
    ) {
        return InterfaceType.SIRT
    } else if (context.getApplicationContext() is AppComponent
        && getAppState(context).isConnected()
    ) {
        return InterfaceType.USB
    }
    return InterfaceType.NONE
}

/**
 * Opens a directory URI: file URIs and scheme-less paths become a FileDocumentSource, other URIs
 * are treated as document trees and resolved to the tree's root document. An empty URI throws
 * UriAccessException; an IllegalArgumentException while building, as from a URI that is not a
 * tree, and a result that is not a directory both throw FileCopyException.
 */
@Throws(FileCopyException::class, UriAccessException::class)
@JvmStatic fun getSourceDirectory(context: Context, dirUri: Uri): DocumentSource? {
    if (dirUri.toString().isEmpty()) {
        throw UriAccessException(dirUri)
    }
    var sourceDirectory: DocumentSource
    try {
        if ("file" == dirUri.getScheme() || dirUri.getScheme() == null) {
            val dirFile = File(dirUri.getPath())
            sourceDirectory = FileDocumentSource(dirFile)
        } else {
            val documentId = DocumentsContract.getTreeDocumentId(dirUri)
            val documentUri = DocumentsContract.buildDocumentUriUsingTree(dirUri, documentId)
            sourceDirectory = UriDocumentSource(context, documentUri)
        }
    } catch (e: IllegalArgumentException) {
        throw FileCopyException(e)
    }
    if (!sourceDirectory.isDirectory()) {
        throw FileCopyException(
            String.format(
                "Provided dirUri is not a directory. URI: %s",
                sourceDirectory.getUri()
            )
        )
    }
    return sourceDirectory
}

/**
 * Adds an alarm for each ExtendedSrfAlarmBits entry whose mask bits are all set, so a multi-bit
 * mask needs every bit; the order follows the enum, and null gives an empty set.
 */
@JvmStatic fun getExtendedAlarms(alarmValue: Int?): LinkedHashSet<Any?> {
    val alarms = LinkedHashSet<Any?>()
    if (alarmValue != null) {
        for (alarm in ExtendedSrfAlarmBits.values()) {
            if ((alarmValue and alarm!!.value()) == alarm.value()) {
                alarms.add(alarm.alarm())
            }
        }
    }
    return alarms
}

/**
 * Mirrors getSourceDirectory for one file, except that a non-file URI becomes a UriDocumentSource
 * whose context and URI are set after construction; a result that is not a file throws
 * FileCopyException.
 */
@Throws(FileCopyException::class, UriAccessException::class)
@JvmStatic fun getSourceFile(context: Context, fileUri: Uri): DocumentSource? {
    if (fileUri.toString().isEmpty()) {
        throw UriAccessException(fileUri)
    }
    var srcFile: DocumentSource
    try {
        if ("file" == fileUri.getScheme() || fileUri.getScheme() == null) {
            srcFile = FileDocumentSource(File(fileUri.getPath()))
        } else {
            val uriSource = UriDocumentSource()
            srcFile = uriSource
            uriSource.context = context
            uriSource.uri = fileUri
        }
    } catch (e: IllegalArgumentException) {
        throw FileCopyException(e)
    }
    if (!srcFile.isFile()) {
        throw FileCopyException(
            String.format(
                "Provided fileUri is not a file. URI: %s",
                srcFile.getUri()
            )
        )
    }
    return srcFile
}

/**
 * Stores the payload on the readout first, then runs decodeTelegram; when that yields data, the
 * frame's timestamp, signal strength and, only if none is set, a METER device type looked up from
 * the frame identifier are copied in. A null decode leaves just the payload set. Both readout and
 * telegramPayload must be non-null.
 */
@JvmStatic fun applyTelegram(
    readout: Readout?,
    telegramPayload: TelegramPayload?,
    encryptionKeys: EncryptionKeys?
) {
    readout!!.setPayload(telegramPayload)
    val telegramData = decodeTelegram(telegramPayload!!, encryptionKeys)
    if (telegramData != null) {
        if (readout.getDeviceTypeId() == null) {
            readout.setDeviceTypeId(
                DeviceType.getDeviceTypeByAddress(
                    (telegramData as FrameData).getIdentifier(),
                    DeviceCategory.METER
                )
                    .getId()
            )
        }
        val frame = telegramData as FrameData
        readout.setTimestamp(frame.timestamp)
        val telegram = telegramData as DeviceTelegram
        readout.setRssi(telegram.getSignalStrength().toDouble())
        // With the telegram's decrypted flag set, only a status is written: WRONG_KEY, or
        // WRONG_KEY_READ_MANUALLY when the readout already holds a value. Otherwise the decoded
        // content is copied over.
        if (telegram.decrypted) {
            readout.setReadoutStatus(ReadoutStatus.WRONG_KEY)
            if (readout.getValue() != null) {
                readout.setReadoutStatus(ReadoutStatus.WRONG_KEY_READ_MANUALLY)
            }
        } else {
            // Status 0 gives AUTOMATIC_READ; any non-zero status gives AUTOMATIC_READ_ALARM and is
            // also stored as the alarms value below.
            if (telegramData.getStatus() == 0) {
                readout.setReadoutStatus(ReadoutStatus.AUTOMATIC_READ)
            } else {
                readout.setReadoutStatus(ReadoutStatus.AUTOMATIC_READ_ALARM)
            }
            // The payload's bytes become the frame bytes and it is marked unencrypted, so passing
            // it to decodeTelegram again would return the telegram without decryption.
            readout.getPayload()!!
                .setReceivedBytes(frame.bytes)
            readout.getPayload()!!.setEncrypted(false)
            readout.setAlarms(telegramData.getStatus())
            if (readout.getDeviceTypeId() == null) {
                readout.setDeviceTypeId(
                    DeviceType.getDeviceTypeByAddress(
                        frame.getIdentifier(),
                        DeviceCategory.METER
                    ).getId()
                )
            }
            readout.setDate(frame.timestamp)
            readout.setRssi(telegram.getSignalStrength().toDouble())
            readout.setValue(telegramData.getMeterId())
            // Only a WMbusTelegram supplies a unit; for other telegram types the readout's unit is
            // left unchanged.
            if (telegramData is WMbusTelegram) {
                readout.setUnit(telegramData.getUnit())
            }
        }
    }
}

/**
 * Returns "" for an empty URI. Any failure in getSourceFile is logged and, like a missing name,
 * falls back to the URI's last path segment, which can itself be null.
 */
@JvmStatic fun getFileName(context: Context, fileUri: Uri): String? {
    var sourceDocument: DocumentSource?
    try {
        if (fileUri.toString().isEmpty()) {
            return ""
        }
        sourceDocument = getSourceFile(context, fileUri)
    } catch (e: IllegalArgumentException) {
        sourceDocument = null
        AppLogger.ErrorReporter.logError(
            "FileUtil",
            "Error getting real file name from uri",
            e
        )
    } catch (e: FileCopyException) {
        sourceDocument = null
        AppLogger.ErrorReporter.logError(
            "FileUtil",
            "Error getting real file name from uri",
            e
        )
    } catch (e: UriAccessException) {
        sourceDocument = null
        AppLogger.ErrorReporter.logError(
            "FileUtil",
            "Error getting real file name from uri",
            e
        )
    }
    if (sourceDocument != null && sourceDocument.name != null) {
        return sourceDocument.name
    }
    return fileUri.getLastPathSegment()
}

/**
 * A null device type is treated as UNKNOWN, and the whole value is decoded as SRF bits with no
 * extended byte split.
 */
@JvmStatic fun getAlarmsForType(alarmValue: Int, deviceType: DeviceType?): LinkedHashSet<Any?> {
    var deviceType = deviceType
    if (deviceType == null) {
        deviceType = DeviceType.UNKNOWN
    }
    return getSrfAlarms(alarmValue, deviceType.getId())
}

/**
 * Adds an alarm for each SrfAlarmBits entry whose mask bits are all set, with two device rules:
 * CABLE_CUT only for PULSERF_433, and METROLOGY_UNAVAILABLE never for PULSERF_433. A zero value
 * returns an empty set at once, a null device type is replaced by UNKNOWN's id, and alarms are
 * compared by identity of alarm().
 */
@JvmStatic fun getSrfAlarms(alarmValue: Int, deviceType: Int?): LinkedHashSet<Any?> {
    var deviceType = deviceType
    val alarms = LinkedHashSet<Any?>()
    if (alarmValue != 0) {
        if (deviceType == null) {
            deviceType = DeviceType.UNKNOWN.getId()
        }
        for (alarm in SrfAlarmBits.values()) {
            if (((alarmValue and alarm!!.value()) == alarm.value() && ((alarm.alarm() !== SrfAlarmBits.CABLE_CUT.alarm()) || (deviceType == DeviceType.PULSERF_433.getId())))
                && !(alarm.alarm() === SrfAlarmBits.METROLOGY_UNAVAILABLE.alarm()
                        && deviceType == DeviceType.PULSERF_433.getId())
            ) {
                alarms.add(alarm.alarm())
            }
        }
    }
    return alarms
}
}
