// Stand-in for the image host (wallpapers.example, wallhost.example), which can't be had here: a
// small HTTP server on 127.0.0.1 that serves the files of a folder by the request's path, as
// image/jpeg, and answers 404 for a file that isn't there. It takes proxy-form requests
// (GET http://host/path), so the JVM settings http.proxyHost and http.proxyPort point the app's
// fixed host names at it.
package imagehost;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ImageHost {
    private final HttpServer server;

    /** Starts serving folder on a free port of 127.0.0.1. */
    public ImageHost(Path folder) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }
}
