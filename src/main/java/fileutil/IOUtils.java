/*
 * Stream helpers built on per-thread buffers: copy pumps a Reader into a Writer through the
 * thread's char buffer, toByteArray drains an InputStream through a ForwardingOutputStream into a
 * ByteSink, and closeQuietly closes while ignoring IOException. toByteArray rethrows every failure
 * through sneakyThrow, so checked exceptions escape unwrapped despite its missing throws clause.
 */
package fileutil;

import app.format.FormatUtils;
import app.provider.FixedProvider;
import app.stream.ByteSink;
import app.stream.ForwardingOutputStream;
import app.stream.StreamSettings;
import app.supply.InitialValueSupplier;
import app.task.IndexedAction;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Objects;

public abstract class IOUtils {
    public static final ThreadLocal BYTE_BUFFER_LOCAL;

    public static final ThreadLocal CHAR_BUFFER_LOCAL;

    public static final byte[] EMPTY_BYTE_ARRAY;

    static {
        char c = File.separatorChar;
        EMPTY_BYTE_ARRAY = new byte[0];

        System.lineSeparator();
        LineEnding.LF.getClass();

        LineEnding.CRLF.getClass();
        // withInitial runs the supplier once per thread, on that thread's first get(); copy casts
        // the char local's value to char[].
        BYTE_BUFFER_LOCAL = ThreadLocal.withInitial(new InitialValueSupplier(1));
        CHAR_BUFFER_LOCAL = ThreadLocal.withInitial(new InitialValueSupplier(2));
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is a no-op; only IOException is swallowed, and runtime exceptions still
        // propagate.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void copy(Reader input, Writer output) throws IOException {
        char[] buffer = (char[]) CHAR_BUFFER_LOCAL.get();
        // The buffer is shared by every copy call on this thread; output is neither flushed nor
        // closed here.
        Arrays.fill(buffer, '\0');
        while (true) {
            int read = input.read(buffer);
            if (-1 == read) {
                return;
            }
            output.write(buffer, 0, read);
        }
    }

    public static byte[] toByteArray(InputStream input) {
        int tmp;
        try {
            int defaultSize = StreamSettings.DEFAULT_SIZE;
            ByteSink sink = FormatUtils.newByteSink();
            try (ForwardingOutputStream output = new ForwardingOutputStream(new IndexedAction(18), new FixedProvider(sink, 13))) {
                byte[] buffer = new byte[8192];
                Objects.requireNonNull(input, "inputStream");
                while (-1 != (tmp = input.read(buffer))) {
                    output.write(buffer, 0, tmp);
                }
                // The array is taken before try-with-resources closes output, because the return
                // expression is evaluated first.
                return sink.toByteArray();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows any throwable, checked or not, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails and the throwable escapes as itself.
        throw (T) thrown;
    }
}
