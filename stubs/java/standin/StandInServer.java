// Stand-in for every server the app calls (their hosts are placeholders, or sites that are not
// reachable here): HTTPS on 127.0.0.1:443 with the self-signed certificate that the build makes,
// and HTTP on :80. stubs/hosts points the hosts here (-Djdk.net.hosts.file) and the JVM trusts the
// certificate (-Djavax.net.ssl.trustStore). It serves the data files under stubs/data by host and
// path (a path ending in "/" serves its index.html); a test may make one path give another answer,
// and may read the requests it received.
// Two APIs answer in their own encodings: the speed API (www.vpn-service.example) takes and gives
// bodies encrypted with the crypt replacement, and the master API's POST /server-config answers the
// posted server with its config, user and password (server-config/<id>.json) encrypted under the
// key that the app derives from the server's certificate and id.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sino.app.anyvpn.crypt.Utils;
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
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    public static final File DATA = new File("stubs/data");
    private static final File KEY_STORE = new File("target/standin.p12");
    private static final char[] PASSWORD = "standin".toCharArray();

    private static boolean started;
    private static final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private static final List<String> received = new CopyOnWriteArrayList<>();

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
        received.clear();
    }

    /** Each request as "METHOD host path body", in the order they came. */
    public static List<String> received() {
        return received;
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
        byte[] request = exchange.getRequestBody().readAllBytes();
        received.add(exchange.getRequestMethod() + " " + host + " " + path + " " + new String(request, StandardCharsets.UTF_8));
        Answer answer = answers.get(host + path);
        File file = new File(new File(DATA, host), path.endsWith("/") ? path + "index.html" : path);
        try {
            if (answer == null && host.equals("api.vpn-master.example") && path.equals("/server-config")) {
                answer = masterConfig(request);
            } else if (answer == null) {
                answer = file.isFile() ? new Answer(200, Files.readAllBytes(file.toPath())) : new Answer(404, new byte[0]);
            }
            if (host.equals("www.vpn-service.example") && answer.status == 200) {
                Utils.decrypt(request);
                answer = new Answer(200, Utils.encrypt(answer.body));
            }
        } catch (Exception e) {
            answer = new Answer(400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static Answer masterConfig(byte[] request) throws Exception {
        JsonObject server = JsonParser.parseString(new String(request, StandardCharsets.UTF_8)).getAsJsonObject();
        String id = server.get("id").getAsString();
        File file = new File(DATA, "api.vpn-master.example/server-config/" + id + ".json");
        if (!file.isFile()) return new Answer(404, new byte[0]);
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((server.get("certificate").getAsString() + ":" + id).getBytes(StandardCharsets.UTF_8));
        SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        for (String field : new String[]{"configData", "userName", "password"}) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(config.get(field).getAsString().getBytes(StandardCharsets.UTF_8));
            byte[] message = Arrays.copyOf(iv, 16 + sealed.length);
            System.arraycopy(sealed, 0, message, 16, sealed.length);
            server.addProperty(field, Base64.getEncoder().encodeToString(message));
        }
        return new Answer(200, server.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        return "text/plain; charset=utf-8";
    }
}
