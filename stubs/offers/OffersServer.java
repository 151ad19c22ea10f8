// Stand-in for the ad service's offers server, which can't be had here: a small HTTP server on
// 127.0.0.1 that serves the offers list it is given at /all-offers/main.json. Used by the tests.
package offers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class OffersServer implements AutoCloseable {
    private final HttpServer server;

    /** Starts serving offersJson (JSON text, served as it is) at a free port. */
    public OffersServer(String offersJson) throws IOException {
        byte[] body = offersJson.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/all-offers/main.json", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The offers address, for the adcreat.offers.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/all-offers/main.json";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
