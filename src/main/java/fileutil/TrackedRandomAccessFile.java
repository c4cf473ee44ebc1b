/*
 * RandomAccessFile that keeps the File it was opened with, so toString reports that file's path
 * instead of the default object text.
 */
package fileutil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.Objects;

public final class TrackedRandomAccessFile extends RandomAccessFile {
    public final File file;

    public TrackedRandomAccessFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
        this.file = file;
    }

    @Override
    public final String toString() {
        return Objects.toString(file);
    }
}
