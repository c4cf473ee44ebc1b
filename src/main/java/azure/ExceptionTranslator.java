/*
 * Turns a ServerException into a user-facing message from Android string resources by testing its
 * runtime type in a fixed order. Without a context, or for a type that no branch covers, it
 * reports the problem to ErrorReporter and falls back to the exception's simple class name.
 */
package azure;

import android.content.Context;

import app.logs.ErrorReporter;

import com.norvovia.common.exception.NorvoviaRuntimeException;
import com.norvovia.read.R;
import com.norvovia.read.server.exception.NoDataReceivedException;
import com.norvovia.read.server.exception.ServerConnectionException;
import com.norvovia.read.server.exception.ServerException;
import com.norvovia.read.server.exception.ServerHttpException;
import com.norvovia.read.server.exception.ServerJsonException;
import com.norvovia.read.server.exception.ServerNetworkException;
import com.norvovia.read.server.exception.ServerRequestCancelledException;
import com.norvovia.read.server.exception.ServerSSLException;
import com.norvovia.read.server.exception.ServerStatusException;

public abstract class ExceptionTranslator {
    public static String translate(ServerException exception, Context context) {
        // The missing context is checked before the type, so no resource lookup is tried and the
        // caller still gets a non-null string.
        if (context == null) {
            ErrorReporter.INSTANCE.e(new NorvoviaRuntimeException("Context is null"), "ExceptionTranslator");
            return exception.getClass().getSimpleName();
        } else if (exception instanceof ServerConnectionException) {
            return context.getString(R.string.error_unable_to_connect_to_server_exception);
        } else if (exception instanceof ServerHttpException) {
            // Only status 404 gets its own text; any other status, e.g. 500, shares the generic
            // remote-server message with ServerStatusException.
            if (((ServerHttpException) exception).statusCode == 404) {
                return context.getString(R.string.resource_does_not_exists);
            }
            return context.getString(R.string.error_remote_server_problem);
        } else if (exception instanceof ServerNetworkException) {
            return context.getString(R.string.error_no_network_exception);
        } else if ((exception instanceof ServerJsonException) || (exception instanceof NoDataReceivedException)) {
            return context.getString(R.string.error_problem_processing_data);
        } else if (exception instanceof ServerStatusException) {
            return context.getString(R.string.error_remote_server_problem);
        } else if (exception instanceof ServerRequestCancelledException) {
            return context.getString(R.string.error_server_request_cancelled_exception);
        } else if (exception instanceof ServerSSLException) {
            return context.getString(R.string.invalid_ssl_certificate);
        }

        // Reached by any unmatched subclass, which is reported with its full class name while the
        // user sees only the simple name.
        ErrorReporter.INSTANCE.e(new NorvoviaRuntimeException("Unknown exception type: " + exception.getClass().getName()), "ExceptionTranslator");
        return exception.getClass().getSimpleName();
    }
}
