// Stand-in for the announcements API server that the app reads (its hosts can't be reached here).
// It listens for HTTPS on 127.0.0.1 port 443, where stubs/hosts points the app's host names, with
// the self-signed certificate of stubs/api.p12 (made for those names; the JVM trusts it through
// javax.net.ssl.trustStore, see pom.xml), and serves from the data files of stubs/data, one JSON
// array of announcements per institution code, newest first:
//   GET /api/android/kurumduyurulari/<code>.txt       {"tarih": "<data file's modification time,
//        Unix seconds>", "<code>": [the announcements..., then the trailing element that the
//        clients skip]}
//   GET /api/android/kurumduyurulari/hash_<code>.txt  {"sd": "<md5 hex of the newest baslik>",
//        "kr": "<the code's index in Bilgiler.kurumlarKOD>"}
// Anything else gets 404 with a JSON body. The answers come one at a time, each after a
// network-like delay of 30 ms, on a connection that is then closed: the app's HTTP client
// (android-async-http 1.4.4) shares one HttpContext among its concurrent requests and fails some
// of them when a pooled connection is released or reused at the wrong moment, which answers that
// come together at loopback speed provoke.
package apistub;

import com.renmeto.kurumduyurulari.utils.Bilgiler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer implements HttpHandler {
    private static final String PATH = "/api/android/kurumduyurulari/";
    private static final File KEY_STORE = new File("stubs/api.p12");
    private static final char[] KEY_STORE_PASSWORD = "apistub".toCharArray();

    private final File dataDir;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    /** The TLS context of the stand-in's certificate. */
    public static SSLContext tls() throws IOException {
        try (FileInputStream in = new FileInputStream(KEY_STORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Serves the data files of dataDir until stop(). */
    public static ApiServer start(File dataDir) throws IOException {
        return new ApiServer(dataDir);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(PATH) ? path.substring(PATH.length()) : "";
        boolean hash = name.startsWith("hash_");
        String code = name.replaceFirst("^hash_", "").replaceFirst("\\.txt$", "");
        File data = new File(dataDir, code + ".json");
        int index = Arrays.asList(Bilgiler.kurumlarKOD).indexOf(code);
        try {
            if (!name.endsWith(".txt") || index < 0 || !data.isFile()) {
                send(exchange, 404, new JSONObject().put("hata", "bulunamadı: " + path));
                return;
            }
            JSONArray items = new JSONArray(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
            JSONObject body = new JSONObject();
            if (hash) {
                body.put("sd", md5(items.getJSONObject(0).getString("baslik")));
                body.put("kr", String.valueOf(index));
            } else {
                body.put("tarih", String.valueOf(data.lastModified() / 1000));
                body.put(code, items.put(new JSONObject()));
            }
            send(exchange, 200, body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
