// Stands in for http://stats-server.example/index.php/notify/params (may the app show the cross-promotion
// dialog, how often, for which apps) and /notify/stats (the dialog's view and OK counts). It decodes the
// request (Base64, as CryptoUtil) and answers JSON, Base64-encoded, from <dir>/stats.properties:
// show (true/false), interval (seconds between two dialogs), ads (a JSON array of {icon, title, content,
// packageName, url, params}) for params; status (1 = counts stored) for stats. Started by ConfigServer.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

public class StatsServer implements HttpHandler {
    final File dir;

    StatsServer(File dir) {
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("stats-server.example" + path + " " + ConfigServer.request(exchange));
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(new File(dir, "stats.properties").toPath())) {
            settings.load(in);
        }
        if (path.endsWith("/params")) {
            ConfigServer.answer(exchange, "{\"show\":\"" + settings.getProperty("show", "false")
                    + "\",\"interval\":" + settings.getProperty("interval", "0")
                    + ",\"ads\":" + settings.getProperty("ads", "[]") + "}");
        } else if (path.endsWith("/stats")) {
            ConfigServer.answer(exchange, "{\"status\":" + settings.getProperty("status", "1") + "}");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }
}
