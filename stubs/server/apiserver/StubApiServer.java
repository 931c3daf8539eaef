/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on 127.0.0.1
 * that keeps phrases, proverbs, places and questions in memory, loaded at start from a JSON file
 * ({"phrases": [...], "proverbs": [...], "places": [...], "questions": [...]}), and serves every
 * call of com.fenbevel.api.ApiInterface under /api/ and the image files of the folder "images"
 * beside that JSON file under /images/. Nothing is written back to the file.
 *
 * Start: StubApiServer PORT FILE.json
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubApiServer {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final JsonObject data;
    private final Path imageDir;
    private HttpServer server;

    public StubApiServer(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        imageDir = dataFile.toAbsolutePath().getParent().resolve("images");
    }

    /** Listens on 127.0.0.1 at the port (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/images/", this::image);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * GET /api/KIND?limit=N: the first N items. POST /api/KIND/ID/like or /dislike: one more up or
     * down vote, the item returned. POST /api/KIND/comment with the multipart fields id and
     * comment: the comment appended, the item returned. An unknown kind or id, or a comment with
     * no text, gets an error status and no item.
     */
    private synchronized void api(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        JsonArray items = data.has(path[0]) ? data.getAsJsonArray(path[0]) : null;
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (items == null) {
            send(exchange, 404, null);
        } else if (!post && path.length == 1) {
            int limit = Integer.MAX_VALUE;
            String query = exchange.getRequestURI().getQuery();
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                if (parameter.startsWith("limit=")) {
                    limit = Integer.parseInt(parameter.substring("limit=".length()));
                }
            }
            JsonArray first = new JsonArray();
            for (int i = 0; i < Math.min(limit, items.size()); i++) {
                first.add(items.get(i));
            }
            send(exchange, 200, first);
        } else if (post && path.length == 3 && (path[2].equals("like") || path[2].equals("dislike"))) {
            JsonObject item = find(items, path[1]);
            if (item == null) {
                send(exchange, 404, null);
                return;
            }
            String count = path[2].equals("like") ? "upvotes" : "downvotes";
            item.addProperty(count, (item.has(count) ? item.get(count).getAsInt() : 0) + 1);
            send(exchange, 200, item);
        } else if (post && path.length == 2 && path[1].equals("comment")) {
            Map<String, String> form = form(exchange);
            JsonObject item = find(items, form.get("id"));
            String text = form.get("comment");
            if (item == null || text == null || text.trim().isEmpty()) {
                send(exchange, item == null ? 404 : 400, null);
                return;
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("comment", text);
            if (!item.has("comments")) {
                item.add("comments", new JsonArray());
            }
            item.getAsJsonArray("comments").add(comment);
            send(exchange, 200, item);
        } else {
            send(exchange, 404, null);
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = imageDir.resolve(exchange.getRequestURI().getPath().substring("/images/".length()));
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, null);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(file.toString()));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The text fields of a multipart/form-data request body, by name. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return fields;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        for (String part : new String(body.toByteArray(), StandardCharsets.UTF_8).split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (headersEnd < 0 || !name.find() || name.start() > headersEnd) {
                continue;
            }
            String value = part.substring(headersEnd + 4);
            fields.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: StubApiServer PORT FILE.json");
            System.exit(2);
        }
        int port = new StubApiServer(Paths.get(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("Stub API server on http://127.0.0.1:" + port + "/ with " + args[1]);
    }
}
