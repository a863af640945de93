package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The feed sites for the apps' tests: a folder served by FeedServer, which the JVM uses as its
 * HTTP proxy.
 */
public final class FeedSite {
    public static final String DATE = "Tue, 15 Dec 2026 09:30:00 GMT";
    private final File root;
    private final HttpServer server;

    public FeedSite(File root) throws IOException {
        this.root = root;
        server = FeedServer.start(root, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Serves an RSS feed of the items at http://HOST/PATH. */
    public void feed(String hostPath, String... items) throws IOException {
        write(hostPath, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Feed</title>"
                + String.join("", items) + "</channel></rss>").getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the stub's sample image at http://HOST/PATH. */
    public void image(String hostPath) throws IOException {
        write(hostPath, Files.readAllBytes(new File("../stubs/feeds/industry.gov.mm/images/factory.png").toPath()));
    }

    public static String item(String title, String description, String enclosureUrl) {
        return "<item><title>" + title + "</title><description><![CDATA[" + description + "]]></description><pubDate>"
                + DATE + "</pubDate>" + (enclosureUrl == null ? "" : "<enclosure url=\"" + enclosureUrl + "\"/>") + "</item>";
    }

    private void write(String hostPath, byte[] body) throws IOException {
        Path path = new File(root, hostPath).toPath();
        Files.createDirectories(path.getParent());
        Files.write(path, body);
    }

    public void stop() {
        server.stop(0);
    }
}
