// Stands in for http://config-server.example/aud: decodes the app's request (Base64, as CryptoUtil) and
// answers the ad config in <dir>/config.txt (key=value lines, as assets/Tm/ad.txt), Base64-encoded.
// main also mounts StatsServer, so both names are served on one port:
//   javac -d /tmp/servers stubs/servers/*.java && java -cp /tmp/servers ConfigServer 8080 stubs/servers
// The app reaches them through an HTTP proxy setting pointing at that port (the URLs keep their host):
// in a JVM -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080; on an emulator -http-proxy 127.0.0.1:8080.
// The settings files are read on each request, so they may be edited while it runs.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class ConfigServer implements HttpHandler {
    final File dir;

    ConfigServer(File dir) {
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        System.out.println("config-server.example" + exchange.getRequestURI().getPath() + " " + request(exchange));
        answer(exchange, new String(Files.readAllBytes(new File(dir, "config.txt").toPath()), StandardCharsets.UTF_8));
    }

    /** The request's body, decoded. */
    static String request(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(Base64.getMimeDecoder().decode(in.readAllBytes()), StandardCharsets.UTF_8);
        }
    }

    static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves both servers from the settings in dir on port (0: any free one); answers the port. */
    public static int start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/aud", new ConfigServer(dir));
        server.createContext("/index.php/notify/", new StatsServer(dir));
        server.start();
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "stubs/servers"));
        System.out.println("config-server.example and stats-server.example on port " + port);
    }
}
