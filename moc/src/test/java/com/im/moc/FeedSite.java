package com.im.moc;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.FeedServer;

/**
 * The feed sites for a test: a folder served by the stub, which the JVM uses as its HTTP proxy.
 */
final class FeedSite {
    static final String DATE = "Tue, 15 Dec 2026 09:30:00 GMT";
    private final File root;
    private final HttpServer server;

    FeedSite(File root) throws IOException {
        this.root = root;
        server = FeedServer.start(root, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Serves an RSS feed of the items at http://HOST/PATH. */
    void feed(String hostPath, String... items) throws IOException {
        write(hostPath, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Feed</title>"
                + String.join("", items) + "</channel></rss>").getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the stub's sample image at http://HOST/PATH. */
    void image(String hostPath) throws IOException {
        write(hostPath, Files.readAllBytes(new File("../stubs/feeds/industry.gov.mm/images/factory.png").toPath()));
    }

    static String item(String title, String description, String enclosureUrl) {
        return "<item><title>" + title + "</title><description><![CDATA[" + description + "]]></description><pubDate>"
                + DATE + "</pubDate>" + (enclosureUrl == null ? "" : "<enclosure url=\"" + enclosureUrl + "\"/>") + "</item>";
    }

    private void write(String hostPath, byte[] body) throws IOException {
        Path path = new File(root, hostPath).toPath();
        Files.createDirectories(path.getParent());
        Files.write(path, body);
    }

    void stop() {
        server.stop(0);
    }
}
