package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the servers the app talks to, on loopback: the assistant ("KB"/solution) server under /kb/, the
 * account portal under /portal/ and Twitter under /twitter/. Not the real services.
 * The app finds it through the system property "lyra.server.url" (read by DefaultConfig), set by {@link #start}.
 */
public class StubServer {
    public static final String URL_PROPERTY = "lyra.server.url";

    private static StubServer shared;

    private final HttpServer http;
    private final AssistantStub assistant = new AssistantStub();
    private final PortalStub portal = new PortalStub();
    private final TwitterStub twitter = new TwitterStub();

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on the given port (0: any free port) and points the app and twitter4j at it. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http);
        http.createContext("/kb/", server.assistant);
        http.createContext("/portal/", server.portal);
        http.createContext("/twitter/", server.twitter);
        http.start();
        System.setProperty(URL_PROPERTY, server.baseUrl());
        TwitterStub.configureClient(server.baseUrl() + "twitter/");
        return server;
    }

    /** One server for the whole test run, started on first use. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    public AssistantStub assistant() {
        return assistant;
    }

    public PortalStub portal() {
        return portal;
    }

    public TwitterStub twitter() {
        return twitter;
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }
}
