// Replacement for the voice SDK's update server, which can't be had here. It answers each update
// request with the newest jar in its folder and serves the folder's files. A jar's version is the
// x.y.z in its name (voicesdk_2.1.1_x.jar is 211); a file "<jar>.force" beside it makes it forced.
// Run: java stubs/updateserver/UpdateServer.java FOLDER PORT
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {
    private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("update server on http://localhost:" + server.getAddress().getPort() + "/update");
    }

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/update", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.readAllBytes();
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            send(exchange, 200, answer(folder, "http://" + host + "/files/").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
            if (file.isFile() && folder.equals(file.getParentFile())) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    /** The reply: the newest jar's version, force flag, download address and file name. */
    static String answer(File folder, String filesUrl) {
        File newest = null;
        int newestVersion = -1;
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            Matcher m = VERSION.matcher(file.getName());
            if (file.getName().endsWith(".jar") && m.find()) {
                int version = Integer.parseInt(m.group(1) + m.group(2) + m.group(3));
                if (version > newestVersion) {
                    newest = file;
                    newestVersion = version;
                }
            }
        }
        if (newest == null) {
            return "{\"OBJ\":{}}";
        }
        int force = new File(folder, newest.getName() + ".force").exists() ? 1 : 0;
        return "{\"OBJ\":{\"xUpdateDown\":{\"version\":" + newestVersion + ",\"force\":" + force
                + ",\"file_url\":\"" + filesUrl + newest.getName() + "\",\"file_info\":\"" + newest.getName() + "\"}}}";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
