package agi.foundation.compatibility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Reading text with the semantics of .NET {@code System.IO.TextReader}. I/O failures are thrown as
 * {@link UncheckedIOException}.
 */
public final class TextReaderHelper {
    private TextReaderHelper() {
    }

    /**
     * Reads a line, ended by "\n", "\r" or "\r\n".
     *
     * @param reader The reader.
     * @return The line without its end, or null at the end of the text.
     */
    public static String readLine(BufferedReader reader) {
        try {
            return reader.readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the rest of the text.
     *
     * @param reader The reader.
     * @return The rest of the text, unchanged.
     */
    public static String readToEnd(BufferedReader reader) {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[8192];
        try {
            int count;
            while ((count = reader.read(buffer)) >= 0) {
                builder.append(buffer, 0, count);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return builder.toString();
    }

    /**
     * Gets the next character without consuming it.
     *
     * @param reader The reader.
     * @return The next character, or -1 at the end of the text.
     */
    public static int peek(BufferedReader reader) {
        try {
            reader.mark(2);
            int c = reader.read();
            reader.reset();
            return c;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
