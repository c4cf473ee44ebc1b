/*
 * Reader over an in-memory string: read copies characters from text, starting at position and
 * stopping at length. Callers must set text and length before the first read; close drops the
 * text.
 */
package util.text;

import java.io.Reader;

public final class StringCharReader
extends Reader
implements AutoCloseable {
    public int length;
    public int position = 0;
    public String text;

    @Override
    public final void close() {
        this.text = null;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    @Override
    public final int read(char[] buffer, int offset, int count) {
        if (count == 0) {
            return 0;
        }
        int start = this.position;
        int end = this.length;
        // Returns -1 for end of stream once position reaches length; a zero count returns 0 before
        // this check.
        if (start >= end) {
            return -1;
        }
        // For example, position 8, length 10 and count 5 copy 2 characters and move position to
        // 10.
        int read = Math.min(end - start, count);
        this.text.getChars(this.position, this.position + read, buffer, offset);
        this.position += read;
        return read;
    }

    @Override
    public final boolean ready() {
        // True until close clears text, whether or not characters remain.
        return this.text != null;
    }

    @Override
    public final long skip(long count) {
        // Never advances position, so skipped characters are still returned by the next read.
        return 0L;
    }
}
