/*
 * A contract for remote transfer clients. As ImportSource uses it, connect is called first, then
 * downloadFile writes to the given stream, and disconnect runs afterwards in a finally block, even
 * when connect fails.
 */
package data.transfer;

import com.norvovia.common.exception.FtpAuthorizationFailedException;
import com.norvovia.common.exception.FtpBadFileOrDirectoryPathException;
import com.norvovia.common.exception.FtpConnectionFailedException;
import com.norvovia.common.exception.FtpInsufficientPermissionException;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Operations used for the FTP communication.
 */
public interface FtpTransfer {
	void connect() throws FtpAuthorizationFailedException, FtpBadFileOrDirectoryPathException, FtpConnectionFailedException, IOException;

	void disconnect();

	void uploadFile(BufferedInputStream inputStream, String source) throws FtpInsufficientPermissionException, IOException;

	void downloadFile(FileOutputStream outputStream, String source) throws FtpBadFileOrDirectoryPathException, FtpInsufficientPermissionException, IOException;
}
