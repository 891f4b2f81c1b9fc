package com.zennenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the Zennenix campaign server that the SDK talks to (init, event, eventOffline,
 * exit, notify, notifyTemplate, notifyLocation, impression links, template images). It answers
 * from the integrations and templates in zennenix-server.json beside it and records every call
 * for tests to read. Runs on 127.0.0.1 at a free port; API calls live under /web/.
 */
public class ZennenixServer {
    private static final Path DIR = Paths.get("stubs/servers/com/zennenix/server");

    private final HttpServer server;
    private final String base;
    private final JsonObject integrations;
    private final JsonObject templates;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> showCounts = new HashMap<>();
    private final Map<String, Integer> pushes = new HashMap<>();
    private final Map<String, List<JsonObject>> calls = new HashMap<>();

    public ZennenixServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String data = new String(Files.readAllBytes(DIR.resolve("zennenix-server.json")), StandardCharsets.UTF_8);
        JsonObject root = new JsonParser().parse(data.replace("{base}", base)).getAsJsonObject();
        integrations = root.getAsJsonObject("integrations");
        templates = root.getAsJsonObject("templates");
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL of the API, for ZennenixConstant.API_URL. */
    public String apiUrl() {
        return base + "web/";
    }

    /** A template as the data file holds it, with this server's URLs filled in. */
    public String template(String guid) {
        return templates.get(guid).toString();
    }

    /** The bodies of the calls made to a path ("init", "event", ..., "imp" for impression links). */
    public synchronized List<JsonObject> calls(String path) {
        return new ArrayList<>(calls.getOrDefault(path, new ArrayList<>()));
    }

    public synchronized void clear() {
        calls.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        if (path[0].equals("img")) {
            reply(exchange, 200, Files.readAllBytes(DIR.resolve(path[1])));
            return;
        }
        JsonObject body = new JsonObject();
        if (path[0].equals("imp")) {
            body.addProperty("guid", path[1]);
        } else if (exchange.getRequestMethod().equals("POST")) {
            body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String call = path[0].equals("web") ? path[1] : path[0];
        JsonObject answer = answer(call, body);
        reply(exchange, answer == null ? 401 : 200, (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8));
    }

    /** Records the call and computes its answer; null for an unknown access token. */
    private synchronized JsonObject answer(String call, JsonObject body) {
        calls.computeIfAbsent(call, k -> new ArrayList<>()).add(body);
        JsonObject answer = new JsonObject();
        if (call.equals("init")) {
            String id = body.get("integrationId").getAsString();
            if (!integrations.has(id)) {
                answer.addProperty("result", "false");
                return answer;
            }
            String token = "tok-" + id + "-" + (tokens.size() + 1);
            tokens.put(token, id);
            answer = integrations.getAsJsonObject(id).getAsJsonObject("init").deepCopy();
            answer.addProperty("result", "true");
            answer.addProperty("accessToken", token);
            answer.addProperty("versionMessage", "");
            return answer;
        }
        if (!body.has("accessToken")) {
            answer.addProperty("result", "ok");
            return answer;
        }
        String token = body.get("accessToken").getAsString();
        if (!tokens.containsKey(token)) {
            return null;
        }
        JsonObject integration = integrations.getAsJsonObject(tokens.get(token));
        switch (call) {
            case "event":
                Set<String> guids = new LinkedHashSet<>();
                for (JsonElement device : body.getAsJsonArray("devices")) {
                    String majorMinor = device.getAsJsonObject().get("majorMinor").getAsString();
                    addAll(guids, integration.getAsJsonObject("beacons").getAsJsonArray(majorMinor));
                }
                answer.add("templates", templates(guids));
                break;
            case "eventOffline":
                JsonObject merchants = new JsonObject();
                for (Map.Entry<String, JsonElement> merchant : integration.getAsJsonObject("merchants").entrySet()) {
                    Set<String> list = new LinkedHashSet<>();
                    addAll(list, merchant.getValue().getAsJsonArray());
                    merchants.add(merchant.getKey(), templates(list));
                }
                answer.add("merchants", merchants);
                answer.add("maxShowCount", integration.get("maxShowCount"));
                answer.addProperty("totalShowCount", pushes.getOrDefault(token, 0));
                break;
            case "notifyTemplate":
                JsonArray result = new JsonArray();
                pushes.merge(token, 1, Integer::sum);
                for (JsonElement shown : body.getAsJsonArray("guidDeviceList")) {
                    String guid = shown.getAsJsonObject().get("guid").getAsString();
                    showCounts.merge(token + guid, 1, Integer::sum);
                    JsonObject count = new JsonObject();
                    count.addProperty("guid", guid);
                    count.addProperty("showCount", showCounts.get(token + guid));
                    result.add(count);
                }
                answer.addProperty("transactionId", "tx-" + pushes.get(token));
                answer.add("templateResult", result);
                break;
            case "notifyLocation":
                Set<String> fenced = new LinkedHashSet<>();
                addAll(fenced, integration.getAsJsonObject("geofences").getAsJsonArray(body.get("guid").getAsString()));
                answer.add("templates", templates(fenced));
                answer.addProperty("deleteGoefences", false);
                break;
            default:
                answer.addProperty("result", "ok");
        }
        return answer;
    }

    private static void addAll(Set<String> guids, JsonArray list) {
        if (list != null) {
            for (JsonElement guid : list) {
                guids.add(guid.getAsString());
            }
        }
    }

    private JsonArray templates(Set<String> guids) {
        JsonArray list = new JsonArray();
        for (String guid : guids) {
            list.add(templates.get(guid).deepCopy());
        }
        return list;
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
