// Stands in for the app's remote servers on this machine (tests and the start command): the
// league data server (league and season JSON), the fixed web hosts of the "other apps" list, the icons and the team logos
// (reached through this server acting as the JVM's HTTP proxy), and the Parse push backend
// (REST API under /1/, keeping _Installation objects and their channels in memory).
package com.renvato.liga1.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static StubServer instance;

    private static final Pattern DAY = Pattern.compile("\\{day(?:([+-])(\\d+))?\\}");
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final int port;
    /** File name -> text served instead of the file; a null text means "answer 500". */
    private final Map<String, String> overrides = new HashMap<>();
    /** File name -> how many times it was asked for. */
    private final Map<String, Integer> served = new HashMap<>();
    /** Parse class name -> objectId -> fields. */
    private final Map<String, Map<String, Map<String, Object>>> classes = new HashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = server.getAddress().getPort();
    }

    /** Starts the server once per JVM (later calls return it) and makes it the HTTP proxy. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            // http.nonProxyHosts is left alone: its default keeps localhost and 127.* direct.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(instance.port));
        }
        return instance;
    }

    public String leagueBaseUrl() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    public String parseBaseUrl() {
        return "http://127.0.0.1:" + port + "/1/";
    }

    /** Serves text instead of the data file with this name (e.g. "season-12.json"); null gives 500. */
    public synchronized void setFile(String name, String text) {
        overrides.put(name, text);
    }

    /** How many times the data file with this name was asked for since the last reset. */
    public synchronized int served(String name) {
        return served.getOrDefault(name, 0);
    }

    /** Drops the file overrides, the counts and the stored Parse objects. */
    public synchronized void reset() {
        overrides.clear();
        served.clear();
        classes.clear();
    }

    /** The channels of the stored installation, empty when it has none or does not exist. */
    public synchronized List<String> channels(String objectId) {
        Map<String, Object> fields = store("_Installation").get(objectId);
        List<String> out = new ArrayList<>();
        Object list = fields == null ? null : fields.get("channels");
        if (list instanceof List) {
            for (Object o : (List<?>) list) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    /** objectId -> channels of every stored installation. */
    public synchronized Map<String, List<String>> installationChannels() {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String id : store("_Installation").keySet()) {
            out.put(id, channels(id));
        }
        return out;
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] p = path.substring(1).split("/");
            if (path.startsWith("/1/")) {
                byte[] body = readAll(ex.getRequestBody());
                Object[] answer = parse(ex.getRequestMethod(), path.substring(3), new String(body, StandardCharsets.UTF_8));
                send(ex, (Integer) answer[0], "application/json; charset=utf-8", Json.write(answer[1]).getBytes(StandardCharsets.UTF_8));
            } else if (p.length == 3 && p[0].equals("api") && p[1].equals("league")) {
                sendFile(ex, "league-" + p[2] + ".json");
            } else if (p.length == 5 && p[0].equals("api") && p[1].equals("league") && p[3].equals("season")) {
                sendFile(ex, "season-" + p[4] + ".json");
            } else if (path.startsWith("/clients/otherApps/android/") && p.length == 4) {
                sendFile(ex, p[3]);
            } else if (p.length == 2 && p[0].equals("logos")) {
                sendFile(ex, "logos/" + p[1]);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        boolean overridden;
        String text;
        synchronized (this) {
            served.merge(name, 1, Integer::sum);
            overridden = overrides.containsKey(name);
            text = overrides.get(name);
        }
        if (overridden && text == null) {
            send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (overridden) {
            data = text.getBytes(StandardCharsets.UTF_8);
        } else {
            Path file = Paths.get(System.getProperty("stubs.data", "stubs/data")).resolve(name);
            if (name.contains("..") || !Files.isRegularFile(file)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            data = Files.readAllBytes(file);
        }
        if (name.endsWith(".png")) {
            send(ex, 200, "image/png", data);
        } else {
            String json = withDates(new String(data, StandardCharsets.UTF_8));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Replaces {day}, {day+N} and {day-N} with today's local date plus or minus N days. */
    static String withDates(String text) {
        LocalDate today = LocalDate.now();
        Matcher m = DAY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
            LocalDate d = "-".equals(m.group(1)) ? today.minusDays(n) : today.plusDays(n);
            m.appendReplacement(out, d.toString());
        }
        m.appendTail(out);
        return out.toString();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    // ---- Parse REST stand-in ----

    private Map<String, Map<String, Object>> store(String className) {
        return classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    /** Answers one Parse REST call: {status, json value}. path is relative to /1/. */
    @SuppressWarnings("unchecked")
    private synchronized Object[] parse(String method, String path, String bodyText) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (!bodyText.trim().isEmpty()) {
            Object parsed = Json.read(bodyText);
            if (parsed instanceof Map) {
                body = (Map<String, Object>) parsed;
            }
        }
        String now = ISO.format(Instant.now());
        String[] p = path.split("/");
        if (p[0].equals("classes") && p.length == 2) {
            Map<String, Map<String, Object>> store = store(p[1]);
            if (method.equals("POST")) {
                String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                Map<String, Object> fields = new LinkedHashMap<>();
                apply(fields, body);
                fields.put("createdAt", now);
                fields.put("updatedAt", now);
                store.put(id, fields);
                // A create is answered only with this body, without the Location header that Parse
                // sends along with its 201.
                return answer(201, "objectId", id, "createdAt", now);
            }
        } else if (p[0].equals("classes") && p.length == 3) {
            Map<String, Map<String, Object>> store = store(p[1]);
            Map<String, Object> fields = store.get(p[2]);
            if (fields == null) {
                return answer(404, "code", 101, "error", "object not found for " + method.toLowerCase());
            }
            if (method.equals("PUT")) {
                apply(fields, body);
                fields.put("updatedAt", now);
                return answer(200, "updatedAt", now);
            }
        }
        // Anything else the SDK may send (events): accepted and ignored.
        return answer(200);
    }

    private static Object[] answer(int status, Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new Object[] {status, m};
    }

    /** Applies plain values and __op operations (AddUnique, Add, Remove, Delete). */
    @SuppressWarnings("unchecked")
    static void apply(Map<String, Object> fields, Map<String, Object> changes) {
        for (Map.Entry<String, Object> c : changes.entrySet()) {
            String key = c.getKey();
            Object value = c.getValue();
            if (key.equals("objectId") || key.equals("createdAt") || key.equals("updatedAt")) {
                continue;
            }
            Object op = value instanceof Map ? ((Map<String, Object>) value).get("__op") : null;
            if (op == null) {
                fields.put(key, value);
                continue;
            }
            Map<String, Object> opMap = (Map<String, Object>) value;
            Object old = fields.get(key);
            List<Object> list = old instanceof List ? new ArrayList<>((List<Object>) old) : new ArrayList<>();
            List<Object> objects = opMap.get("objects") instanceof List ? (List<Object>) opMap.get("objects") : new ArrayList<>();
            switch (op.toString()) {
                case "Delete":
                    fields.remove(key);
                    break;
                case "Add":
                    list.addAll(objects);
                    fields.put(key, list);
                    break;
                case "AddUnique":
                    for (Object o : objects) {
                        if (!list.contains(o)) {
                            list.add(o);
                        }
                    }
                    fields.put(key, list);
                    break;
                case "Remove":
                    list.removeAll(objects);
                    fields.put(key, list);
                    break;
                // Any other operation, such as Increment, is stored as the raw operation map in
                // place of the field value, whereas Parse applies it, for example by adding the
                // amount to the stored number.
                default:
                    fields.put(key, value);
            }
        }
    }

    /** A tiny JSON reader/writer: objects become LinkedHashMap, arrays ArrayList, numbers Long/Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object read(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.space();
            if (j.i != text.length()) {
                throw new IllegalArgumentException("trailing text in JSON at " + j.i);
            }
            return v;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    m.put(key, value());
                    space();
                    if (s.charAt(i++) == '}') {
                        return m;
                    }
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    space();
                    if (s.charAt(i++) == ']') {
                        return l;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            if (num.isEmpty()) {
                throw new IllegalArgumentException("bad JSON at " + start);
            }
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
            }
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null || v instanceof Boolean || v instanceof Number) {
                b.append(v);
            } else if (v instanceof Map) {
                b.append('{');
                Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) v).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<?, ?> e = it.next();
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    b.append(it.hasNext() ? "," : "");
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                Iterator<?> it = ((List<?>) v).iterator();
                while (it.hasNext()) {
                    write(b, it.next());
                    b.append(it.hasNext() ? "," : "");
                }
                b.append(']');
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            }
        }
    }
}
