// Stand-in for the app's API server, which cannot be had; written for the tests and the start.
// It answers the API paths that the app's tasks post to (config, game/*, group/posts, user/*) from
// a data file (stubs/data/api.json), and serves the files in the folder "files" beside it.
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    private final String text;
    private final File filesDir;
    private JSONObject data;
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer(File dataFile) throws IOException {
        text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the base URL, "http://127.0.0.1:PORT/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = JSON.parseObject(text.replace("{base}", base), Feature.OrderedField);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                sendFile(exchange, path.substring(6));
                return;
            }
            Map<String, String> form = form(exchange);
            JSONObject answer;
            synchronized (this) {
                try {
                    answer = answer(path, form);
                } catch (RuntimeException e) {
                    answer = fail(e.toString());
                }
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    /** The answer to an API call, or null for an unknown path. */
    private JSONObject answer(String path, Map<String, String> form) {
        JSONObject game = find("games", "gid", form.get("gid"));
        JSONObject user = find("users", "id", form.get("userId"));
        if (game == null && path.startsWith("game/")) {
            return fail("no such game");
        }
        if (user == null && (path.equals("user/info") || path.equals("user/contacts"))) {
            return fail("no such user");
        }
        switch (path) {
            case "config":
                return ok(data.get("config"));
            case "game/info":
                return ok(game.clone().fluentPut("comments", page(filter("posts", "gid", form.get("gid")), "1")));
            case "game/like": {
                String key = "1".equals(form.get("like")) ? "dislikes" : "likes";
                game.put(key, game.getIntValue(key) + 1);
                return ok(new JSONObject(true).fluentPut("likes", game.get("likes"))
                        .fluentPut("dislikes", game.get("dislikes")));
            }
            case "group/posts":
                return ok(page(filter("posts", "gid", form.get("gid")), form.get("page")));
            case "user/posts":
                return ok(page(filter("posts", "userId", form.get("userId")), form.get("page")));
            case "user/info": {
                JSONArray games = new JSONArray();
                for (Object gid : user.getJSONArray("games")) {
                    JSONObject played = find("games", "gid", gid);
                    games.add(new JSONObject(true).fluentPut("gid", played.get("gid"))
                            .fluentPut("appName", played.get("appName")).fluentPut("logoUrl", played.get("logoUrl"))
                            .fluentPut("pkg", played.getJSONArray("pkgs").getJSONObject(0).get("pkg"))
                            .fluentPut("playUrl", played.get("playUrl")));
                }
                JSONArray blacklist = data.getJSONObject("blacklists").getJSONArray(form.get("uid"));
                return ok(user(user).fluentPut("games", games)
                        .fluentPut("black", blacklist != null && blacklist.contains(form.get("userId"))));
            }
            case "user/contacts": {
                JSONArray contacts = new JSONArray();
                for (Object id : user.getJSONArray("contacts")) {
                    contacts.add(user(find("users", "id", id)));
                }
                return ok(page(contacts, form.get("page")));
            }
            case "user/blacklist": {
                JSONArray blacklist = (JSONArray) data.getJSONObject("blacklists")
                        .computeIfAbsent(form.get("uid"), uid -> new JSONArray());
                blacklist.remove(form.get("userId"));
                if ("1".equals(form.get("type"))) {
                    blacklist.add(form.get("userId"));
                }
                return ok(new JSONObject().fluentPut("black", blacklist.contains(form.get("userId"))));
            }
            default:
                return null;
        }
    }

    private static JSONObject ok(Object body) {
        return new JSONObject(true).fluentPut("code", 0).fluentPut("msg", "").fluentPut("body", body);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("code", 1).fluentPut("msg", msg);
    }

    /** A copy of a user object without its raw id lists. */
    private static JSONObject user(JSONObject user) {
        JSONObject copy = user.clone();
        copy.remove("games");
        copy.remove("contacts");
        return copy;
    }

    /** The objects of a data list whose key equals value. */
    private JSONArray filter(String list, String key, Object value) {
        JSONArray found = new JSONArray();
        for (Object item : data.getJSONArray(list)) {
            if (String.valueOf(value).equals(((JSONObject) item).getString(key))) {
                found.add(item);
            }
        }
        return found;
    }

    private JSONObject find(String list, String key, Object value) {
        JSONArray found = filter(list, key, value);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** Page number page (1-based, default 1) of the list; past the end it is empty. */
    private JSONArray page(List<Object> list, String page) {
        int size = data.getIntValue("pageSize");
        int number = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        int from = Math.min(list.size(), Math.max(0, number - 1) * size);
        return new JSONArray(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The fields of the query string and of a form body; body fields win. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Sends a file, or its rest from a Range's start, with its length, in 1 KB pieces 20 ms apart. */
    private void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(filesDir, name);
        if (name.contains("/") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/vnd.android.package-archive");
        // "Range: bytes=N-" asks for the rest of the file from byte N, as a paused download resumes.
        String range = exchange.getRequestHeaders().getFirst("Range");
        long from = range == null ? 0 : Long.parseLong(range.replaceAll("\\D*(\\d+)-.*", "$1"));
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length() - 1) + "/" + file.length());
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length() - from);
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.skip(from);
            byte[] piece = new byte[1024];
            for (int n, i = 0; (n = in.read(piece)) > 0; i++) {
                if (i > 0) {
                    Thread.sleep(20);
                }
                out.write(piece, 0, n);
                out.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
