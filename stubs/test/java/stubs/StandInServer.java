/*
 * Plain stand-in for the ad-config server and the identity-check server (an ad service and a
 * sign-in-like service are not rebuilt), on 127.0.0.1 at a free port, started on first use.
 * A POST gets the ad config list in stubs/test/adconfig.json. A GET whose query carries a name
 * and an ID number, first and second, is checked: code "1" when the ID number's check character
 * is right (GB 11643) or it has 15 digits, code "0" otherwise, 400 without the two values.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class StandInServer {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARACTERS = "10X98765432";
    private static HttpServer server;

    public static synchronized int port() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        if ("POST".equals(exchange.getRequestMethod())) {
            body = new String(Files.readAllBytes(Paths.get("stubs/test/adconfig.json")), StandardCharsets.UTF_8);
        } else {
            String query = exchange.getRequestURI().getRawQuery();
            String[] pairs = query == null ? new String[0] : query.split("&");
            String id = pairs.length < 2 ? "" : value(pairs[1]);
            if (pairs.length < 2 || value(pairs[0]).isEmpty() || id.isEmpty()) {
                status = 400;
                body = "";
            } else if (checked(id)) {
                body = "{\"code\":\"1\",\"message\":\"认证成功\"}";
            } else {
                body = "{\"code\":\"0\",\"message\":\"身份信息不一致\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String value(String pair) {
        int equals = pair.indexOf('=');
        return equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
    }

    private static boolean checked(String id) {
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARACTERS.charAt(sum % 11) == id.charAt(17);
    }
}
