/*
 * Stands in for Android's network stack in runs and tests, chosen by -Djava.protocol.handler.pkgs=stubs:
 * every https URL opens the same path and query over http on the local StandInServer. Like Android's
 * connection, a POST may write its body without setDoOutput(true), and non-ASCII characters in the
 * URL go out as UTF-8 percent escapes.
 */
package stubs.https;

import stubs.StandInServer;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

public class Handler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        StringBuilder file = new StringBuilder();
        for (byte b : url.getFile().getBytes(StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                file.append(String.format("%%%02X", b & 0xff));
            } else {
                file.append((char) b);
            }
        }
        URLConnection connection = new URL("http", "127.0.0.1", StandInServer.port(), file.toString()).openConnection();
        connection.setDoOutput(true);
        return connection;
    }
}
