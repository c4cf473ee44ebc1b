package data.transfer;

import com.norvovia.common.exception.EmailException;
import com.norvovia.common.exception.FileCopyException;
import com.norvovia.common.exception.FtpAuthorizationFailedException;
import com.norvovia.common.exception.FtpBadFileOrDirectoryPathException;
import com.norvovia.common.exception.FtpConnectionFailedException;
import com.norvovia.common.exception.FtpInsufficientPermissionException;
import com.norvovia.common.exception.NoFilesToSendException;
import com.norvovia.common.exception.UriAccessException;

import java.io.File;
import java.io.IOException;
import java.util.SortedSet;

/**
 * Common interface of the supported exporters.
 */
public interface FileExporter {
  /**
   * Triggers the sending / exporting process.
   *
   * @param files Set of files to export.
   * @return Number of all exported files.
   */
  int exportFiles(SortedSet<File> files)
      throws EmailException, FileCopyException, FtpAuthorizationFailedException, FtpBadFileOrDirectoryPathException, FtpConnectionFailedException, FtpInsufficientPermissionException, NoFilesToSendException, UriAccessException, IOException;
}
