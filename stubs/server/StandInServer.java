/*
 * Builds a local HTTP server whose state lives in maps that reset loads from a seed resource.
 * While loading, relative "$D"/"$T" dates are turned into real dates counted from today, and the
 * first value seen for each field is kept as a sample, so that later text input is converted to
 * the same number or boolean type. For each request, the query string and the body (JSON,
 * multipart or form-encoded) are merged into one field map. Then, while holding the instance lock,
 * the request is either served from uploads, with a generated one-colour PNG for a missing
 * picture, or matched to the user whose token equals the Authorization header and passed to
 * Answers. A Refusal is answered as result 0 with status 200, and any other runtime error as
 * status 500. Seed config sections (aliases, owners, keys, required, defaults, renames, sort)
 * steer the generic handling, and listen asks an earlier listener on the port to stop at most 20
 * times before giving up.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's HTTP API server (the real one also commands the watches): a JDK HttpServer on
 * 127.0.0.1:18080 keeping its records in memory, seeded from server/seed.json. Every answer is
 * {"result":1,"message":"","data":...} or, on a refusal, {"result":0,"message":why}. Generic by path:
 * GET lists a collection (filtered by the query fields its records carry and by the owner the
 * Authorization token implies, newest first, paged by pageSize/pageNum) or returns an object; PUT adds a
 * record with a new uuid; POST /x/{id} updates a record, POST /x replaces an object; DELETE /x/{id}
 * removes a record. {@link Answers} holds the answers that need more than that.
 */
public class StandInServer {

    static final int PORT = 18080;
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset BYTES = Charset.forName("ISO-8859-1");
    static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final String STOP = "/standin/stop";
    private static StandInServer instance;

    final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();
    final Random random = new Random();
    private final Answers answers = new Answers(this);
    private HttpServer http;

    Map<String, List<Map<String, Object>>> lists;
    Map<String, List<Map<String, Object>>> objects;
    Map<String, Object> config;
    /** A sample value of each field of each collection, to type what forms send. */
    private Map<String, Map<String, Object>> samples;
    Map<String, byte[]> uploads;
    /** Points already given (key of the rule), so that each is given once. */
    Set<String> awarded;

    /** A refusal: answered as {"result":0,"message":...}. */
    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    /** Starts the server once per JVM (an instance started by another class loader is stopped first). */
    public static synchronized StandInServer start() {
        if (instance == null) {
            StandInServer server = new StandInServer();
            server.reset();
            server.listen();
            instance = server;
        }
        return instance;
    }

    public static void main(String[] args) {
        start();
        System.out.println("Stand-in API server on http://127.0.0.1:" + PORT);
    }

    /** Back to the seed data; tokens issued and uploads are forgotten. */
    public synchronized void reset() {
        Map<String, Object> seed = gson.fromJson(new String(read(StandInServer.class.getResourceAsStream("/server/seed.json")), UTF8), MAP);
        dates(seed);
        config = cast(seed.get("config"));
        lists = cast(seed.get("collections"));
        objects = cast(seed.get("objects"));
        samples = new HashMap<>();
        for (Map<String, List<Map<String, Object>>> store : Arrays.asList(lists, objects)) {
            for (Map.Entry<String, List<Map<String, Object>>> e : store.entrySet()) {
                for (Map<String, Object> r : e.getValue()) {
                    sample(e.getKey(), r);
                }
            }
        }
        for (Map.Entry<String, Map<String, Object>> e : this.<Map<String, Map<String, Object>>>cast(config.get("defaults")).entrySet()) {
            sample(e.getKey(), e.getValue());
        }
        uploads = new HashMap<>();
        awarded = new HashSet<>();
    }

    /** The live records of a collection, e.g. records("/api/fencesetting"). */
    public synchronized List<Map<String, Object>> records(String collectionPath) {
        return list(alias(collectionPath));
    }

    /** An object resource, e.g. object("/api/guardian"): the first one kept (the seeded child's). */
    public synchronized Map<String, Object> object(String path) {
        List<Map<String, Object>> all = objects.get(alias(path));
        return all == null || all.isEmpty() ? null : all.get(0);
    }

    private void listen() {
        for (int attempt = 0; ; attempt++) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                break;
            } catch (BindException e) {
                if (attempt == 20) {
                    throw new IllegalStateException("port " + PORT + " is taken", e);
                }
                askToStop();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        http.createContext("/", this::handle);
        http.start();
    }

    /** Asks a stand-in started by another class loader of this JVM to let the port go. */
    private static void askToStop() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + STOP).openConnection();
            c.getResponseCode();
            c.disconnect();
            Thread.sleep(200);
        } catch (IOException | InterruptedException ignored) {
            // nothing listening any more, or not a stand-in: the next bind attempt tells
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (STOP.equals(path)) {
                send(ex, 200, "text/plain", new byte[0]);
                new Thread(() -> http.stop(0)).start();
                return;
            }
            Map<String, Object> p = fields(ex.getRequestURI().getRawQuery());
            byte[] body = read(ex.getRequestBody());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.contains("json") && body.length > 0) {
                p.putAll(gson.<Map<String, Object>>fromJson(new String(body, UTF8), MAP));
            } else if (contentType.contains("multipart")) {
                multipart(body, contentType, p);
            } else {
                p.putAll(fields(new String(body, UTF8)));
            }
            synchronized (this) {
                if ("GET".equals(method) && path.startsWith("/upload/")) {
                    out = uploads.containsKey(path) ? uploads.get(path) : path.endsWith(".png") ? png(path) : path.endsWith(".apk") ? path.getBytes(UTF8) : null;
                    status = out == null ? 404 : 200;
                    type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
                    System.out.println("   (stand-in served " + path + ": " + status + ")");
                } else {
                    Map<String, Object> user = first(list("/api/user"), "token", ex.getRequestHeaders().getFirst("Authorization"));
                    Object data = answers.answer(method, path, p, user);
                    out = gson.toJson(map("result", 1, "message", "", "data", data == null ? map() : data)).getBytes(UTF8);
                }
            }
        } catch (Refusal r) {
            out = gson.toJson(map("result", 0, "message", r.getMessage())).getBytes(UTF8);
        } catch (RuntimeException e) {
            status = 500;
            out = gson.toJson(map("result", 0, "message", "服务器错误：" + e)).getBytes(UTF8);
        }
        send(ex, status, type, out == null ? new byte[0] : out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- generic by path

    Object generic(String method, String path, Map<String, Object> p, Map<String, Object> user) {
        String base = alias(path);
        String parent = base.substring(0, Math.max(0, base.lastIndexOf('/')));
        boolean item = !lists.containsKey(base) && lists.containsKey(alias(parent));
        if (objects.containsKey(base) || "POST".equals(method) && !lists.containsKey(base) && !item) {
            Map<String, Object> o = ownObject(base, user);
            if (!"GET".equals(method)) {
                o.putAll(input(base, p));
            }
            return o;
        }
        String id = item ? base.substring(parent.length() + 1) : null;
        base = item ? alias(parent) : base;
        switch (method) {
            case "GET":
                return id == null ? query(base, p, user, r -> true) : find(base, id, user);
            case "PUT":
                return add(base, p, user);
            case "POST":
                Map<String, Object> r = find(base, id, user);
                r.putAll(input(base, p));
                return r;
            case "DELETE":
                list(base).remove(find(base, id, user));
                return map();
            default:
                throw new Refusal("不支持的请求：" + method);
        }
    }

    /** The records of a collection that the user owns, match the query fields and pass the test; sorted and paged. */
    List<Map<String, Object>> query(String base, Map<String, Object> p, Map<String, Object> user, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : list(base)) {
            if (owned(base, r, user) && matches(r, p) && test.test(r)) {
                out.add(r);
            }
        }
        return page(sort(base, out), p);
    }

    Map<String, Object> add(String base, Map<String, Object> p, Map<String, Object> user) {
        for (Object key : listOf(this.<Map<String, Object>>cast(config.get("required")).get(base))) {
            require(p, (String) key);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("uuid", UUID.randomUUID().toString());
        Object defaults = this.<Map<String, Object>>cast(config.get("defaults")).get(base);
        if (defaults != null) {
            r.putAll(gson.<Map<String, Object>>fromJson(gson.toJson(defaults), MAP));
        }
        r.putAll(input(base, p));
        String field = owners().get(base);
        if (field != null) {
            r.put(field, ownerOrRefuse(user, field));
        }
        if (samples(base).containsKey("createdTime")) {
            r.put("createdTime", now());
        }
        list(base).add(r);
        return r;
    }

    /** The record of the collection whose key (uuid, or the collection's own key field) is id. */
    Map<String, Object> find(String base, String id, Map<String, Object> user) {
        String key = this.<Map<String, String>>cast(config.get("keys")).getOrDefault(base, "uuid");
        for (Map<String, Object> r : list(base)) {
            if (id != null && id.equals(str(r.get(key))) && owned(base, r, user)) {
                return r;
            }
        }
        throw new Refusal("记录不存在");
    }

    /** The object resource of the user's owner (child, class...), made empty when there is none yet. */
    Map<String, Object> ownObject(String base, Map<String, Object> user) {
        String field = owners().get(base);
        String value = field == null ? null : ownerOrRefuse(user, field);
        List<Map<String, Object>> all = objects.computeIfAbsent(base, k -> new ArrayList<>());
        for (Map<String, Object> o : all) {
            if (field == null || value.equals(str(o.get(field)))) {
                return o;
            }
        }
        Map<String, Object> o = field == null ? map() : map(field, value);
        all.add(o);
        return o;
    }

    /** Form fields as a record's fields: renamed where the answer names them differently, typed like the seed. */
    Map<String, Object> input(String base, Map<String, Object> p) {
        Map<String, String> renames = this.<Map<String, Map<String, String>>>cast(config.get("renames"))
                .getOrDefault(base, Collections.<String, String>emptyMap());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : p.entrySet()) {
            String key = renames.getOrDefault(e.getKey(), e.getKey());
            Object sample = samples(base).get(key);
            Object v = e.getValue();
            if (v instanceof String) {
                try {
                    v = sample instanceof Long ? (Object) Long.valueOf((String) v) : sample instanceof Double ? (Object) Double.valueOf((String) v)
                            : sample instanceof Boolean ? (Object) Boolean.valueOf((String) v) : v;
                } catch (NumberFormatException ignored) {
                    // kept as text
                }
            }
            out.put(key, v);
        }
        return out;
    }

    /** Whether the record belongs to the user's owner; lookups made for no user (null) see every record. */
    private boolean owned(String base, Map<String, Object> r, Map<String, Object> user) {
        String field = owners().get(base);
        return field == null || user == null || String.valueOf(r.get(field)).equals(owner(user, field));
    }

    private static boolean matches(Map<String, Object> r, Map<String, Object> p) {
        for (Map.Entry<String, Object> e : p.entrySet()) {
            Object v = r.get(e.getKey());
            String want = str(e.getValue());
            if (v != null && !(v instanceof Map) && !(v instanceof List) && want != null && !want.isEmpty()
                    && !"pageSize".equals(e.getKey()) && !"pageNum".equals(e.getKey()) && !want.equals(str(v))) {
                return false;
            }
        }
        return true;
    }

    /** Sorted by the collection's sort field ("-" = descending), by default newest createdTime first. */
    List<Map<String, Object>> sort(String base, List<Map<String, Object>> rows) {
        String by = this.<Map<String, String>>cast(config.get("sort")).get(base);
        if (by == null && samples(base).containsKey("createdTime")) {
            by = "-createdTime";
        }
        if (by != null) {
            final String field = by.replace("-", "");
            final int sign = by.startsWith("-") ? -1 : 1;
            rows.sort((a, b) -> sign * compare(str(a.get(field)), str(b.get(field))));
        }
        return rows;
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a.matches("-?\\d+(\\.\\d+)?") && b.matches("-?\\d+(\\.\\d+)?")) {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        }
        return a.compareTo(b);
    }

    static <T> List<T> page(List<T> rows, Map<String, Object> p) {
        if (str(p.get("pageSize")) == null) {
            return rows;
        }
        int size = (int) num(p.get("pageSize"));
        int from = Math.max(0, (int) num(p.get("pageNum")) - 1) * size;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    // ---------------------------------------------------------------- owners

    Map<String, String> owners() {
        return cast(config.get("owners"));
    }

    /** The owner the user stands for: its uuid, role, current child, class or school. */
    String owner(Map<String, Object> user, String field) {
        if (user == null) {
            return null;
        }
        String type = str(user.get("type"));
        Map<String, Object> child = currentChild(user);
        switch (field) {
            case "userUuid":
                return str(user.get("uuid"));
            case "type":
                return type;
            case "childUuid":
                return child == null ? null : str(child.get("uuid"));
            case "classUuid":
                return "1".equals(type) ? (child == null ? null : blankToNull(child.get("classUuid"))) : currentClass(user);
            case "schoolUuid":
                if ("3".equals(type)) {
                    return blankToNull(user.get("schoolUuid"));
                }
                if ("1".equals(type)) {
                    return child == null ? null : blankToNull(child.get("schoolUuid"));
                }
                Map<String, Object> cls = first(list("/api/belong/class"), "uuid", currentClass(user));
                return cls == null ? null : str(cls.get("schoolUuid"));
            default:
                return null;
        }
    }

    String ownerOrRefuse(Map<String, Object> user, String field) {
        String value = owner(user, field);
        if (value == null) {
            throw new Refusal("childUuid".equals(field) ? "当前账号没有关联的孩子" : "当前账号没有关联的班级或学校");
        }
        return value;
    }

    Map<String, Object> currentChild(Map<String, Object> user) {
        List<Object> ids = listOf(user.get("children"));
        String id = ids.contains(user.get("childUuid")) ? str(user.get("childUuid")) : ids.isEmpty() ? null : str(ids.get(0));
        return first(list("/api/class/child"), "uuid", id);
    }

    /** The teacher's current class: the one switched to, else the first it teaches. */
    String currentClass(Map<String, Object> user) {
        List<String> ids = teacherClasses(user);
        return ids.contains(str(user.get("classUuid"))) ? str(user.get("classUuid")) : ids.isEmpty() ? null : ids.get(0);
    }

    List<String> teacherClasses(Map<String, Object> user) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> r : list("/api/class/teacher")) {
            if (str(r.get("uuid")).equals(str(user.get("uuid"))) && !ids.contains(str(r.get("classUuid")))) {
                ids.add(str(r.get("classUuid")));
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- helpers

    List<Map<String, Object>> list(String path) {
        return lists.computeIfAbsent(path, k -> new ArrayList<>());
    }

    String alias(String path) {
        return this.<Map<String, String>>cast(config.get("aliases")).getOrDefault(path, path);
    }

    private Map<String, Object> samples(String base) {
        return samples.computeIfAbsent(base, k -> new HashMap<>());
    }

    private void sample(String base, Map<String, Object> r) {
        for (Map.Entry<String, Object> e : r.entrySet()) {
            samples(base).putIfAbsent(e.getKey(), e.getValue());
        }
    }

    static Map<String, Object> first(List<Map<String, Object>> rows, String field, Object value) {
        for (Map<String, Object> r : rows) {
            if (value != null && str(value).equals(str(r.get(field)))) {
                return r;
            }
        }
        return null;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    <T> T cast(Object o) {
        return (T) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> listOf(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return o == null ? null : String.valueOf(o);
    }

    static String blankToNull(Object o) {
        String s = str(o);
        return s == null || s.isEmpty() ? null : s;
    }

    static long num(Object o) {
        try {
            return o == null ? 0 : (long) Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String require(Map<String, Object> p, String key) {
        String v = str(p.get(key));
        if (v == null || v.trim().isEmpty()) {
            throw new Refusal("缺少必填项：" + key);
        }
        return v;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** Seed strings "$D<days>" become that day (yyyyMMdd), "$T<days> HHmm" that time (epoch ms), from today. */
    private Object dates(Object o) {
        if (o instanceof Map) {
            for (Map.Entry<String, Object> e : this.<Map<String, Object>>cast(o).entrySet()) {
                e.setValue(dates(e.getValue()));
            }
        } else if (o instanceof List) {
            List<Object> l = listOf(o);
            for (int i = 0; i < l.size(); i++) {
                l.set(i, dates(l.get(i)));
            }
        } else if (o instanceof String && ((String) o).matches("\\$[DT]-?\\d+( \\d{4})?")) {
            String[] parts = ((String) o).substring(2).split(" ");
            LocalDate day = LocalDate.now().plusDays(Long.parseLong(parts[0]));
            if (parts.length == 1) {
                return day.format(DateTimeFormatter.BASIC_ISO_DATE);
            }
            int hhmm = Integer.parseInt(parts[1]);
            return String.valueOf(day.atTime(hhmm / 100, hhmm % 100).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        return o;
    }

    private static Map<String, Object> fields(String encoded) {
        Map<String, Object> p = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            try {
                for (String pair : encoded.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    /** Text parts become fields; a file part becomes field name -> bytes and name + "Name" -> its file name. */
    private static void multipart(byte[] body, String contentType, Map<String, Object> p) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
        Pattern file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : new String(body, BYTES).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher n = name.matcher(part);
            if (head < 0 || !n.find() || n.start() > head) {
                continue;
            }
            byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(BYTES);
            Matcher f = file.matcher(part.substring(0, head));
            if (f.find()) {
                p.put(n.group(1), content);
                p.put(n.group(1) + "Name", f.group(1));
            } else {
                p.put(n.group(1), new String(content, UTF8));
            }
        }
    }

    private static byte[] read(InputStream in) {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small one-colour PNG standing in for a seeded picture (colour taken from its name). */
    private static byte[] png(String name) {
        int rgb = 0x404040 | name.hashCode() & 0xbfbfbf;
        byte[] rows = new byte[16 * (1 + 16 * 3)];
        for (int i = 0; i < rows.length; i++) {
            int x = i % (1 + 16 * 3);
            rows[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(rows);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(BYTES));
        crc.update(data);
        byte[] bytes = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(type.getBytes(BYTES)).put(data).putInt((int) crc.getValue()).array();
        out.write(bytes, 0, bytes.length);
    }
}
