/*
 * Serves the data file over a local HttpServer. handle picks a reply by request path. list cuts
 * one section's array into 1-based pages and wraps them in a pagebean. grab fetches a url with
 * this same server as its HTTP proxy, so the reply comes from this server's own paths whatever
 * host the url names, and keeps only the article or body text. An IllegalArgumentException thrown
 * inside the dispatch (a missing parameter, a bad number or a page below 1) becomes a JSON reply
 * with showapi_res_code -1, still under HTTP 200. A failed fetch keeps code 0 and puts ret_code -1
 * in its body.
 */
package showapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the showapi.com API server (route.showapi.com), which can't be had here. The app
 * reaches it as its HTTP proxy, so the host names in the code stay. It answers the four APIs the
 * app calls from a data file: 109-35 (news of a channelId), 170-47 (local news of an areaId),
 * 582-2 (weichat articles of a typeId), each paged, and 883-1 (the main content of the page at
 * url, fetched through this server). It also serves the article pages of its data and one
 * placeholder picture for every /img/ path. Data file: {"news": {channelId: [item...]}, "local":
 * {areaId: [...]}, "weichat": {typeId: [...]}, "pages": {path: html}}. The placeholder app id and
 * sign are taken as given; a request that lacks a required parameter gets showapi's error shape.
 * Run on its own: mvn -q compile exec:java -Dexec.mainClass=showapi.ShowapiServer
 * [-Dexec.args="PORT DATA_FILE"].
 */
public class ShowapiServer {
    /** Page size of 170-47 and 582-2; 109-35 takes the client's maxResult. */
    public static final int PAGE_SIZE = 20;

    private final HttpServer server;
    private final JsonObject data;
    private byte[] picture;

    public ShowapiServer(int port, String dataJson) throws IOException {
        data = JsonParser.parseString(dataJson).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // 883-1 fetches through this same server, so one request must not block the others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/showapi/data.json";
        new ShowapiServer(port, new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        System.out.println("showapi stand-in on 127.0.0.1:" + port + ", data " + file);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String path = uri.getPath();
        try {
            switch (path) {
                case "/109-35":
                    String maxResult = query.getOrDefault("maxResult", String.valueOf(PAGE_SIZE));
                    sendJson(exchange, list(query, "news", "channelId", Integer.parseInt(maxResult)));
                    break;
                case "/170-47":
                    sendJson(exchange, list(query, "local", "areaId", PAGE_SIZE));
                    break;
                case "/582-2":
                    sendJson(exchange, list(query, "weichat", "typeId", PAGE_SIZE));
                    break;
                case "/883-1":
                    sendJson(exchange, grab(query));
                    break;
                default:
                    JsonObject pages = data.getAsJsonObject("pages");
                    if (pages != null && pages.has(path)) {
                        send(exchange, 200, "text/html; charset=utf-8",
                                pages.get(path).getAsString().getBytes(StandardCharsets.UTF_8));
                    } else if (path.startsWith("/img/")) {
                        send(exchange, 200, "image/png", picture());
                    } else {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
            }
        } catch (IllegalArgumentException e) {
            // A missing parameter, or a page or size that is not a number.
            JsonObject error = new JsonObject();
            error.addProperty("showapi_res_code", -1);
            error.addProperty("showapi_res_error", e.getMessage());
            error.add("showapi_res_body", new JsonObject());
            sendJson(exchange, error);
        }
    }

    private JsonObject list(Map<String, String> query, String section, String key, int size) {
        String id = required(query, key);
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        if (page < 1 || size < 1) {
            throw new IllegalArgumentException("page and page size must be positive");
        }
        JsonObject ids = data.getAsJsonObject(section);
        JsonArray items = ids != null && ids.has(id) ? ids.getAsJsonArray(id) : new JsonArray();
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, items.size()); i++) {
            content.add(items.get(i));
        }
        JsonObject pagebean = new JsonObject();
        pagebean.addProperty("allPages", (items.size() + size - 1) / size);
        pagebean.addProperty("allNum", items.size());
        pagebean.addProperty("currentPage", page);
        pagebean.addProperty("maxResult", size);
        pagebean.add("contentlist", content);
        JsonObject body = new JsonObject();
        body.addProperty("ret_code", 0);
        body.add("pagebean", pagebean);
        return answer(body);
    }

    private JsonObject grab(Map<String, String> query) {
        String url = required(query, "url");
        JsonObject body = new JsonObject();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection(new Proxy(Proxy.Type.HTTP, server.getAddress()));
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                body.addProperty("html", mainContent(new String(readAll(in), StandardCharsets.UTF_8)));
            }
            body.addProperty("ret_code", 0);
        } catch (IOException e) {
            body.addProperty("html", "");
            body.addProperty("ret_code", -1);
            body.addProperty("remark", "fetch failed: " + e.getMessage());
        }
        return answer(body);
    }

    /** The page's article element, or else its body, or else the whole page. */
    static String mainContent(String page) {
        for (String tag : new String[]{"article", "body"}) {
            Matcher m = Pattern.compile("<" + tag + "[^>]*>(.*)</" + tag + ">",
                    Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(page);
            if (m.find()) {
                return m.group(1).trim();
            }
        }
        return page.trim();
    }

    private static String required(Map<String, String> query, String name) {
        for (String key : new String[]{"showapi_appid", "showapi_sign", name}) {
            if (query.getOrDefault(key, "").isEmpty()) {
                throw new IllegalArgumentException("missing parameter " + key);
            }
        }
        return query.get(name);
    }

    private static JsonObject answer(JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("showapi_res_code", 0);
        answer.addProperty("showapi_res_error", "");
        answer.add("showapi_res_body", body);
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private synchronized byte[] picture() throws IOException {
        if (picture == null) {
            BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x90A4AE));
            g.fillRect(0, 0, 160, 100);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            picture = out.toByteArray();
        }
        return picture;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
