/*
 * Runs an HTTP server whose routes come from three maps, which the API classes fill in the
 * constructor. A request is matched first against raw path prefixes, then against open calls, then
 * against secured calls, which need a token parameter that maps to a doctor in tokens. Parameters
 * come from the query string and, for a form-encoded body, from the body's pairs, which replace
 * query values of the same name. Each call runs under a lock on the server, so only one request at
 * a time touches the shared in-memory state, although four worker threads serve requests. A
 * secured call without a known token answers errCode 1 with status 200, an unknown path gets 404,
 * and a thrown exception gets 500 with its text.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (the real one can't be had here): a small HTTP server on 127.0.0.1
 * that keeps its state in memory, loaded at start from the JSON files in stubs/server/data.
 * Every call is {@code /api/<name>}, parameters in the query string, answered with the envelope
 * {@code {"<className>": data, "errCode": 0, "errMsg": ""}}.
 * Start: {@code mvn -q test-compile exec:java} (port from -Dstub.server.port, default 8089).
 */
public class StubServer {

    /** One call of the API: answers with {@link Reply#ok} or {@link Reply#error}. */
    public interface Call {
        Reply handle(Request request) throws Exception;
    }

    /** A request: its method, its query parameters and the doctor its token belongs to (or null). */
    public static class Request {
        public String method;
        public Map<String, String> params = new HashMap<String, String>();
        public byte[] body;
        public String contentType;
        public JsonObject doctor;

        public String get(String name) {
            return params.get(name);
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    /** An answer: the JSON body of the envelope. */
    public static class Reply {
        final Map<String, Object> body = new LinkedHashMap<String, Object>();

        public static Reply ok(String className, Object data) {
            Reply reply = new Reply();
            if (className != null) {
                reply.body.put(className, data);
            }
            reply.body.put("errCode", 0);
            reply.body.put("errMsg", "");
            return reply;
        }

        public static Reply ok() {
            return ok(null, null);
        }

        public static Reply error(int code, String msg) {
            Reply reply = new Reply();
            reply.body.put("errCode", code);
            reply.body.put("errMsg", msg);
            return reply;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Call> publicCalls = new HashMap<String, Call>();
    private final Map<String, Call> doctorCalls = new HashMap<String, Call>();
    private final Map<String, HttpHandler> rawHandlers = new HashMap<String, HttpHandler>();
    /** token -> doctor account record */
    public final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
    public final File dataDir;
    public final AccountApi accounts;
    public final NewsApi news;
    public final VisitApi visits;
    public final UserApi users;
    private HttpServer http;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
        accounts = AccountApi.register(this);
        news = NewsApi.register(this);
        visits = VisitApi.register(this);
        users = UserApi.register(this);
    }

    /** A call anyone may make. */
    public void open(String name, Call call) {
        publicCalls.put("/api/" + name, call);
    }

    /** A call that needs a known token: without one it answers errCode 1. */
    public void secured(String name, Call call) {
        doctorCalls.put("/api/" + name, call);
    }

    /** A path served outside the envelope (uploads, files). */
    public void raw(String path, HttpHandler handler) {
        rawHandlers.put(path, handler);
    }

    /** Reads one data file of stubs/server/data. */
    public JsonObject data(String file) {
        try {
            byte[] bytes = Files.readAllBytes(new File(dataDir, file).toPath());
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, HttpHandler> entry : rawHandlers.entrySet()) {
            if (path.startsWith(entry.getKey())) {
                entry.getValue().handle(exchange);
                return;
            }
        }
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.params = parseQuery(exchange.getRequestURI().getRawQuery());
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        request.body = readAll(exchange.getRequestBody());
        if (request.contentType != null && request.contentType.startsWith("application/x-www-form-urlencoded")) {
            request.params.putAll(parseQuery(new String(request.body, StandardCharsets.UTF_8)));
        }
        Reply reply;
        Call call = publicCalls.get(path);
        if (call == null && doctorCalls.containsKey(path)) {
            request.doctor = tokens.get(request.get("token"));
            call = request.doctor == null ? null : doctorCalls.get(path);
            if (call == null) {
                sendJson(exchange, Reply.error(1, "请先登录"));
                return;
            }
        }
        if (call == null) {
            send(exchange, 404, "text/plain", ("no call " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (this) {
            reply = call.handle(request);
        }
        sendJson(exchange, reply);
    }

    private void sendJson(HttpExchange exchange, Reply reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.server.port", 8089);
        StubServer server = new StubServer(new File(System.getProperty("stub.server.data", "stubs/server/data"))).start(port);
        System.out.println("Server stand-in on " + server.baseUrl());
    }
}
