package com.ralmefen.iot.myveego.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement for the app's HTTP server, which can't be had here, written from the app's calls in
 * IApiHelper. It serves login, asset scans, fleet trip points and the excavator on loopback from
 * server-data.json (users, known assets, the excavator) and keeps what it is sent in memory.
 * Alone: see README; in-process: {@code new AppServer(0).start()}, then point the app at url().
 */
public class AppServer {

    private final Gson mGson = new Gson();
    private final JsonObject mData;
    private final HttpServer mServer;
    private final Set<String> mTokens = Collections.synchronizedSet(new HashSet<>());
    private final List<Map<String, String>> mScans = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> mTrips = Collections.synchronizedList(new ArrayList<>());

    public AppServer(int port) throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("/server-data.json")) {
            mData = mGson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/login", this::login);
        mServer.createContext("/api/scan", this::scan);
        mServer.createContext("/notifikasi-api/api/notif/trip", this::trip);
        mServer.createContext("/excavator", exchange -> send(exchange, 200, mData.get("excavator")));
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Serving on " + server.url() + "; run the app with -Dmyveego.server=" + server.url());
    }

    public AppServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Each recorded scan: its text fields, "id", and "photo_bytes" when a photo came with it. */
    public List<Map<String, String>> getScans() {
        return mScans;
    }

    /** Each recorded trip point: its form fields. */
    public List<Map<String, String>> getTrips() {
        return mTrips;
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject request = mGson.fromJson(new String(read(exchange), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject response = new JsonObject();
        response.addProperty("respon", false);
        for (JsonElement element : mData.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").equals(request.get("email")) && user.get("password").equals(request.get("password"))) {
                String token = UUID.randomUUID().toString();
                mTokens.add(token);
                JsonObject result = user.deepCopy();
                result.remove("password");
                response.addProperty("respon", true);
                response.add("results", result);
                response.addProperty("token", token);
                response.add("aslogin", request.get("aslogin"));
            }
        }
        send(exchange, 200, response);
    }

    private void scan(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        // ISO-8859-1 maps each byte to one char, so the parts can be cut as text without loss.
        String body = new String(read(exchange), StandardCharsets.ISO_8859_1);
        for (String part : body.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(split + 4, part.length() - 2);
            if (part.substring(0, split).contains("filename=")) {
                fields.put(key + "_bytes", String.valueOf(value.length()));
            } else {
                fields.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("respon", false);
        for (JsonElement element : mData.getAsJsonArray("assets")) {
            JsonObject asset = element.getAsJsonObject();
            if (asset.get("imei").getAsString().equals(fields.get("imei"))) {
                fields.put("id", String.valueOf(mScans.size() + 1));
                mScans.add(fields);
                JsonObject result = new JsonObject();
                result.add("name", asset.get("name"));
                response.addProperty("respon", true);
                response.add("results", result);
                response.addProperty("data", mScans.size());
            }
        }
        send(exchange, 200, response);
    }

    private void trip(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(read(exchange), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            fields.put(decode(keyValue[0]), keyValue.length > 1 ? decode(keyValue[1]) : "");
        }
        mTrips.add(fields);
        JsonObject report = new JsonObject();
        report.addProperty("imei", fields.get("imei"));
        report.addProperty("points", mTrips.size());
        JsonObject response = new JsonObject();
        response.add("create_report_gps", report);
        send(exchange, 200, response);
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (token != null && mTokens.contains(token)) {
            return true;
        }
        JsonObject response = new JsonObject();
        response.addProperty("message", "Unauthorized");
        send(exchange, 401, response);
        return false;
    }

    private static String decode(String value) throws UnsupportedEncodingException {
        return URLDecoder.decode(value, "UTF-8");
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void send(HttpExchange exchange, int code, JsonElement json) throws IOException {
        byte[] bytes = mGson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
