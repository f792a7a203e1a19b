/*
 * Stand-in for the shop's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * the paths ServerUrl names, computing each answer from the request and its Store.
 *
 * Conventions for the handler classes (one per area: StartApi, CarApi, OrderApi, ...):
 * - An area is a class with `static void register(Server server)`, listed once in AREAS below
 *   (only once that class is off the compiler excludes: an excluded one still compiles here but
 *   is missing at run time).
 * - Register a path by its ServerUrl constant: server.on(ServerUrl.URL_X, req -> data). Only the
 *   path part counts (the base and any "?a=" tail are dropped); GET and POST are the same.
 * - The handler returns the reply's data (a JSONObject, JSONArray, List, bean, String or null).
 *   The core wraps it as {"code":0,"message":"","data":...} and encrypts it with
 *   AESUtil.encrypt, as BaseHttpTask decrypts. To answer an error, throw
 *   new ApiException(code, message): it is sent in the same envelope with that code.
 * - server.onPlain(url, contentType, handler) answers the handler's String or byte[] as it is,
 *   unencrypted and without envelope (the TYPE_BAIDU coordinate service, files, web pages); a
 *   url ending in "/" takes every path below it (req.path() tells which).
 * - Request (req): param/intParam/longParam/doubleParam read the query, a url-encoded or
 *   multipart form, or a JSON body (its top-level values); req.json() is the JSON body;
 *   req.file(name) a multipart file's bytes. req.user() is the user of the "token" param or null;
 *   req.requireUser() answers code 999 when the token is missing or unknown.
 * - Store (server.store()): in-memory tables of JSONObject rows, what users create. A row owned
 *   by a user carries "userId"; a shop's row carries "enterpriseId". insert() gives an "id".
 *   Server.page(rows, req) pages by pageNo (from 1) and pageSize (default 10).
 * - Seed data (what the shop's staff enter): store.seed("area") is the JSONObject of
 *   <data dir>/area.json; the data dir is the system property shop.server.data, default
 *   stubs/server/data. Shops, the home menus, ads and services are in start.json.
 * - Unknown paths answer HTTP 404, a handler's crash HTTP 500, each with a plain text body.
 * Start alone: see README (main: port from -Dshop.server.port, default 8090, 0 = a free one).
 * In-process (tests: TestBackend): new Server(new Store()).start(port) takes the port over from
 * an earlier stand-in of this process; stop() frees it.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ms.chebixia.shop.utils.AESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Server {

    /** Registers one area's paths. */
    public interface Area {
        void register(Server server);
    }

    /** The areas of the backend; each adds its paths here with one line. */
    private static final Area[] AREAS = {
            StartApi::register,
            ServiceApi::register,
            CarApi::register,
            OrderApi::register,
            VipApi::register,
            UserApi::register,
            InsuranceApi::register,
    };

    /** Gives a reply's data; for onPlain, a String or byte[] body answered as it is. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** An error answer: code and message in the envelope. */
    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Handler> mHandlers = new HashMap<>();
    private final Map<String, Handler> mPlainHandlers = new HashMap<>();
    private final Map<String, String> mContentTypes = new HashMap<>();
    private final Store mStore;
    private HttpServer mHttpServer;

    public Server(Store store) {
        mStore = store;
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(new Store());
        server.start(Integer.getInteger("shop.server.port", 8090));
        System.out.println("[server] listening on " + server.baseUrl() + " (set -Dshop.server.url="
                + server.baseUrl() + " for the app)");
    }

    public Store store() {
        return mStore;
    }

    public void on(String url, Handler handler) {
        mHandlers.put(pathOf(url), handler);
    }

    public void onPlain(String url, String contentType, Handler handler) {
        mPlainHandlers.put(pathOf(url), handler);
        mContentTypes.put(pathOf(url), contentType);
    }

    private static String pathOf(String url) {
        return URI.create(url.replace(" ", "%20")).getPath();
    }

    /** The stand-ins running in this process, by port. */
    private static final Map<Integer, Server> RUNNING = new HashMap<>();

    /** Starts on 127.0.0.1 at the port (0 = a free one), taking it over from an earlier stand-in. */
    public Server start(int port) throws IOException {
        synchronized (RUNNING) {
            Server earlier = RUNNING.get(port);
            if (earlier != null) {
                earlier.stop();
            }
        }
        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttpServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        mHttpServer.createContext("/", this::serve);
        mHttpServer.start();
        synchronized (RUNNING) {
            RUNNING.put(port(), this);
        }
        return this;
    }

    public void stop() {
        synchronized (RUNNING) {
            RUNNING.remove(port(), this);
        }
        mHttpServer.stop(0);
    }

    public int port() {
        return mHttpServer.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** A url of this server for a seed value: relative ones get the base url in front. */
    public String absolute(String url) {
        return url == null || url.isEmpty() || url.startsWith("http") ? url : baseUrl() + url;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Request req = new Request(mStore, exchange);
            String plainPath = path;
            for (String prefix : mPlainHandlers.keySet()) {
                if (prefix.endsWith("/") && path.startsWith(prefix) && !mPlainHandlers.containsKey(path)) {
                    plainPath = prefix;
                }
            }
            Handler plain = mPlainHandlers.get(plainPath);
            if (plain != null) {
                Object body = plain.handle(req);
                if (body == null) {
                    send(exchange, 404, "text/plain", "not found: " + path);
                } else {
                    send(exchange, 200, mContentTypes.get(plainPath), body);
                }
                return;
            }
            Handler handler = mHandlers.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain", "no such path: " + path);
                return;
            }
            JSONObject envelope = new JSONObject(true);
            try {
                Object data = handler.handle(req);
                envelope.put("code", 0);
                envelope.put("message", "");
                envelope.put("data", data);
            } catch (ApiException e) {
                envelope.put("code", e.code);
                envelope.put("message", e.getMessage());
            }
            String text = JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect);
            send(exchange, 200, "text/plain", AESUtil.getInstance().encrypt(text));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", "server error: " + e);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, Object body)
            throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body instanceof byte[] ? contentType : contentType + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The rows of page pageNo (from 1) with pageSize rows (default 10). */
    public static <T> List<T> page(List<T> rows, Request req) {
        int size = req.intParam("pageSize", 10);
        int from = (req.intParam("pageNo", 1) - 1) * size;
        if (from < 0 || from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** One request: its params, body and user. */
    public static final class Request {
        private final Store mStore;
        private final String mPath;
        private final Map<String, List<String>> mParams = new LinkedHashMap<>();
        private final Map<String, byte[]> mFiles = new HashMap<>();
        private JSONObject mJson;

        Request(Store store, HttpExchange exchange) throws IOException {
            mStore = store;
            mPath = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/json") && body.length > 0) {
                mJson = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                for (Map.Entry<String, Object> e : mJson.entrySet()) {
                    add(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public Store store() {
            return mStore;
        }

        public String path() {
            return mPath;
        }

        public String param(String name) {
            List<String> values = mParams.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String param(String name, String def) {
            String value = param(name);
            return value == null || value.isEmpty() ? def : value;
        }

        public List<String> params(String name) {
            List<String> values = mParams.get(name);
            return values == null ? Collections.<String>emptyList() : values;
        }

        public int intParam(String name, int def) {
            String value = param(name);
            return value == null || value.isEmpty() ? def : (int) Double.parseDouble(value);
        }

        public long longParam(String name, long def) {
            String value = param(name);
            return value == null || value.isEmpty() ? def : (long) Double.parseDouble(value);
        }

        public double doubleParam(String name, double def) {
            String value = param(name);
            return value == null || value.isEmpty() ? def : Double.parseDouble(value);
        }

        public JSONObject json() {
            return mJson;
        }

        public byte[] file(String name) {
            return mFiles.get(name);
        }

        /** The user of the token param, or null. */
        public JSONObject user() {
            return mStore.userByToken(param("token"));
        }

        /** The user of the token param; code 999 when there is none. */
        public JSONObject requireUser() throws ApiException {
            JSONObject user = user();
            if (user == null) {
                throw new ApiException(999, "token invalid");
            }
            return user;
        }

        private void add(String name, String value) {
            mParams.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headerEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, headerEnd).contains("filename=")) {
                    mFiles.put(name, bytes);
                } else {
                    add(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
