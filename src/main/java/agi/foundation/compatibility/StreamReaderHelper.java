package agi.foundation.compatibility;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Text readers over files and streams with the defaults of .NET {@code System.IO.StreamReader}: UTF-8
 * unless a UTF-8, UTF-16 or UTF-32 byte order mark says otherwise, the mark itself being skipped.
 * I/O failures are thrown as {@link UncheckedIOException}.
 */
public final class StreamReaderHelper {
    private StreamReaderHelper() {
    }

    /**
     * Opens a file for reading.
     *
     * @param path The path of the file.
     * @return A reader of the file's text.
     */
    public static BufferedReader create(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        try {
            return create(new FileInputStream(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Creates a reader of the text of a stream.
     *
     * @param stream The stream.
     * @return A reader of the stream's text.
     */
    public static BufferedReader create(InputStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        PushbackInputStream input = new PushbackInputStream(stream, 4);
        try {
            byte[] bom = new byte[4];
            int count = 0;
            int read;
            while (count < 4 && (read = input.read(bom, count, 4 - count)) > 0) {
                count += read;
            }
            int b0 = count > 0 ? bom[0] & 0xFF : -1;
            int b1 = count > 1 ? bom[1] & 0xFF : -1;
            int b2 = count > 2 ? bom[2] & 0xFF : -1;
            int b3 = count > 3 ? bom[3] & 0xFF : -1;
            Charset charset = StandardCharsets.UTF_8;
            int skip = 0;
            if (b0 == 0xFF && b1 == 0xFE && b2 == 0 && b3 == 0) {
                charset = Charset.forName("UTF-32LE");
                skip = 4;
            } else if (b0 == 0 && b1 == 0 && b2 == 0xFE && b3 == 0xFF) {
                charset = Charset.forName("UTF-32BE");
                skip = 4;
            } else if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
                skip = 3;
            } else if (b0 == 0xFF && b1 == 0xFE) {
                charset = StandardCharsets.UTF_16LE;
                skip = 2;
            } else if (b0 == 0xFE && b1 == 0xFF) {
                charset = StandardCharsets.UTF_16BE;
                skip = 2;
            }
            if (count > skip) {
                input.unread(bom, skip, count - skip);
            }
            return new BufferedReader(new InputStreamReader(input, charset));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
