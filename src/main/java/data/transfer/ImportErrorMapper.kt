/*
 * Turns an import failure into the string resource id of a user-facing message, and declares two
 * path-reading operations whose implementations are elsewhere. getExceptionMessageId logs the
 * exception and rethrows it, so the ordered catch clauses choose the message by the exception's
 * runtime type. Failures with no specific message keep the unsupported-import-format default. A
 * plain IOException gets a send-failed message only during the GET job step.
 */
package data.transfer

import app.logs.AppLogger
import com.norvovia.common.ResourceIds.string
import com.norvovia.common.exception.CmServerConfigurationMissingException
import com.norvovia.common.exception.DecryptionFailedException
import com.norvovia.common.exception.FileNotExistsException
import com.norvovia.common.exception.FtpAuthorizationFailedException
import com.norvovia.common.exception.FtpBadFileOrDirectoryPathException
import com.norvovia.common.exception.FtpConnectionFailedException
import com.norvovia.common.exception.FtpInsufficientPermissionException
import com.norvovia.common.exception.HostNotSetException
import com.norvovia.common.exception.InvalidFileFormatException
import com.norvovia.common.exception.InvalidKeyFileException
import com.norvovia.common.exception.StorageUnavailableException
import com.norvovia.common.exception.UriAccessException
import com.norvovia.common.util.exception.DuplicateSrfAddressException
import com.norvovia.common.util.exception.InvalidKeyException
import com.norvovia.common.util.exception.InvalidMeterIdException
import com.norvovia.common.util.exception.InvalidSrfAddressException
import com.norvovia.common.util.exception.InvalidTimestampException
import com.norvovia.common.util.exception.SrfKeyV1WithTimestampException

import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertificateException

import javax.net.ssl.SSLHandshakeException

import org.apache.poi.openxml4j.exceptions.InvalidFormatException

interface ImportErrorMapper {
    fun openInputStream(path: String): InputStream
    fun readContent(path: String): String

    companion object {

        /**
         * Maps an exception type to a string resource id.
         */
        @JvmStatic
        fun getExceptionMessageId(exception: Exception?, importPhase: JobStep): Int {
            // Starting value and fallback: any branch that leaves it untouched returns the
            // unsupported-format message, for example InvalidFileFormatException or an IOException
            // outside GET.
            var defaultId = string.err_unsupported_import_format

            try {
                // Every exception is logged here, before it is classified and whatever message it
                // ends up with.
                AppLogger.ErrorReporter.logError("Importer", "getExceptionMessageID", exception)
                // Rethrowing lets the catch clauses act as a type switch. The first matching
                // clause wins. If exception is null, the !! raises a NullPointerException, which
                // only the final Exception clause catches, giving unexpected_error.
                throw exception!!
            } catch (e: StorageUnavailableException) {
                defaultId = string.err_device_storage_unavailable
            } catch (e: HostNotSetException) {
                defaultId = string.err_dialog_ftp_not_configured
            } catch (e: FtpConnectionFailedException) {
                defaultId = string.err_dialog_title_ftp_connection_failed
            } catch (e: FtpAuthorizationFailedException) {
                defaultId = string.err_dialog_title_ftp_authorization_failed
            } catch (e: FtpBadFileOrDirectoryPathException) {
                defaultId = string.err_dialog_title_cannot_find_path_or_file
            } catch (e: IllegalArgumentException) {
                defaultId = string.err_dialog_title_cannot_find_path_or_file
            } catch (e: FtpInsufficientPermissionException) {
                defaultId = string.err_dialog_ftp_no_permission
            } catch (e: UriAccessException) {
                defaultId = string.err_dialog_import_uri_inaccessible
            } catch (e: FileNotExistsException) {
                defaultId = string.err_dialog_file_not_exists
            } catch (e: InvalidMeterIdException) {
                defaultId = string.err_import_encryption_keys_file_parsing
            } catch (e: InvalidKeyFileException) {
                defaultId = string.err_import_encryption_keys_file_parsing
            } catch (e: InvalidSrfAddressException) {
                defaultId = string.invalid_meter_address
            } catch (e: DecryptionFailedException) {
                defaultId = string.err_import_encryption_keys_file_decryption
            } catch (e: InvalidKeyException) {
                defaultId = string.invalid_encryption_key
            } catch (e: InvalidTimestampException) {
                defaultId = string.invalid_timestamp
            } catch (e: DuplicateSrfAddressException) {
                defaultId = string.duplicate_address
            } catch (e: SrfKeyV1WithTimestampException) {
                defaultId = string.srf_key_v1_with_timestamp
            } catch (e: InvalidFileFormatException) {
                // default already set
            } catch (e: InvalidFormatException) {
                // default already set
            } catch (e: CertificateException) {
                // default already set
            } catch (e: CmServerConfigurationMissingException) {
                defaultId = string.err_dialog_cm_server_not_configured
            } catch (e: ConnectException) {
                defaultId = string.err_server_connection_failed
            } catch (e: SocketTimeoutException) {
                defaultId = string.err_server_connection_failed
            } catch (e: SSLHandshakeException) {
                defaultId = string.err_dialog_wrong_certificate
            } catch (e: UnknownHostException) {
                defaultId = string.err_server_address_invalid
            } catch (e: IOException) {
                // Only while fetching (JobStep.GET) does a generic IOException count as a send
                // failure, and only then is it also logged as a warning. In other phases the
                // unsupported-format default stands.
                if (importPhase == JobStep.GET) {
                    AppLogger.ErrorReporter.logWarning("ImportDevicesTask IOException", e.message, e)
                    defaultId = string.err_dialog_title_send_failed
                }
            } catch (e: Exception) {
                // Anything not matched above is reported as an exception wrapped in a
                // RuntimeException and shown as a generic unexpected error.
                AppLogger.ErrorReporter.logException(RuntimeException(e), "Importer")
                defaultId = string.unexpected_error
            }
            return defaultId
        }
    }

}
