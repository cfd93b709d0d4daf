/*
 * Stand-in for the renungan server behind http://server.example/android/ayatemas/get_renungan.php,
 * which can't be had here. It answers a POST on that path with {"posts": ...}, the posts being the
 * JSON array in the file named at its start, read anew for each request. The app reaches it through
 * the JVM's HTTP proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so the request
 * line carries the whole URL.
 * Run: java stubs/server/RenunganServer.java <posts.json> <port>
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class RenunganServer {

    public static HttpServer start(String postsFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android/ayatemas/get_renungan.php", exchange -> {
            byte[] body = new byte[0];
            int status = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                String posts = new String(Files.readAllBytes(Paths.get(postsFile)), StandardCharsets.UTF_8);
                body = ("{\"posts\": " + posts + "}").getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args[0], Integer.parseInt(args[1]));
        System.out.println("Renungan stand-in listening on 127.0.0.1:" + args[1]);
    }
}
