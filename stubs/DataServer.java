// Stand-in for the outside FTP data servers (almanac-data.example, downloads.example, files.example,
// sof-data.example), for tests and tries on this machine. It is an HTTP proxy listening on 127.0.0.1 that
// answers "GET ftp://HOST/PATH" (what Java's FTP URL handler sends through an HTTP proxy) with the bytes of
// the file FOLDER/HOST/PATH, or 404 where there is none.
// Start: java stubs/DataServer.java PORT FOLDER   (PORT 0 picks a free port)
// Its first line of standard output is the port bound. It stops when killed or when its standard input closes.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * An HTTP proxy serving the files of a folder for absolute {@code ftp://HOST/PATH} request targets.
 */
public class DataServer {
    /**
     * Starts the server with the arguments {@code PORT FOLDER}, prints the port bound, and serves until
     * standard input closes.
     */
    public static void main(String[] args) throws IOException {
        final Path root = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                Path file = null;
                // Unlike a real proxy, this forwards nothing: HOST only names a folder under
                // FOLDER, and any other request target gets 404.
                if ("ftp".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null) {
                    Path hostFolder = root.resolve(uri.getHost()).normalize();
                    file = hostFolder.resolve(uri.getPath().replaceFirst("^/+", "")).normalize();
                    if (!hostFolder.startsWith(root) || !file.startsWith(hostFolder) || !Files.isRegularFile(file)) {
                        file = null;
                    }
                }
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] bytes = Files.readAllBytes(file);
                    exchange.sendResponseHeaders(200, bytes.length);
                    try (OutputStream body = exchange.getResponseBody()) {
                        body.write(bytes);
                    }
                }
                exchange.close();
            }
        });
        server.start();
        System.out.println(server.getAddress().getPort());
        System.out.flush();
        while (System.in.read() >= 0) {
            // serve until standard input closes
        }
        System.exit(0);
    }
}
