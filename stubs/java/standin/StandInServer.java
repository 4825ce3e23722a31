// Stand-in for every server the app calls (their hosts are placeholders, or sites that are not
// reachable here): HTTPS on 127.0.0.1:443 with the self-signed certificate that the build makes,
// and HTTP on :80. stubs/hosts points the hosts here (-Djdk.net.hosts.file) and the JVM trusts the
// certificate (-Djavax.net.ssl.trustStore). It serves the data files under stubs/data by host and
// path (a path ending in "/" serves its index.html); a test may make one path give another answer.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    public static final File DATA = new File("stubs/data");
    private static final File KEY_STORE = new File("target/standin.p12");
    private static final char[] PASSWORD = "standin".toCharArray();

    private static boolean started;
    private static final Map<String, Answer> answers = new ConcurrentHashMap<>();

    private static class Answer {
        final int status;
        final byte[] body;

        Answer(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    /** Starts both listeners once per JVM. */
    public static synchronized void start() throws Exception {
        if (started) return;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stand-in server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        started = true;
    }

    /** Makes host + path give this answer instead of its data file until reset(). */
    public static void answer(String host, String path, int status, String body) {
        answers.put(host + path, new Answer(status, body.getBytes(StandardCharsets.UTF_8)));
    }

    public static void reset() {
        answers.clear();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        exchange.getRequestBody().readAllBytes();
        Answer answer = answers.get(host + path);
        File file = new File(new File(DATA, host), path.endsWith("/") ? path + "index.html" : path);
        if (answer == null) {
            answer = file.isFile() ? new Answer(200, Files.readAllBytes(file.toPath())) : new Answer(404, new byte[0]);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        return "text/plain; charset=utf-8";
    }
}
