/*
 * Stand-in for the feed sites (industry.gov.mm, www.commerce.gov.mm, www.tradepaper.example,
 * www.myanmartradenet.com.mm), which can't be reached here. It answers GET http://HOST/PATH with
 * the file HOST/PATH under the folder it is given, images included, and 404 where there is none.
 * The apps reach it as their HTTP proxy: http.proxyHost=127.0.0.1 and http.proxyPort=its port.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public final class FeedServer {

    private FeedServer() {
    }

    /** Serves the folder root on 127.0.0.1 at the port given, 0 for any free one. */
    public static HttpServer start(final File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            File file = new File(new File(root, String.valueOf(uri.getHost())), uri.getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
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
        return server;
    }

    /** Arguments: the folder to serve and the port. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + server.getAddress().getPort());
    }
}
