package agi.foundation.compatibility;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Releases resources (.NET {@code IDisposable.Dispose}).
 */
public final class DisposeHelper {
    private DisposeHelper() {
    }

    /**
     * Closes a resource.
     *
     * @param resource The resource, or null (then nothing is done).
     * @throws UncheckedIOException If closing fails.
     */
    public static void dispose(Closeable resource) {
        if (resource == null) {
            return;
        }
        try {
            resource.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
