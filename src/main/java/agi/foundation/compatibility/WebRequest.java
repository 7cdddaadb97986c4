package agi.foundation.compatibility;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * A request for the data at a URL, such as an {@code ftp://} URL (.NET {@code System.Net.WebRequest}).
 * I/O failures are thrown as {@link UncheckedIOException}.
 */
public final class WebRequest {
    private static final int TIMEOUT_MILLISECONDS = 100000;

    private final URL m_url;
    private Proxy m_proxy;

    private WebRequest(URL url) {
        m_url = url;
    }

    /**
     * Creates a request for a URL.
     *
     * @param uri The URL, kept as it is.
     * @return The request.
     */
    public static WebRequest create(String uri) {
        try {
            return new WebRequest(new URL(uri));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Sets the proxy through which the request is sent (an HTTP proxy receives
     * {@code GET ftp://...} requests).
     *
     * @param proxy The proxy.
     */
    public void setProxy(Proxy proxy) {
        m_proxy = proxy;
    }

    /**
     * Sends the request; as in .NET, the connection and the reading of the data time out after 100 seconds.
     *
     * @return The response, whose stream holds the data.
     */
    public WebResponse getResponse() {
        try {
            URLConnection connection = m_proxy == null ? m_url.openConnection() : m_url.openConnection(m_proxy);
            connection.setConnectTimeout(TIMEOUT_MILLISECONDS);
            connection.setReadTimeout(TIMEOUT_MILLISECONDS);
            return new WebResponse(connection.getInputStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
