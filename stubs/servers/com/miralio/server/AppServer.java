package com.miralio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the Miralio app server: log-in, each account's main, intro and navigation JSON,
 * screen JSON by id, the images and the screen statistics (paths as in MiralioServicePreviewInterface).
 * Answers are computed from app-server.json and the PNGs beside this file. Every app's trial has
 * ended unless a test calls startTrial; stats posts are recorded for tests to read.
 */
public class AppServer {

    private static final Path DIR = Paths.get("stubs/servers/com/miralio/server");
    private final JsonObject data;
    private final HttpServer server;
    private final Set<String> inTrial = ConcurrentHashMap.newKeySet();
    private final List<Map<String, String>> statsPosts = new CopyOnWriteArrayList<>();

    private AppServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("app-server.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AppServer start() throws IOException {
        return new AppServer();
    }

    /** Base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Puts the account in its trial, so its main JSON says trialExpired: false. */
    public void startTrial(String accountName) {
        inTrial.add(accountName);
    }

    /** The form parameters of each stats post, in order of arrival. */
    public List<Map<String, String>> statsPosts() {
        return statsPosts;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/", 2);
        String arg = path.length > 1 ? path[1] : "";
        JsonObject account = data.getAsJsonObject("accounts").getAsJsonObject(arg);
        JsonObject screen = data.getAsJsonObject("screens").getAsJsonObject(arg);
        switch (path[0]) {
            case "login":
                login(exchange, form(exchange));
                break;
            case "main":
                if (account == null) {
                    send(exchange, 404, "{}");
                    break;
                }
                JsonObject main = new JsonObject();
                main.addProperty("trialExpired", !inTrial.contains(arg));
                main.addProperty("tabMenu", account.get("tabMenu").getAsBoolean());
                main.add("splashImage", image(account.get("splashImage")));
                main.add("tabBarBackgroundImageName", image(account.get("tabBarImage")));
                send(exchange, 200, main.toString());
                break;
            case "intro":
                send(exchange, account == null ? 404 : 200, account == null ? "{}" : account.get("intro").toString());
                break;
            case "navigation":
                JsonObject navigation = new JsonObject();
                if (account != null) {
                    navigation.add("navigationItems", account.get("navigation"));
                }
                send(exchange, account == null ? 404 : 200, navigation.toString());
                break;
            case "screen":
                send(exchange, screen == null ? 404 : 200, screen == null ? "{}" : screen.toString());
                break;
            case "images":
                Path file = DIR.resolve(arg.replaceAll("[^\\w.-]", "_"));
                boolean found = arg.endsWith(".png") && Files.isRegularFile(file);
                send(exchange, found ? 200 : 404, "image/png", found ? Files.readAllBytes(file) : new byte[0]);
                break;
            case "stats":
                statsPosts.add(form(exchange));
                send(exchange, 200, "{}");
                break;
            default:
                send(exchange, 404, "{}");
        }
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("email").getAsString().equalsIgnoreCase(form.get("email"))
                    && u.get("password").getAsString().equals(form.get("password"))) {
                JsonArray accounts = new JsonArray();
                for (JsonElement name : u.getAsJsonArray("accounts")) {
                    JsonObject accountModel = new JsonObject();
                    accountModel.add("accountName", name);
                    accounts.add(accountModel);
                }
                JsonObject answer = new JsonObject();
                answer.add("data", accounts);
                answer.addProperty("message", "Welcome");
                send(exchange, 200, answer.toString());
                return;
            }
        }
        send(exchange, 401, "{\"message\": \"Wrong e-mail or password.\"}");
    }

    /** An image name in the data becomes an ImageModel with its URL on this server. */
    private JsonElement image(JsonElement name) {
        if (name.isJsonNull()) {
            return name;
        }
        JsonObject image = new JsonObject();
        image.addProperty("imageURL", url() + "images/" + name.getAsString());
        return image;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))) {
            for (String pair : String.valueOf(in.readLine()).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the body with its Content-Length, which AppListFragment sums for its progress bar. */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
