package stubs.server;

import com.garvolin.teneo.va.network.DefaultConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to, on loopback: the assistant ("KB"/solution) server under /kb/, the
 * account portal under /portal/ (both also under /qa/ and /dev/, the other environments) and Twitter under /twitter/.
 * Not the real services.
 * The app finds it through the system property DefaultConfig reads, set by {@link #start}.
 */
public class StubServer {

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
        server.assistant.setTokenCheck(server.portal::isValidToken);
        http.createContext("/", server::route);
        // one thread per exchange: a client stuck on one request (an https image fetch from this http server) must
        // not hold up the others
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.setProperty(DefaultConfig.SERVER_URL_PROPERTY, server.baseUrl());
        TwitterStub.configureClient(server.baseUrl() + "twitter/");
        return server;
    }

    /** Paths: [qa/|dev/]kb/..., [qa/|dev/]portal/..., twitter/... */
    private void route(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/twitter/")) {
            twitter.handle(exchange);
        } else if (path.contains("/kb/")) {
            assistant.handle(exchange);
        } else if (path.contains("/portal/")) {
            portal.handle(exchange);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    /** One server for the whole test run, started on first use. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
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
}
