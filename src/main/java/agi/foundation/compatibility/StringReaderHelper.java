package agi.foundation.compatibility;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 * Text readers over strings (.NET {@code System.IO.StringReader}).
 */
public final class StringReaderHelper {
    private StringReaderHelper() {
    }

    /**
     * Creates a reader of a string.
     *
     * @param s The text to read.
     * @return A reader of the text.
     */
    public static BufferedReader create(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        return new BufferedReader(new StringReader(s));
    }
}
