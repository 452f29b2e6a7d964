// Stand-in for the app's backend server (not part of this repository): a small HTTP server on
// loopback that answers the calls BrowserService makes (register, configuration, filter, screenshot
// upload) and serves the script files CodeReceptor downloads. Every answer is computed from the
// files of its data folder and the request:
//   codes.json          {"<code>": {"server": ..., "email": ..., "password": ...}}
//   filter.json         {"policy": ..., "blocked_hosts": [...], "blocked_words": [...]}
//   config/<code>.json  per-device configuration, read on each request (else config/default.json);
//                       "{{base}}" in it becomes this server's own base URL
//   scripts/<name>      .js or .css files, served as the one-line JSON CodeReceptor reads
// It writes state/tabs-<code>.json (last tabs sent by a device) and uploads/ (screenshots).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public final class StandInServer {

    private static final Gson GSON = new Gson();
    private static final Map<String, JsonElement> LAST_TABS = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static Path data;

    private StandInServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("StandInServer on http://127.0.0.1:" + start(port, dir) + "/ with " + dir);
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public static synchronized int start(int port, Path dataDir) throws IOException {
        stop();
        data = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/register", guarded(StandInServer::register));
        server.createContext("/api/config", guarded(StandInServer::config));
        server.createContext("/api/filter", guarded(StandInServer::filter));
        server.createContext("/api/screenshots", guarded(StandInServer::screenshots));
        server.createContext("/scripts/", guarded(StandInServer::script));
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The tabs that the device with this code last sent, or null. */
    public static JsonElement lastTabs(String code) {
        return LAST_TABS.get(code);
    }

    /** A request the handler cannot read gets a 500 answer instead of a dropped connection. */
    private static HttpHandler guarded(HttpHandler handler) {
        return ex -> {
            try {
                handler.handle(ex);
            } catch (RuntimeException | IOException e) {
                send(ex, 500, GSON.toJson(Map.of("status", String.valueOf(e))));
            }
        };
    }

    private static void register(HttpExchange ex) throws IOException {
        String code = form(body(ex)).getOrDefault("code", "");
        JsonObject entry = device(code);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("server", "nodata");
            entry.addProperty("email", "nodata");
            entry.addProperty("password", "nodata");
        }
        send(ex, 200, GSON.toJson(entry));
    }

    private static void config(HttpExchange ex) throws IOException {
        JsonObject request = JsonParser.parseString(body(ex)).getAsJsonObject();
        String code = text(request, "code");
        JsonObject entry = device(code);
        if (entry == null || !text(entry, "email").equals(text(request, "email"))
                || !text(entry, "password").equals(text(request, "password"))) {
            send(ex, 403, "{\"status\":\"unknown device\"}");
            return;
        }
        JsonElement tabs = request.get("tabs");
        if (tabs != null) {
            LAST_TABS.put(code, tabs);
            Files.createDirectories(data.resolve("state"));
            Files.write(data.resolve("state/tabs-" + safe(code) + ".json"),
                    GSON.toJson(tabs).getBytes(StandardCharsets.UTF_8));
        }
        Path file = data.resolve("config/" + safe(code) + ".json");
        if (!Files.isRegularFile(file)) file = data.resolve("config/default.json");
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        send(ex, 200, read(file).replace("{{base}}", base));
    }

    private static void filter(HttpExchange ex) throws IOException {
        String url = query(ex).getOrDefault("url", "");
        JsonObject rules = JsonParser.parseString(read(data.resolve("filter.json"))).getAsJsonObject();
        String host = "";
        try {
            host = Objects.toString(URI.create(url.trim()).getHost(), "").toLowerCase(Locale.ROOT);
        } catch (IllegalArgumentException ignored) {
            // not a URL: only the words apply
        }
        String result = "000";
        String category = "allowed";
        for (JsonElement blocked : rules.getAsJsonArray("blocked_hosts")) {
            String h = blocked.getAsString().toLowerCase(Locale.ROOT);
            if (host.equals(h) || host.endsWith("." + h)) {
                result = "001";
                category = "blocked host";
            }
        }
        for (JsonElement word : rules.getAsJsonArray("blocked_words")) {
            if ("000".equals(result) && url.toLowerCase(Locale.ROOT).contains(word.getAsString().toLowerCase(Locale.ROOT))) {
                result = "002";
                category = "blocked word";
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        answer.addProperty("URL", url);
        answer.addProperty("Category", category);
        answer.addProperty("Result", result);
        answer.addProperty("Policy", text(rules, "policy"));
        send(ex, 200, GSON.toJson(answer));
    }

    private static void screenshots(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            send(ex, 400, "{\"control\":\"not multipart\"}");
            return;
        }
        // ISO-8859-1 maps each byte to one char, so file bytes come back unchanged.
        String all = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Path dir = Files.createDirectories(data.resolve("uploads"));
        String stamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> texts = new HashMap<>();
        int files = 0;
        for (String part : all.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName == null) {
                texts.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                Files.write(dir.resolve(stamp + "-" + safe(name) + "-" + safe(fileName)),
                        content.getBytes(StandardCharsets.ISO_8859_1));
                files++;
            }
        }
        Files.write(dir.resolve(stamp + "-message.txt"), (texts.getOrDefault("code", "") + "\n"
                + texts.getOrDefault("message", "")).getBytes(StandardCharsets.UTF_8));
        send(ex, 200, "{\"control\":\"" + files + " files\"}");
    }

    private static void script(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/scripts/".length());
        Path file = data.resolve("scripts").resolve(safe(name));
        if (!Files.isRegularFile(file)) {
            send(ex, 404, "");
            return;
        }
        JsonObject answer = new JsonObject();
        if (name.endsWith(".css")) {
            answer.addProperty("css", "<style type=\"text/css\">" + read(file) + "</style>");
        } else {
            answer.addProperty("js", "<script type=\"javascript\">" + read(file) + "</script>");
        }
        send(ex, 200, GSON.toJson(answer));
    }

    private static JsonObject device(String code) throws IOException {
        JsonElement entry = JsonParser.parseString(read(data.resolve("codes.json"))).getAsJsonObject().get(code);
        return entry != null && entry.isJsonObject() ? entry.getAsJsonObject() : null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String attribute(String head, String key) {
        int at = head.indexOf(" " + key + "=\"");
        if (at < 0) at = head.indexOf(";" + key + "=\"");
        if (at < 0) return null;
        int start = at + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** A name made safe to use as one file name. */
    private static String safe(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_").replace("..", "_");
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return form(q == null ? "" : q);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
