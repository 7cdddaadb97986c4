package agi.foundation.compatibility;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * Writing text with the semantics of .NET {@code System.IO.TextWriter}. I/O failures are thrown as
 * {@link UncheckedIOException}.
 */
public final class TextWriterHelper {
    private TextWriterHelper() {
    }

    /**
     * Writes a string.
     *
     * @param writer The writer.
     * @param s The string.
     */
    public static void write(Writer writer, String s) {
        try {
            writer.write(s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes a string followed by the platform's line separator, {@link System#lineSeparator()} (as .NET
     * writes {@code Environment.NewLine}).
     *
     * @param writer The writer.
     * @param s The string.
     */
    public static void writeLine(Writer writer, String s) {
        write(writer, s);
        write(writer, System.lineSeparator());
    }
}
