/*
 * A small working replacement for the app's video catalogue server and games server,
 * which can't be had. One HTTPS server on 127.0.0.1:443 answers for both; the hosts
 * media-api.example, api-host.example and games.example are pointed at 127.0.0.1 by the
 * JVM setting -Djdk.net.hosts.file=stubs/server/hosts. The TLS key is the PKCS12 file that
 * also serves as the client's trust store (javax.net.ssl.trustStore / trustStorePassword).
 * Data comes from stubs/server/catalogue.json and stubs/server/games.json, relative to the
 * working directory (the project folder).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {
    private static final String STARTED = "standin.started";
    private static final int PAGE_SIZE = 10;
    private static final String[] RELATED_FIELDS = {"category_name", "video_url", "video_id",
            "video_title", "video_thumbnail_b", "video_type", "total_views"};

    private static JsonObject catalogue;
    private static JsonArray games;

    private StandInServers() {}

    /** Starts the server once per JVM; later calls (from any class loader) do nothing. */
    public static synchronized void start() {
        // System properties are shared by every class loader, so this guards the whole JVM.
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) return;
            try {
                catalogue = readJson("stubs/server/catalogue.json");
                games = readJson("stubs/server/games.json").getAsJsonArray("games");
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                server.createContext("/", StandInServers::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "stand-in-server")));
                // The dispatcher thread takes its daemon flag from the thread that starts it.
                Thread starter = daemon(server::start, "stand-in-starter");
                starter.start();
                starter.join();
                System.setProperty(STARTED, "true");
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
        }
    }

    private static Thread daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    private static JsonObject readJson(String file) throws IOException {
        return JsonParser.parseString(Files.readString(Path.of(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
            Map<String, String> form = post ? parseForm(exchange.getRequestBody()) : Map.of();
            JsonObject answer = new JsonObject();
            if (post && path.equals("/adminpanel/api.php")) {
                answer.add("HD_VIDEO", catalogueAnswer(decodeRequest(form.get("data"))));
            } else if (post && path.equals("/mpl/app.php")) {
                boolean known = !form.getOrDefault("pkg", "").isEmpty();
                answer.addProperty("success", known ? 1 : 0);
                answer.add("samr", known ? games.deepCopy() : new JsonArray());
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body); // closed with the exchange
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Base64 of a JSON object; null if undecodable. */
    private static JsonObject decodeRequest(String data) {
        if (data == null) return null;
        try {
            String json = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray catalogueAnswer(JsonObject request) {
        JsonArray result = new JsonArray();
        JsonElement method = request == null ? null : request.get("method_name");
        if (method == null || !method.isJsonPrimitive()) return result;
        JsonArray videos = catalogue.getAsJsonArray("videos");
        switch (method.getAsString()) {
            case "get_app_details":
                result.add(catalogue.getAsJsonObject("app").deepCopy());
                break;
            case "get_all_videos":
                int page = Math.max(1, pageOf(request.get("page")));
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(videos.size(), page * PAGE_SIZE); i++) {
                    JsonObject video = videos.get(i).getAsJsonObject().deepCopy();
                    video.addProperty("num", videos.size());
                    result.add(video);
                }
                break;
            case "get_single_video":
                JsonElement wanted = request.get("video_id");
                String id = wanted != null && wanted.isJsonPrimitive() ? wanted.getAsString() : "";
                JsonObject found = null;
                for (JsonElement v : videos) {
                    if (v.getAsJsonObject().get("id").getAsString().equals(id.trim())) found = v.getAsJsonObject();
                }
                if (found == null) break;
                JsonArray related = new JsonArray();
                for (JsonElement e : videos) {
                    JsonObject other = e.getAsJsonObject(), rel = new JsonObject();
                    if (other == found || !other.get("cat_id").equals(found.get("cat_id"))) continue;
                    rel.add("rel_vid", other.get("id"));
                    for (String field : RELATED_FIELDS) rel.add(field, other.get(field));
                    related.add(rel);
                }
                JsonObject video = found.deepCopy();
                video.add("related", related);
                result.add(video);
                break;
            default: // unknown method: empty list
        }
        return result;
    }

    private static int pageOf(JsonElement page) {
        try {
            return page.getAsInt(); // a number or a numeric string
        } catch (RuntimeException e) {
            return 1; // missing or not a number: the first page
        }
    }
}
