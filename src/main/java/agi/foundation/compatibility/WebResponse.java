package agi.foundation.compatibility;

import java.io.Closeable;
import java.io.InputStream;

/**
 * The response to a {@link WebRequest} (.NET {@code System.Net.WebResponse}).
 */
public final class WebResponse implements Closeable {
    private final InputStream m_stream;

    WebResponse(InputStream stream) {
        m_stream = stream;
    }

    /**
     * Gets the stream of the data received.
     *
     * @return The stream.
     */
    public InputStream getResponseStream() {
        return m_stream;
    }

    /**
     * Closes the response and its stream.
     */
    @Override
    public void close() {
        DisposeHelper.dispose(m_stream);
    }
}
